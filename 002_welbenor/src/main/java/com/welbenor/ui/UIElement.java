package com.welbenor.ui;

import com.welbenor.datastruct.Coordinate;

/**
 * This abstract class represents an element on the screen.
 * An element is a box which is on the screen at a certain position, around a center point.
 */
public abstract class UIElement{

	/**
	 * Horizontal flags use the low nibble and vertical flags use bits 4 and 5, so one of each can
	 * be ORed into a single value. CENTER is both bits of its axis set: H_CENTER is 3 and V_CENTER
	 * is 0x30.
	 */
	public static final int H_LEFT = 1;
	public static final int H_RIGHT = 2;
	public static final int H_CENTER = H_LEFT | H_RIGHT;
	
	public static final int V_TOP = 1 << 4;
	public static final int V_BOTTOM = 2 << 4;
	public static final int V_CENTER = V_TOP | V_BOTTOM;
	
	/**
	 * Corner shorthands, for example T_LEFT is 0x11.
	 */
	public static final int B_LEFT = V_BOTTOM | H_LEFT;
	public static final int B_RIGHT = V_BOTTOM | H_RIGHT;
	public static final int T_LEFT = V_TOP | H_LEFT;
	public static final int T_RIGHT = V_TOP | H_RIGHT;
	
	/** 
	 * The coordinate to draw the item centered at
	 */
	protected Coordinate centerpoint;

	/** ms before close to use to close the menu */
	protected double closeDelay;
	
	/**
	 * Creates a uiElement<br>
	 * This should be called by a subclass of uiElement. It sets the uiElement coordinate to a value predetermined by the subclass constructor.<br>
	 * @param center The pair of doubles representing the point at which this ui element is centered
	 */
	public UIElement(Coordinate center){
		centerpoint = center;
		closeDelay = 0; // By default, we will close immediately
	}
	
	/**
	 * 
	 * @return Returns the y-value of the bottom of this ui element (abstracted)
	 */
	public abstract double bottom();
	
	/**
	 * 
	 * @return Returns the coordinates of the bottom of this ui element
	 */
	public Coordinate bottomCoord(){
		// The x value comes from centerpoint, not from the midpoint of left() and right(), so it
		// lies on the box's middle only when the element is centered horizontally.
		return new Coordinate(centerpoint.getX(), bottom());
	}
	
	/**
	 * 
	 * @return Returns the coordinates of the bottom left of this ui element
	 */
	public Coordinate bottomLeft(){
		return new Coordinate(left(), bottom());
	}
	
	/**
	 * 
	 * @return Returns the coordinates of the bottom right of this ui element
	 */
	public Coordinate bottomRight(){
		return new Coordinate(right(), bottom());
	}
	
	/**
	 * 
	 * @param c The point to test
	 * @return Whether the element occludes (is in) the point Coordinate c
	 */
	public boolean contains(Coordinate c){
		// By default an element contains no point, so it never occludes the cursor unless a
		// subclass overrides this.
		return false;
	}
	
	/** 
	 * Closes the element
	 */
	public abstract void close();
	
	/**
	 * The delay with which to close the MenuElement. This should be the time until the dissipation has completely finished.<br>
	 * Depending on the animation, the method may vary, but the time returned should be in milliseconds
	 * @return The length of time that will elapse until the menu element has been marked as "closed," in milliseconds.
	 */
	public double getCloseDelay(){
		return closeDelay;
	}
	/**
	 * Sets the time with which to close the object. Note that the internal meaning of this time may vary; for external calls you should set it as below:<br>
	 * The delay with which to close the MenuElement. This should be the time until the dissipation has completely finished.<br>
	 * Depending on the animation, the method may vary, but the time returned should be in milliseconds
	 * @param closingDelay The amount of time that will elapse until the menu element has been marked as "closed," in milliseconds.
	 */
	public void setCloseDelay(double closingDelay){
		// Not checked for sign; MenuOGL.getCloseDelay ignores values at or below 0.
		closeDelay = closingDelay;
	}
	
	/**
	 * 
	 * @return Returns the coordinates of the left of this ui element
	 */
	public Coordinate leftCoord(){
		return new Coordinate(left(), centerpoint.getY());
	}
	
	/**
	 * 
	 * @return Returns the x-value of the left side of this ui element (abstracted)
	 */
	public abstract double left();

	/**
	 * 
	 * @return Returns the x-value of the right side of this ui element (abstracted)
	 */
	public abstract double right();
	
	/**
	 * 
	 * @return Returns the coordinates of the right side of this ui element
	 */
	public Coordinate rightCoord(){
		return new Coordinate(right(), centerpoint.getY());
	}
	
	/**
	 * 
	 * @return Returns the y-value of the top of this ui element (abstracted)
	 */
	public abstract double top();

	/**
	 * 
	 * @return Returns the coordinates of the top of this ui element
	 */
	public Coordinate topCoord(){
		return new Coordinate(centerpoint.getX(), top());
	}
	
	/**
	 * 
	 * @return Returns the coordinates of the top left of this ui element
	 */
	public Coordinate topLeft(){
		return new Coordinate(left(), top());
	}
	
	/**
	 * 
	 * @return Returns the coordinates of the top right of this ui element
	 */
	public Coordinate topRight(){
		return new Coordinate(right(), top());
	}
}
