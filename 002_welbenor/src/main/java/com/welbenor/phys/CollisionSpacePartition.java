package com.welbenor.phys;

/**
 * Interface that defines necessary functions of a class
 * to serve as a collision partitioning mechanism.
 */
interface CollisionSpacePartition {
	public void refresh();
	public void insert(PhysObject obj);
	public void remove(PhysObject obj);
	public boolean contains(PhysObject obj);
	/**
	 * The grid implementation returns, for each cell, colliding objects in consecutive pairs.
	 */
	public PhysObject[][] getCollidablePairs();
}
