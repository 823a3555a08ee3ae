package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

/**
 * A class to represent a directional light source (intended for a cone/flashlight type setup).
 *
 */
public class glELight {
	/**
	 * Center of the light, the point it is cast from.
	 */
	Coordinate location;
	/**
	 * The vector direction of the center of the cone.
	 */
	Coordinate direction; 
	/**
	 * The FOV of the spotlight.
	 */
	double arc;
	/**
	 * The intensity of this light.
	 */
	double intensity = 1.0;
	/**
	 * The constructor does not set this, and there is no accessor here, so it stays 1.0 unless
	 * changed within the package.
	 */
	double decay = 1.0;
	/**
	 * The tint cast by this light.
	 */
	Color castColor;
	
	/**
	 * Keeps the given Coordinate and Color references as they are, and leaves decay at its
	 * default.
	 */
	public glELight(Coordinate location, Coordinate direction, double arc, double intensity, Color light)
	{
		this.location = location;
		this.direction = direction;
		this.arc = arc;
		this.intensity = intensity;
		this.castColor = light;
	}
	
	/**
	 * Returns the location of this light.
	 * 
	 * @return The location of this light.
	 */
	public Coordinate getLocation()
	{
		return location;
	}
	
	/**
	 * Returns a vector representing the direction of the light's cone.
	 * 
	 * @return A vector representing the light's cone.
	 */
	public Coordinate getDirection()
	{
		return direction;
	}
	
	/**
	 * Returns the angular width of the light's cone of effect around direction.
	 * 
	 * @return The angular width of the light's cone of effect around direction.
	 */
	public double getArc()
	{
		return arc;
	}
	
	/**
	 * Returns the color of this light.
	 * 
	 * @return The color of this light.
	 */
	public Color getColor()
	{
		return castColor;
	}
	
	/**
	 * Returns the intensity of this light.
	 * 
	 * @return The intensity of this light.
	 */
	public double getIntensity()
	{
		return intensity;
	}
	
}
