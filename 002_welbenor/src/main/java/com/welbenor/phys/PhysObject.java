/*
 * A moving body: three linear and three angular coordinates (position, velocity, acceleration), a
 * radius for collision tests, and a list of collision warnings. update advances it by the time
 * elapsed on its Physics engine since the last update; with no engine set it only logs a warning.
 * The int constants index the six coordinates through getAttrib and setAttrib.
 */
package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

import java.util.ArrayList;

public class PhysObject {
	static final public int UNINITIALIZED = -1;
	static final public int READY = 0;
	/**
	 * POSITION to ACCELERATION index positionComponents, and the ROT_ values index
	 * angularComponents after subtracting 3. READY shares the value 0 with POSITION.
	 */
	static final public int POSITION = 0;
	static final public int VELOCITY = 1;
	static final public int ACCELERATION = 2;
	static final public int ROT_POSITION = 3;
	static final public int ROT_VELOCITY = 4;
	static final public int ROT_ACCELERATION = 5;
	
	public Coordinate[] positionComponents = new Coordinate[3];
	public Coordinate[] angularComponents = new Coordinate[3];
	boolean updateState = false;
	double lastUpdateTime = 0.0;
	double deltaT = 0.0;
	protected double radius;
	int objectType = UNINITIALIZED;
	protected ArrayList<CollisionResolutionRequest> warnings;
	Physics phys;
	
	public PhysObject() {
		warnings = new ArrayList<CollisionResolutionRequest>();
		for (int z = 0; z < 3; z++) {
			positionComponents[z] = new Coordinate(0.,0.,0.);
			angularComponents[z] = new Coordinate(0.,0.,0.);
		}
		updateState = false;
	}
	
	public PhysObject(Coordinate pos) {
		this();
		// The given coordinate is stored as the same reference.
		positionComponents[0] = pos;
	}
	
	public void setRadius(double r) {
		radius = r;
	}
	
	public double getRadius() {
		return radius;
	}
	
	public void setPhysics(Physics phys) {
		this.phys = phys;
		if (this.phys != null)
			lastUpdateTime = this.phys.currentTime();
	}
	public PhysObject(Coordinate[] posComps, Coordinate[] rotComps) {
		warnings = new ArrayList<CollisionResolutionRequest>();
		positionComponents = posComps;
		// The arrays are stored directly, so the caller shares them, and each needs three elements
		// for the getters and update.
		angularComponents = rotComps;
		updateState = false;
	}
	
	public void addWarning(CollisionResolutionRequest crr) {
		warnings.add(crr);
	}
	
	public ArrayList<CollisionResolutionRequest> getWarnings() {
		return warnings;
	}
	
	public Coordinate getAttrib(int n) {
		Coordinate c = null;
		// ROT_VELOCITY (4) maps to angularComponents[1]. Any n below 0 or above 5 goes past an
		// array bound.
		if (n > 2)
			c = angularComponents[n-3];
		else
			c = positionComponents[n];
			
		return c;
	}
	
	public void update() {
		if (phys != null) {
			deltaT = ((phys.currentTime() - lastUpdateTime)/1000/*milliseconds -> seconds*/);
			// Velocity is advanced before position, so position moves with the new velocity. With
			// 16 ms elapsed, deltaT is 0.016, and an x velocity of 10 with no acceleration moves x
			// by 0.16.
			positionComponents[1] = positionComponents[1].add_p(positionComponents[2].getX()*deltaT,positionComponents[2].getY()*deltaT);
			
			positionComponents[0] = positionComponents[0].add_p(positionComponents[1].getX()*deltaT,positionComponents[1].getY()*deltaT);
			
			/* Angular components */
			angularComponents[1] = angularComponents[1].add_p(angularComponents[2].getX()*deltaT,angularComponents[2].getY()*deltaT);
			angularComponents[0] = angularComponents[0].add_p(angularComponents[1].getX()*deltaT,angularComponents[1].getY()*deltaT);
			/* Keep the angle within range */
			angularComponents[0].setX(PhysMath.reduceAngle(angularComponents[0].getX()));
			// Resetting the clock makes the next deltaT cover only the time since this call.
			lastUpdateTime = phys.currentTime();
		} else
			stdio.debugAndLog(this,"Warning, "+this+" is not a member of a Physics engine");
	}
	
	public void setAttrib(int n, Coordinate c) {
		if (n > 2)
			angularComponents[n-3] = c;
		else
			positionComponents[n] = c;
	}
	
	public boolean getUpdateState() {
		return updateState;
	}
	
	public void setUpdateState(boolean state) {
		updateState = state;
	}
	
	public PhysObject makeClone() {
		// The clone gets copies of all six coordinates, the radius and the type. It starts with a
		// fresh warnings list, no Physics engine and a zeroed clock.
		PhysObject clone = new PhysObject();
		for (int z = 0; z < 3; z++) {
			clone.positionComponents[z] = new Coordinate(positionComponents[z]);
			clone.angularComponents[z] = new Coordinate(angularComponents[z]);
		}
		clone.radius = radius;
		clone.objectType = objectType;
		return clone;
	}
	
	public Coordinate getAngularPosition() {
		return angularComponents[0];
	}
	
	public Coordinate getAngularVelocity() {
		return angularComponents[1];
	}
	
	public Coordinate getAngularAcceleration() {
		return angularComponents[2];
	}
	
	public Coordinate getPosition() {
		return positionComponents[0];
	}
	
	public Coordinate getVelocity() {
		return positionComponents[1];
	}
	
	public Coordinate getRotPosition() {
		return angularComponents[0];
	}
	
	public Coordinate getRotVelocity() {
		return angularComponents[1];
	}
	
	public void setPosition(Coordinate pos) {
		positionComponents[0] = pos;
	}
	
	public void setVelocity(Coordinate vel) {
		positionComponents[1] = vel;
	}
	
	public void setAcceleration(Coordinate acc) {
		positionComponents[2] = acc;
	}
}
