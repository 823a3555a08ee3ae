/*
 * Base page of the side-scroller: a background and an item list, drawn shifted by 160 pixels per
 * page number, plus the player while this page holds it. update advances the player, clamps it to
 * a box and scrolls the camera. draw paints the page, the instruction bar, and the current text or
 * a death message. Subclasses call super.update first, then set instr and complete.
 */
package ld25;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.util.ArrayList;

class Scene {
	ArrayList<Item> actors;
	Player player;

    Item special;
    String defaultInstr = "exse[rsPt akoT]  .";
    /**
     * Copied once at construction, so a later change to defaultInstr shows only once an update
     * copies it into instr.
     */
    String instr = defaultInstr;
    int page;
    boolean complete = false;
    glEImage background;
	boolean showInstr = false;
    long lastUpdateTime;

	public Scene(glEImage bg, int page) {
		background = bg;
		actors = new ArrayList<Item>();
		this.page = page;
        this.lastUpdateTime = System.currentTimeMillis();
    }

	public void addItem(Item a) {
		actors.add(a);
	}

	public void update(long timenow) {
		if (this.player != null) {
			this.player.update(timenow);
            if (player.getY() > 2) {
                player.setY(2);
            }
            if (player.getX() < -74) {
                player.setX(-74);
            }
            if (player.getY() < -38) {
                player.setY(-38);
            }
            if (player.getX() > 73) {
                player.setX(73);
            }
            // Scrolling: each update past x 32 moves the player back one pixel and the camera
            // forward one, so the player stays near 32 while the world moves.
            if (player.getX() > 32) {
                player.setX(player.getX() - 1);
                Take.incrCamera(1);
            }
        }
        this.lastUpdateTime = timenow;
    }

	public void putPlayer(Player p) {
		player = p;
	}
	public boolean hasPlayer() {
		return player != null;
	}

    public void draw(glEEngine g, int offs) {
        g.drawImage(background, 160 * page + 0 - offs, 8.0F);
        for (int i = 0; i < actors.size(); i++) {
            // Item x is relative to its page: an item at x 60 on page 2 lands at screen x 60 + 320
            // - camera.
            actors.get(i).draw(g, offs - 160 * page);
        }
        if (player != null) {
            // The bar spans the full 160-pixel width above the scene.
            g.fillRect(new Coordinate(-80.0, -56.0), new Coordinate(80.0, -72.0), new Color(212, 201, 165));
            int strwid = g.getFont().getWidth(instr);
            if (!player.isAlive()) {
                g.drawString("BE BETTER", 0.0, -66.0, Color.BLACK);
            } else {
                g.drawString(instr, -76 + strwid / 2, -66.0, Color.BLACK);
            }
        }
    }
}
