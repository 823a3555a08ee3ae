package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

/**
 * A class for representing a camera - used for projection purposes.
 * 
 * @see glEEngine
 */
public class glECamera
{
	Coordinate view;

	float rotation;

	glEMatrix projection = new glEMatrix();

	float depth;

	/**
	 * Sets the camera's current view.
	 * 
	 * @param position
	 *            x,y,z position
	 * @param viewBounds
	 *            viewable X and Y, in pixels, on screen
	 * @param rotation
	 *            camera rotation vs standard horizontal
	 */
	public glECamera(Coordinate position, Coordinate viewBounds, float rotation)
	{
		// Translation must come before rotation. Rotation leaves the matrix's bottom row alone, so
		// the stored offset stays exactly what translate wrote.
		translate((float) position.getX(), (float) position.getY());
		rotate(rotation);
		setDepth((float) position.getZ());

		view = viewBounds;
	}

	/**
	 * @return The translation part of the projection, with the camera depth.
	 */
	public Coordinate getLocation()
	{
		// Slots 6 and 7 hold negated offsets. A camera built at (100, 50) reports (-100, -50,
		// depth) here.
		return new Coordinate(projection.getMatrix()[6], projection.getMatrix()[7], depth);
	}

	public Coordinate getViewBounds()
	{
		return view;
	}

	public glECamera translate(float x, float y)
	{
		projection.translate(x, y);
		return this;
	}

	public void setDepth(float z)
	{
		depth = z;
	}

	public void setViewBounds(Coordinate coord)
	{
		view = coord;
	}

	public glECamera scale(float x, float y)
	{
		projection.scale(x, y);
		return this;
	}

	public glECamera rotate(float rotation)
	{
		this.rotation = rotation;
		projection.rotate(rotation);
		return this;
	}

	/**
	 * Every push needs a matching pop; pop on an empty stack throws NoSuchElementException.
	 */
	public void pushProjection()
	{
		projection.push();
	}

	public void popProjection()
	{
		projection.pop();
	}

	public float[] project(float[] coords)
	{
		return projection.project(coords);
	}

	public float[] batchProject(float[] coords, int stride)
	{
		return projection.batchProject(coords, stride);
	}

	/**
	 * Projects the given point in place and returns true if it lies within
	 * the view bounds.
	 */
	public boolean visible(float[] coords)
	{
		project(coords);
		// Overwrites the caller's array with the projected point. The view is centred on 0, and a
		// point exactly on the edge counts as not visible.
		if (Math.abs(coords[0]) < view.getX() / 2
				&& Math.abs(coords[1]) < view.getY() / 2) { return true; }
		return false;
	}

	/**
	 * Loads the given projection transforms (easy access).
	 * 
	 * @param transforms
	 *            3x3 matrix values to load.
	 */
	public void load(float[] transforms)
	{
		projection.load(transforms);
	}

	public void identity()
	{
		// Resets the matrix only; the rotation and depth fields keep their values.
		projection.load(glEMatrix.identity());
	}
}
