/*
 * Element that draws a glEImage at its centre and takes its edges from half the image's size. The
 * one-argument constructor starts from a glEImage built with 0 and two zero Coordinates until
 * setImage supplies another.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.datastruct.Coordinate;

public class UIImage extends UIElement{
	
	glEImage image;
	
	public UIImage(Coordinate centerpoint) {
		super(centerpoint);
		image = new glEImage(0, new Coordinate(0.0,0.0), new Coordinate(0.0,0.0));
	}

	public UIImage(Coordinate c, glEImage image){
		super(c);
		setImage(image);
		
	}
	
	public void setImage(glEImage i){
		this.image = i;
	}
	
	public glEImage getImage(){
		return image;
	}

	@Override
	public void draw(glEEngine display) {
		display.drawImage(image, centerpoint);
	}

	@Override
	public double right() {
		return centerpoint.getX() + (image.getSize().getX())/2;
	}

	@Override
	public double left() {
		return centerpoint.getX() - (image.getSize().getX())/2;
	}

	@Override
	public double top() {
		return centerpoint.getY() + (image.getSize().getY())/2;
	}

	@Override
	public double bottom() {
		return centerpoint.getY() - (image.getSize().getY())/2;
	}

	@Override
	public void close() {
	}
	
	
}
