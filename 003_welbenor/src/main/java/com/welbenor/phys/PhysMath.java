package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

public class PhysMath {
	
	
	/**
	 * Coordinate 0 of angularPosition is the heading, coordinate 1 the elevation. The result has
	 * magnitude speed: heading 0 and elevation 0 give (0, speed, 0).
	 */
	public static Coordinate getVelocity(Coordinate angularPosition, double speed) {
		Double[] velocityComponents = new Double[3];
		velocityComponents[2] = speed * Math.sin(angularPosition.getCoords(1));
		velocityComponents[1] = speed * Math.cos(angularPosition.getCoords(1)) * Math.cos(angularPosition.getCoords(0));
		velocityComponents[0] = speed * Math.cos(angularPosition.getCoords(1)) * Math.sin(angularPosition.getCoords(0));
		return new Coordinate(velocityComponents[0], velocityComponents[1], velocityComponents[2]);
	}
	
	/**
	 * Convenience Method for 3D.
	 * @param a
	 * @param b
	 * @return
	 */
	public static double pythag3(Coordinate a, Coordinate b) {
		return pythag3(a.sub(b));
	}
	
	/**
	 * Given 3rd Dimposition, calculates the Pythagorum of all 3 dimensions
	 * @param a
	 * @return
	 */
	public static double pythag3(Coordinate a) {
		double dist=0;
		// Raising to 0.5 is the square root of the non-negative sum.
		dist = Math.pow(Math.pow(a.getCoords(0),2)+Math.pow(a.getCoords(1),2)+
				Math.pow(a.getCoords(2),2),0.5);
		return dist;
	}
	
	/**
	 * Convenience method for 2D.
	 * @param a
	 * @param b
	 * @return
	 */
	public static double pythag(Coordinate a, Coordinate b) {
		return pythag(a.sub(b));
	}

	/**
	 * Given 2D coordinate (dimposition), calculates Pythagorum of both dimensions
	 * @param a
	 * @return
	 */
	public static double pythag(Coordinate a) {
		double dist=0;
		dist = Math.sqrt(Math.pow(a.getCoords(0),2)+Math.pow(a.getCoords(1),2));
		return dist;
	}
	
	public static double betterPythag(Coordinate a, Coordinate b) {
		
		double distx,disty;
		distx = (a.getX()-b.getX());
		disty = (a.getY()-b.getY());
		//distx^2
		distx *= distx;
		//disty^2
		disty *= disty;
		// No pow calls; (3,4) against (0,0) gives 5.
		return Math.sqrt(distx+disty);
	}
	
	/**
	 * Result lies in [0, 2π]; exactly 2π is kept. One turn is removed per pass, so cost grows with
	 * |x|; NaN comes back unchanged.
	 */
	public static double reduceAngle(double x) {
		while (x > 2*Math.PI) x -= 2*Math.PI;
		while (x < 0) x += 2*Math.PI;
		return x;
	}
}
