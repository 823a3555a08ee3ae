package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

/**
 * Physics is a class that deals with performing collision detection and resolution.<br>
 */
public class Physics{

	double currTime = 0;
	CollisionSpacePartition gridBacking;
	
	/**
	 * Initializes this Physics Object's Collision Detection Grid.<br>
	 * @param width Width of the simulation
	 * @param height Height of the simulation
	 * @param maxRadius Largest object radius; sets the size of the grid cells
	 */
	public void initQuadTree(int width, int height, double maxRadius){
		int subdivisions = 4; // the grid is 2^(subdivisions-1) cells across: no cell narrower than two radii
		// With width 800, height 600 and maxRadius 50, 600>>3 is 75 (under 100), so subdivisions
		// drops to 3, where 600>>2 is 150. The shift truncates. The loop stops at 1 even if that
		// single cell is still narrower than two radii.
		while (subdivisions > 1 && Math.min(width, height) >> (subdivisions - 1) < 2 * maxRadius)
			subdivisions--;
		gridBacking = new CollisionSpatialHashing(subdivisions,width,height);
	}

	/**
	 * Add a moving Object to the physics Space
	 * @param obj The object to be added to the physics space
	 */
	public void add(PhysObject obj){
		// add and remove work before initQuadTree has run, but objects added then are not placed
		// in any grid.
		if(gridBacking != null){
			gridBacking.insert(obj);
		}
		// The object is linked to this Physics even when no grid exists.
		obj.setPhysics(this);
	}
	
	/**
	 * Remove an Object from the physics Space<br>
	 * @param obj The object to be removed from the physics space
	 */
	public void remove(PhysObject obj){
		if(gridBacking != null){
			gridBacking.remove(obj);
		}
		obj.setPhysics(null);
	}

	/**
	 * Runs internal canonical world updates. Should be run every time a new step is processed. This does not include physical effects, only world updates (objects changing bins, etc.).
	 */
	public void refresh(){
		// Requires initQuadTree first; gridBacking is null until then, and getCollidablePairs and
		// contains have the same requirement.
		gridBacking.refresh();
	}
	
	/**
	 * Compile all pairs of possible collisions
	 * @return a matrix containing pairs of possible collisions
	 */
	public PhysObject[][] getCollidablePairs(){
		return gridBacking.getCollidablePairs();
	}
	
	/**
	 * Currently does nothing.
	 */
	public void processCollisions(){
	}

	/**
	 * Check to see if an object is already registered in the simulation.
	 * @param obj The object to check for
	 * @return If the object is in the simulation
	 */
	public boolean contains(PhysObject obj){
		return gridBacking.contains(obj);
	}
	
	/**
	 * Set the current time (for animating)
	 * @param time The current time
	 */
	public void setTime(double time){
		currTime = time;
	}
	
	/**
	 * The current time in the simulation. Some effects can be varied based on this.
	 * @return The current time in the simulation
	 */
	public double currentTime(){
		return currTime;
	}
	
	
	/**
	 * Calculate the magnitude of a vector
	 * @param vec The vector to get the magnitude of
	 * @return The magnitude of vector vec 
	 */
	public static double magnitude(Coordinate vec){
		return Math.sqrt(vec.getX()*vec.getX() +vec.getY()*vec.getY());
	}
	
	/**
	 * Find the angle between two objects to get from one to another, if the first object (at {@code src}) has a velocity of magnitude {@code bullet_vel} and an unknown direction. 
	 * src and dest are the positions, dst_vel is the velocity of dest (represented as a vector)
	 * @param bullet_vel velocity of the object at {@code src}
	 * @param src The source object
	 * @param dest The destination object
	 * @param dst_vel Double representing the speed of the destination objects, represented as a vector
	 * @return the angle of a vector we can use to intercept the moving target
	 */
	public static double angleToIntercept(Coordinate src, double bullet_vel, Coordinate dest, Coordinate dst_vel){
		// Example: a stationary target gives a lead of asin(0) = 0. A target crossing at 5 against
		// a bullet speed of 10 gives asin(0.5), a 30 degree lead. If the crossing speed exceeds
		// bullet_vel, the asin argument leaves [-1, 1] and the result is NaN.
		double dstAngle = Math.asin(magnitude(dst_vel) * Math.sin(Math.atan2(dst_vel.getY(), dst_vel.getX()) - angleOf(dest.sub(src)))/bullet_vel); // Law of Sines to calculate the angle we need to turn away from destination direction
		  Coordinate displacement = dest.sub(src);
		  return dstAngle + Math.atan2(displacement.getY(), displacement.getX()); // Add the direction from source to destination
	}
	
	/**
	 * Calculate the angle represented by a vector
	 * @param vec The vector to get the angle of
	 * @return The angle of the given vector
	 */
	public static double angleOf(Coordinate vec){
		return Math.atan2(vec.getY(), vec.getX());
	}
	
	/**
	 * Calculate the time it takes to intercept an object
	 * @param src The source object
	 * @param bullet_vel The magnitude of the velocity of the first object
	 * @param dest The object to be hit
	 * @param dst_vel The velocity of the object to be hit, as a vector
	 * @return The time it will take the projectile and the target object to collide
	 */
	public static double timeToIntercept(Coordinate src, double bullet_vel, Coordinate dest, Coordinate dst_vel){

		  // sol is the lead angle measured from the line of sight, the same quantity as dstAngle
		  // in angleToIntercept.
		  double sol = angleToIntercept(src, bullet_vel, dest, dst_vel) - angleOf(dest.sub(src));

		  // Example: a distance of 100, bullet speed 10 and a stationary target give 10. A zero
		  // closing speed gives an infinite result, and a target pulling away gives a negative
		  // one.
		  return pythag(src,dest) / ( // distance over the closing speed along the line of sight
				  bullet_vel * Math.cos(sol) - magnitude(dst_vel) * Math.cos(angleOf(dst_vel) - angleOf(dest.sub(src))));
	}
	
	/**
	 * Calculate the distance between two vector points using pythagorean theorem
	 * @param v1 The first vector
	 * @param v2 The second vector
	 * @return The distance between the vectors
	 */
	public static double pythag(Coordinate v1, Coordinate v2){
		return pythag(v1.sub(v2));
	}
	
	/**
	 * Calculate the pythagorean distance given a distance vector
	 * @param vec The location vector
	 * @return The pythagorean distance given the vector
	 */
	public static double pythag(Coordinate vec){
		return Math.sqrt(vec.getX()*vec.getX() + vec.getY()*vec.getY());
	}
	

}
