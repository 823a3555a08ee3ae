/*
 * Extends glEImage with a drawable flag, true by default, and a parallax factor, 1.0 by default,
 * each read and changed only through its own getter and setter.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

/**
 * A class used to define a drawable background element
 * 
 * @see glEImage
 */
public class glEBackgroundImage extends glEImage
{

	boolean drawable = true;
	double parallaxFactor = 1.0;

	public glEBackgroundImage(int ID, Coordinate centerpoint, Coordinate bounds)
	{
		super(ID, centerpoint, bounds);
	}

	public boolean isDrawable()
	{
		return drawable;
	}

	public void setDrawable(boolean is)
	{
		this.drawable = is;
	}

	public double parallaxFactor()
	{
		return parallaxFactor;
	}

	public void setParallaxFactor(double newFactor)
	{
		this.parallaxFactor = newFactor;
	}

}
