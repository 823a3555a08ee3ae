package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

public class glEImage implements IxImage {
	int ID;
	Coordinate centerpoint, bounds;
	float x, y, w, h;
	
	/**
	 * Shared by every isVisible call and overwritten on each one, so their contents only hold
	 * until the next call.
	 */
	static double[] topLeftResults = new double[2], bottomRightResults = new double[2];
	
	{
		ID = -1;
	}

	public glEImage(int address, Coordinate pos, Coordinate size) {
		ID = address;
		centerpoint = pos;
		x = (float) centerpoint.getX();
		y = (float) centerpoint.getY();
		bounds = size;
		w = (float) bounds.getX();
		h = (float) bounds.getY();
	}

	public glEImage(IxImage img, Coordinate centerpoint) {
		this(img.getAddress(), centerpoint, img.getSize());
	}

	/** Get the texture address of this image */
	public int getAddress() {
		return ID;
	}

	/** Get the dimensions of this image as an n-tuple. */
	public Coordinate getSize() {
		return bounds;
	}

	/** Get the X center position of this image */
	public float getX() {
		return x;
	}

	/** Get the Y center position of this image */
	public float getY() {
		return y;
	}

	/** Get the width of this image */
	public float width() {
		return w;
	}
	
	/** Get the height of this image */
	public float height() {
		return h;
	}

	public Coordinate getCenter() {
		return centerpoint;
	}

	/** Is the image visible by the given camera on the scene? Enclosing image visibility calculation! */
	public boolean isVisible(glECamera cam) {
		return isVisible(x, y, w, h, cam);
	}

	/** Is the image visible? */
	public static boolean isVisible(float x, float y, float w, float h, glECamera cam) {
		boolean xP, yP;
		xP = true;
		yP = true;
		
		// Corners come from the center and full size: x=10, w=4 gives an x range of 8 to 12.
		topLeftResults[0] = x - w / 2.0f;
		topLeftResults[1] = y - h / 2.0f;
		bottomRightResults[0] = x + w / 2.0f;
		bottomRightResults[1] = y + h / 2.0f;
		
		cam.project(topLeftResults);
		cam.project(bottomRightResults);
		
		Coordinate viewBounds = cam.getViewBounds();
		
				
		// Check to see if height is out of bounds
		if ((bottomRightResults[1] < -viewBounds.getY() / 2.0 && topLeftResults[1] < -viewBounds.getY() / 2.0)
				|| (bottomRightResults[1] > viewBounds.getY() / 2.0 && topLeftResults[1] > viewBounds.getY() / 2.0))
			yP = false; // Entire image is out of frame - don't draw
		if ((bottomRightResults[0] < -viewBounds.getX() / 2.0 && topLeftResults[0] < -viewBounds.getX() / 2.0)
				|| (bottomRightResults[0] > viewBounds.getX() / 2.0 && topLeftResults[0] > viewBounds.getX() / 2.0))
			xP = false; // Entire image is out of frame - don't draw
		
		// An image straddling an edge still counts as visible; only images wholly outside on
		// either axis are rejected.
		return xP && yP;
	}
}
