package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

import java.util.ArrayList;

/**
 * All objects that interact with the Physics engine must extend this class
 * in order to be processed.  
 * 
 * Already subject to timed movements, the class just needs to be extended to be
 * complete a bit
 */
public class PhysObject {
	/**
	 * Levels 0..2 index positionComponents and 3..5 angularComponents[level-3]; ROT_VELOCITY (4)
	 * reaches angularComponents[1]. READY shares 0 with POSITION.
	 */
	public final static int UNINITIALIZED = -1,
		READY = 0,
		POSITION = 0,
		VELOCITY = 1,
		ACCELERATION = 2,
		ROT_POSITION = 3,
		ROT_VELOCITY = 4,
		ROT_ACCELERATION = 5;
	/**
	 * dimpoistion containing all vector information about the object.
	 * [ position coordinate, velocity vector, acceleration vector ]
	 */
	public Coordinate[] positionComponents = new Coordinate[3];
	/**
	 * dimposition information about the object's status, which usually determines the drawing behavior
	 * [ absolute angular position, angular velocity, angular acceleration ]
	 */
	public Coordinate[] angularComponents = new Coordinate[3];
	
	/**
	 * whether or not this object's state has been updated and graphicmonitor should use it or not.
	 */
	boolean updateState = false;
	
	/**
	 * time this object was last updated.
	 */
	double lastUpdateTime = 0;
	
	/**
	 * Object's understanding of how much time passed when it was last updated.
	 */
	double deltaT = 0;
	
	/**
	 * Collision area for the object.  
	 * TODO only CIRCLES are supported at the moment.
	 */
	protected double radius;
	
	/**
	 * Type assigned to this object.
	 */
	int objectType = UNINITIALIZED;
	
	/**
	 * warnings list, for collisions.
	 */
	protected ArrayList<CollisionResolutionRequest> warnings;
	/**
	 * Parent in charge of processing this object's movements.
	 * The physics engine which this object are a member of.
	 */
	Physics phys;
	
	/**
	 * All six vectors start at zero, so update never meets a null.
	 */
	public PhysObject() {
		warnings = new ArrayList<CollisionResolutionRequest>();
		for (int i = 0; i < 3; i++) {
			positionComponents[i] = new Coordinate(0,0,0);
			angularComponents[i] = new Coordinate(0,0,0);
		}
		updateState = false;
	}
	
	/**
	 * Instantiate object with a location
	 * @param position
	 */
	public PhysObject(Coordinate position) {
		this();
		// Stored by reference, not copied.
		this.positionComponents[0] = position;
	}
	
	public void setRadius(double r) {
		this.radius = r;
	}
	
	public double getRadius() {
		return this.radius;
	}
	
	public void setPhysics(Physics parent) {
		this.phys = parent;
		if (this.phys != null)
			lastUpdateTime = this.phys.currentTime();
	}
	
	/**
	 * Both arrays need at least three non-null entries for update and the getters.
	 */
	public PhysObject(Coordinate[] positionComponents, Coordinate[] angularComponents) {
		warnings = new ArrayList<CollisionResolutionRequest>();
		this.positionComponents = positionComponents;
		this.angularComponents = angularComponents;
		updateState = false;
	}
	
	public void addWarning(CollisionResolutionRequest warning) {
		warnings.add(warning);
	}
	
	public ArrayList<CollisionResolutionRequest> getWarnings() {
		// Returns the live list; changes show up here.
		return this.warnings;
	}
	
	/**
	 * Return the object in the level requested, for "write-through" actions
	 * @param level
	 * @return
	 */
	public Coordinate getAttrib(int level) {
		// Valid levels are 0..5; -1 (UNINITIALIZED) or above 5 throws
		// ArrayIndexOutOfBoundsException.
		Coordinate ret = null;
		//levels above 2 are angular components
		if (level>2) {
			ret = this.angularComponents[level-3];
		} else {
			ret = this.positionComponents[level];
		}
		return ret;
	}
	
	/**
	 * Calculate object's current position using the given deltaT, and timing
	 */
	public void update() {
		if (phys!=null) {
			// Velocity is advanced before position, so position moves with the new velocity;
			// swapping the steps changes every trajectory. The angular array reuses indices 0..2,
			// and only its X is wrapped into [0, 2π].
			deltaT = (phys.currentTime()-lastUpdateTime)/1000;
		
			//(d/dt)position
			positionComponents[VELOCITY] = positionComponents[VELOCITY].add(positionComponents[ACCELERATION].mult(deltaT));
			//(d/dt)velocity
			positionComponents[POSITION] = positionComponents[POSITION].add(positionComponents[VELOCITY].mult(deltaT));
			//angular velocity
			angularComponents[VELOCITY] = angularComponents[VELOCITY].add(angularComponents[ACCELERATION].mult(deltaT));
			//Angualr position
			angularComponents[POSITION] = angularComponents[POSITION].add(angularComponents[VELOCITY].mult(deltaT));
			//UPDATE angle, completely reduce this
			angularComponents[POSITION].setX(PhysMath.reduceAngle(angularComponents[POSITION].getX()));
			// The clock is read a second time, so time spent between the two reads counts in
			// neither step.
			lastUpdateTime = phys.currentTime();
		} else {
			// Without an engine the object does not move.
			stdio.debugAndLog(this, "Warning, "+this+" is not a member of a Physics engine");
		}
	}
	
	/**
	 * Determine which level to set this to.
	 * @param level
	 * @param val
	 */
	public void setAttrib(int level, Coordinate val) {
		//levels above 2 are angular components
		if (level>2) {
			this.angularComponents[level-3] = val;
		} else {
			this.positionComponents[level] = val;
		}
	}
	
	/**
	 * whether or not this object's state has been updated and graphicmonitor should use it or not.
	 * @return
	 */
	public boolean getUpdateState() {
		return this.updateState;
	}
	
	/**
	 * Determine whether or not module should reflect this objects state when true.
	 * @param b
	 */
	public void setUpdateState(boolean b) {
		this.updateState = b;
	}

	public PhysObject makeClone() {
		// Copies only the six vectors; radius, type, warnings and engine are not copied, so the
		// clone has radius 0 and no engine.
		PhysObject clone = new PhysObject();
		
		for (int i = 0; i < 3; i++) {
			clone.positionComponents[i] = new Coordinate(positionComponents[i]);
			clone.angularComponents[i] = new Coordinate(angularComponents[i]);
		}

		return clone;
	}
	
	public Coordinate getAngularPosition() {
		return angularComponents[POSITION];
	}
	
	public Coordinate getAngularVelocity() {
		return this.angularComponents[VELOCITY];
	}
	
	public Coordinate getAngularAcceleration() {
		return this.angularComponents[ACCELERATION];
	}
	
	public Coordinate getPosition() {
		return this.positionComponents[POSITION];
	}
	
	public Coordinate getVelocity() {
		return this.positionComponents[VELOCITY];
	}
	
	public Coordinate getRotPosition() {
		return this.angularComponents[POSITION];
	}
	
	public Coordinate getRotVelocity() {
		return this.angularComponents[VELOCITY];
	}
	
	public void setPosition(Coordinate c) {
		// CollisionSpatialHashing notices the new position only on its next refresh.
		this.positionComponents[POSITION] = c;
	}
	
	public void setVelocity(Coordinate c) {
		this.positionComponents[VELOCITY] = c;
	}
	
	public void setAcceleration(Coordinate c) {
		this.positionComponents[ACCELERATION] = c;
	}
}
