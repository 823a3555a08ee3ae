package com.welbenor.phys;

/**
 * CollisionResolutionRequest holds configuration details about collisions
 * that occur between two objects
 */
public class CollisionResolutionRequest {
	PhysObject collider=null,collidee=null;
	
	/**
	 * Both arguments must be non-null; their positions are read here.
	 */
	public CollisionResolutionRequest(PhysObject collider, PhysObject collidee) {
		this.collider = collider;
		this.collidee = collidee;
		//fill in the condition..
		collider.getPosition().sub(collidee.getPosition());
	}
	
	public PhysObject getCollider() {
		return collider;
	}
	
	public PhysObject getCollidee() {
		return collidee;
	}
	public PhysObject[] getColliders() {
		return new PhysObject[] { collider, collidee };
	}
}
