/*
 * Button whose hit box is the image's size. It draws the image instead of the rectangle and text,
 * plus the focus outline when focused.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.datastruct.Coordinate;

public class UIImageButton extends UIButton {
	
	glEImage image;
	
	public UIImageButton(Coordinate cen, glEImage image, int mode, String text) {
		super(cen,image.getSize(), mode, text);
		this.image = image;
	}

	@Override
	public void draw(glEEngine d) {
		d.drawImage(image, centerpoint);
		if(super.focused){
			d.drawPoly(super.boundingPoly, super.focusColor);
		}
	}
	
}
