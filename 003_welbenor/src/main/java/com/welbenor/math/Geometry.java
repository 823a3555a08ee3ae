package com.welbenor.math;

import com.welbenor.datastruct.Coordinate;

/**
 * Plain geometric tests on coordinates.
 */
public class Geometry
{
	/**
	 * @param size
	 *            The width and height of a box centred on the origin.
	 * @param p
	 *            A point, relative to the box's centre.
	 * @return Whether the point lies within the box, edges included.
	 */
	public static boolean contains(Coordinate size, Coordinate p)
	{
		return Math.abs(p.getX()) <= size.getX() / 2.0 && Math.abs(p.getY()) <= size.getY() / 2.0;
	}
}
