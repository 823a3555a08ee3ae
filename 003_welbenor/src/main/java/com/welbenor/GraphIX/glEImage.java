package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

/**
 * A class for representing simple, stationary images on the screen.
 * 
 */
public class glEImage implements IxImage
{
	int ID = -1;

	Coordinate centerpoint;
	Coordinate bounds;

	float x, y, w, h;

	public glEImage(int ID, Coordinate centerpoint, Coordinate bounds)
	{
		this.ID = ID;
		this.centerpoint = centerpoint;
		// Floats are taken once here; getX, width and the others return these values, not the
		// Coordinates.
		x = (float) this.centerpoint.getX();
		y = (float) this.centerpoint.getY();
		this.bounds = bounds;
		w = (float) this.bounds.getX();
		h = (float) this.bounds.getY();
	}

	public glEImage(IxImage img, Coordinate centerpoint)
	{
		this(img.getAddress(), centerpoint, img.getSize());
	}

	public int getAddress()
	{
		return ID;
	}

	public Coordinate getSize()
	{
		return bounds;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float width()
	{
		return w;
	}

	public float height()
	{
		return h;
	}

	public Coordinate getCenter()
	{
		return centerpoint;
	}

	/**
	 * Checks whether this image is visible within the viewport.
	 */
	public boolean isVisible(glECamera camera)
	{
		return isVisible(x, y, w, h, camera);
	}

	/**
	 * Shared by every call, so the static isVisible must not run on several threads at once.
	 */
	static float[] pre = new float[2];
	static float[] post = new float[2];

	/**
	 * Returns false if the projected rect lies entirely outside the view on
	 * either axis.
	 * 
	 * @param x
	 *            X on screen (abs)
	 * @param y
	 *            Y on screen (abs)
	 * @param w
	 *            Width on screen (abs)
	 * @param h
	 *            Height on screen (abs)
	 * @param cam
	 *            The camera view
	 */
	public static boolean isVisible(float x, float y, float w, float h,
			glECamera cam)
	{
		// Corners of the rect, e.g. x = 10 and w = 4 give 8 and 12.
		pre[0] = x - (w / 2);
		pre[1] = y - (h / 2);
		post[0] = x + (w / 2);
		post[1] = y + (h / 2);
		cam.project(pre);
		cam.project(post);
		Coordinate bound = cam.getViewBounds();
		boolean horizontal = true;
		// An axis fails only when both projected corners lie past the same half-bound, so a rect
		// spanning the view stays visible.
		if (post[1] < -bound.getY() / 2 && pre[1] < -bound.getY() / 2)
			horizontal = false;
		else if (post[1] > bound.getY() / 2 && pre[1] > bound.getY() / 2)
			horizontal = false;

		boolean vertical = true;
		if (post[0] < -bound.getX() / 2 && pre[0] < -bound.getX() / 2)
			vertical = false;
		else if (post[0] > bound.getX() / 2 && pre[0] > bound.getX() / 2)
			vertical = false;

		return horizontal && vertical;
	}
}
