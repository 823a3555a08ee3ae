/*
 * Abstract base for screen elements. It stores a centre point and a close delay, and builds corner
 * and mid-edge Coordinates from the four edge values each subclass supplies. contains returns
 * false unless overridden, so an element without its own hit test never reports a cursor hit.
 */
package com.welbenor.ui;

import com.welbenor.datastruct.Coordinate;

//Meta class describing elements drawn on the screen.
public abstract class UIElement {
	
	/**
	 * Horizontal flags use bits 0 and 1, and vertical flags use bits 4 and 5. Each CENTER value
	 * sets both bits of its group, so H_CENTER equals H_LEFT | H_RIGHT.
	 */
	public static final byte H_LEFT =    0b00000001; 
	public static final byte H_RIGHT =   0b00000010;
	public static final byte H_CENTER =  0b00000011;
	public static final byte V_TOP = 	 0b00010000;
	public static final byte V_BOTTOM =  0b00100000;
	public static final byte V_CENTER =  0b00110000;
	/**
	 * Corner flags combine one flag from each group; B_LEFT, for example, is 0b00100001.
	 */
	public static final byte B_LEFT = 	 H_LEFT   |		V_BOTTOM;
	public static final byte B_RIGHT =   H_RIGHT  |		V_BOTTOM;
	public static final byte T_LEFT = 	 H_LEFT   |		V_TOP;
	public static final byte T_RIGHT =   H_RIGHT  |		V_TOP;
	
	protected Coordinate centerpoint;
	protected double closeDelay;
	
	public UIElement(Coordinate centerpoint){
		this.centerpoint = centerpoint;
		this.closeDelay = 0.0;
	}
	
	public boolean contains(Coordinate c){
		return false;
	}
	
	public void setCloseDelay(double d){
		closeDelay = d;
	}
	
	public abstract void close();
	
	public double getCloseDelay(){
		return closeDelay;
	}

	public abstract double top();
	public abstract double bottom();
	public abstract double left();
	public abstract double right();
	
	public Coordinate topLeft(){
		return new Coordinate(left(),top());
	}
	public Coordinate topRight(){
		return new Coordinate(right(),top());
	}
	public Coordinate bottomLeft(){
		return new Coordinate(left(),bottom());
	}
	public Coordinate bottomRight(){
		return new Coordinate(right(),bottom());
	}
	
	/**
	 * Mid-edge points keep the centre's other axis, so topCoord lies straight above centerpoint.
	 */
	public Coordinate topCoord(){
		return new Coordinate(centerpoint.getX() , top());
	}
	public Coordinate leftCoord(){
		return new Coordinate(left(), centerpoint.getY());
	}
	public Coordinate bottomCoord(){
		return new Coordinate(centerpoint.getX(), bottom());
	}
	public Coordinate rightCoord(){
		return new Coordinate(right(), centerpoint.getY());
	}
	
}
