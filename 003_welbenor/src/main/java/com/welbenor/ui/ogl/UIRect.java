package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

public class UIRect extends UIPoly{

	/**
	 *
	 * @param center	The point to position as the center of the element within the element UICompoundElement that owns it.
	 * @param coordinates The four corners of the rectangle (relative to centerpoint)
	 * @param color		The color to use to draw the rectangle.
	 */
	public UIRect(Coordinate center, Coordinate[] coordinates, Color color) {
		// UIPoly's constructor calls the setCoords override below. The empty array makes that call
		// return at once, before the four-slot array exists.
		super(center, new Coordinate[0], color);
		this.vertices = new Coordinate[4];
		this.setCoords(coordinates);
	}

	/**
	 * Only the first four coordinates are used. With fewer than four, the corners and extents stay
	 * as they were. Writes into the existing four-slot array.
	 */
	public void setCoords(Coordinate[] coordinates) {
		if(coordinates.length < 4)
			return;
		this.maxRight = 0;
		this.maxLeft = 0;
		this.maxTop = 0;
		this.maxBottom = 0;
		for(int i=0;i<4;i++) {
			this.maxRight = Math.max(this.maxRight, coordinates[i].getX());
			this.maxLeft = Math.min(this.maxLeft, coordinates[i].getX());
			this.maxTop = Math.max(this.maxTop, coordinates[i].getY());
			this.maxBottom = Math.min(this.maxBottom, coordinates[i].getY());
			this.vertices[i] = coordinates[i].add(centerpoint);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see UIElement#draw(com.welbenor.GraphIX.glEEngine)
	 */
	public void draw(glEEngine eng) {
		if(!fill)
			eng.drawRect(vertices, drawCol);
		else
			eng.fillRect(vertices, drawCol);
	}



	public double right() {
		return centerpoint.getX() + maxRight;
	}
	public double left() {
		return centerpoint.getX() + maxLeft;
	}
	public double top() {
		return centerpoint.getY() + maxTop;
	}
	public double bottom() {
		return centerpoint.getY() + maxBottom;
	}
}
