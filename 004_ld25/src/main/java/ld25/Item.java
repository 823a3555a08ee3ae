/*
 * An image placed on a page, with x stored shifted left by 8 (pixels times 256) and y in whole
 * pixels. getX and setX read and write the raw shifted value.
 */
package ld25;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;

class Item {
	glEImage img;
	int x, y;

	public Item(glEImage img, int x, int y) {
		this.img = img;
		this.x = (x << 8);
		this.y = y;
	}

	public void draw(glEEngine g, int offs) {
		g.drawImage(img, (x >> 8) - offs, y);
	}
	public glEImage image() {
		return img;
	}

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }
}
