package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

/**
 * <p> This class is responsible for managing the collidable entities -- the entities
 * that need to be checked for collision on a per-frame basis. This list is kept 
 * in a <code>CollisionQuadTree</code>.
 * @see TreeNode
 * @see CollisionQuadTree
 * @see PhysObject
 * @see PhysMath
 * @see PhysObjectWrapper
 */
public class Physics {
	/**
	 * Only setTime changes this value; nothing in this class advances it.
	 */
	double currTime = 0;
	CollisionQuadTree gridBacking = null;
	
	/**
	 * Initializes the quadtree. <br>
	 * <i> Calling this again replaces the gridBacking, losing all data
	 * stored in the previous one.</i>
	 * @see PhysObject
	 * @see TreeNode
	 * @see Coordinate
	 * @param maxDepth - this is the maximum depth the tree may recurse to from
	 * the root while trying to subdivide.
	 * @param objectsPerNode - The amount of objects a node may have in it at a
	 * single time before it will try to subdivide the space into sub-quadrants.
	 * @param boundaryLimit - half the side length of the <b>square</b> grid to
	 * be used; the grid spans from -boundaryLimit to boundaryLimit on both axes.
	 * Objects outside the grid land on no node in the quadtree, and thus
	 * take part in no collisions.
	 */
	public void initQuadTree(int maxDepth, int objectsPerNode, double boundaryLimit) {
			gridBacking = new CollisionQuadTree(maxDepth, objectsPerNode,
					new Coordinate(-boundaryLimit, -boundaryLimit),
					new Coordinate(boundaryLimit, boundaryLimit));
	}

	/**
	 * Adds the object to the quadtree (if initialized) and binds it to this
	 * physics instance.
	 * @see PhysObject#setPhysics(Physics)
	 */
	public void add(PhysObject a) {
		if (gridBacking != null) {
			gridBacking.add(a);
		}
		// The object is bound even when no quadtree exists yet, so it can belong to this instance
		// without being held in any tree.
		a.setPhysics(this);
	}

	/**
	 * Removes the object from the quadtree (if initialized) and unbinds it
	 * from this physics instance.
	 * @see PhysObject#setPhysics(Physics)
	 */
	public void remove(PhysObject a) {
		if (gridBacking != null) {
			gridBacking.remove(a);
		}
		a.setPhysics(null);
	}

	/**
	 * Refreshes the collision tree.
	 * @see CollisionQuadTree#refresh()
	 */
	public void refresh() {
		// Unlike add, remove, contains and processCollisions, this and the next two methods do not
		// check gridBacking, so initQuadTree must be called first or a NullPointerException
		// follows.
		gridBacking.refresh();
	}

	/**
	 * gets all leaves from the quadtree
	 * @see CollisionQuadTree#getLeaves()
	 */
	public TreeNode[] getLeaves() {
		return gridBacking.getLeaves();
	}

	/**
	 * Gets the groups of objects in the quadtree that may collide with
	 * each other.
	 * 
	 * @see #refresh()
	 * @see CollisionQuadTree#getCollidablePairs()
	 */
	public PhysObject[][] getCollidablePairs() {
		return gridBacking.getCollidablePairs();
	}

	/**
	 * Tests for a physics object in memory
	 * @see CollisionQuadTree#contains(PhysObject)
	 * @param a - the PhysObject to look for
	 * @return true/false depending on if the obj was found in the quadtree
	 */
	public boolean contains(PhysObject a) {
		return gridBacking != null && gridBacking.contains(a);
	}

	/**
	 * Iterates over all collidable groups in the quadtree, testing each pair
	 * for overlap and warning both objects of any collision.
	 */
	public void processCollisions() {
		if (gridBacking == null) {
			return;
		}
		PhysObject[][] probl = gridBacking.getCollidablePairs();
		for (int main = 0; main < probl.length; main++) {
			for (int first = 0; first < probl[main].length; first++) {
				// Starting at first + 1 tests each unordered pair in a group once and never an
				// object against itself; both objects then get their own request.
				for (int second = first + 1; second < probl[main].length;second++) {
					// Strict less-than, so touching circles do not collide: radii 1 and 2 at
					// distance 3 give no warning.
					if (PhysMath.pythag(probl[main][first].getPosition(),
							probl[main][second].getPosition())
							< probl[main][first].getRadius() + probl[main][second].getRadius()) {
						probl[main][first].addWarning(
								new CollisionResolutionRequest(probl[main][first],
										probl[main][second]));
						probl[main][second].addWarning(
								new CollisionResolutionRequest(probl[main][second],
										probl[main][first]));
					}
				}
			}
		}
	}
	
	/** 
	 * @return the current time
	 */
	public double currentTime() {
		return currTime;
	}
	
	public void setTime(double time) {
		currTime = time;
	}

	/**
	 * Returns the vector magnitude of the coordinate being referenced.
	 * Euclidean in 2 dimensions.
	 */
	static public double magnitude(Coordinate in) {
		return Math.sqrt((in.getX() * in.getX()) + (in.getY() * in.getY()));
	}

	/**
	 * Over the space of a known velocity, calculates the angle (polar) from
	 * a position to an intercept point.
	 * @param beginLoc - The center position to fire projectiles from
	 * @param velocity - the constant rate of the bullets, acts as a scalar
	 * @param endLoc - the position to intercept with
	 * @param targetVelocity - the velocity direction that the target
	 * is moving towards
	 * @return the angle to intercept the point, in radians from polar 1,0
	 */
	static public double angleToIntercept(Coordinate beginLoc, double velocity,
			Coordinate endLoc, Coordinate targetVelocity) {
		// This is the lead angle off the line of sight. Example: target speed 2 moving at right
		// angles to the line of sight, projectile speed 4, gives asin(0.5) = pi/6. If the ratio
		// inside asin exceeds 1 in magnitude, Math.asin returns NaN.
		double baseAngle = Math.asin((magnitude(targetVelocity)
				* Math.sin(Math.atan2(targetVelocity.getY(), targetVelocity.getX()) - angleOf(endLoc.sub(beginLoc))))
				/ velocity);
		Coordinate deltas = endLoc.sub(beginLoc);
		double norm = Math.atan2(deltas.getY(), deltas.getX());
		// The lead angle is relative to the line of sight, so adding that line's own angle makes
		// it absolute.
		baseAngle += norm;
		return baseAngle;
	}
	
	/**
	 * Calculates the angle of a coordinate from the origin, measured from
	 * positive 1,0 polar, going counterclockwise.
	 * @param point - an arbitrary point in 2 dimensions
	 * @return the angle in radians from polar 1,0 counterclockwise
	 */
	static public double angleOf(Coordinate point) {
		return Math.atan2(point.getY(), point
				.getX());
	}

	/**
	 * Calculates the time until a given projectile can contact a target
	 * @param srcLoc - the launching position of the projectile
	 * @param velocity - the velocity of the projectile
	 * @param targetLoc - the location of the target
	 * @param targetVector - the velocity vector of the target
	 * @return the time until the position intercept
	 */
	static public double timeToIntercept(Coordinate srcLoc, double velocity,
			Coordinate targetLoc, Coordinate targetVector) {
		double relScanAngle = angleToIntercept(srcLoc, velocity,
				targetLoc, targetVector) - angleOf(targetLoc.sub(srcLoc));
		// target heading relative to the line of sight
		double relEndAngle = angleOf(targetVector) - angleOf(targetLoc.sub(srcLoc));
		double time = 0;
		double shortLeg = pythag(srcLoc, targetLoc);
		// closing speed along the line of sight
		double longProj = velocity * Math.cos(relScanAngle)
				- magnitude(targetVector) * Math.cos(relEndAngle);
		// Distance over closing speed. Example: target 10 away moving straight away at 3,
		// projectile speed 5, gives 10 / (5 - 3) = 5. A zero closing speed yields an infinite or
		// NaN result, and a negative one yields a negative time.
		time = shortLeg / longProj;
		return time;
	}

	/**
	 * Calculates the scalar distance between two positions in 2 dimensions.
	 * @param start - the first point to draw a line between
	 * @param end - the final point to end measuring
	 * @return the scalar distance between two positions in 2 dimensions
	 */
	static public double pythag(Coordinate start, Coordinate end) {
		// The order of subtraction does not matter, because only the magnitude is used.
		return pythag(start.sub(end));
	}

	/**
	 * Same as {@link #magnitude(Coordinate)}.
	 */
	static public double pythag(Coordinate in) {
		return magnitude(in);
	}

}
