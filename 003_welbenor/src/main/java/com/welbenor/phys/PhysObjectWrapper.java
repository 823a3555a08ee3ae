package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

/**
 * PhysObjectWrapper points to an actual PhysObject together with an offset
 * from its center; getPosition returns the center moved by that offset.
 */
public class PhysObjectWrapper {
	public PhysObject contents;
	/**
	 * Equals the wrapper's slot in the array CollisionQuadTree.add stores.
	 */
	public int index;
	Coordinate consideredLoc;
	
	public PhysObjectWrapper(PhysObject o, Coordinate consideredLoc, int index) {
		this.contents = o;
		this.index = index;
		this.consideredLoc = consideredLoc;
	}
	
	public Coordinate getPosition() {
		// Recomputed on every call from the current center, so movement needs no update here.
		return this.contents.getPosition().add(consideredLoc);
	}
}
