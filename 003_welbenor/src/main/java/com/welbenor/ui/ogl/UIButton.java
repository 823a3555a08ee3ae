/*
 * Rectangular clickable button. testForActive turns a left press inside it into a pressed look,
 * and a left click released inside it into activation, which the inherited getMode then reports
 * once. draw shows backColor and text normally, activeColor and activeText while pressed, and a
 * shrunken outline when focused.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;

import java.awt.Color;

public class UIButton extends UIActiveElement{
	
	protected Coordinate bounds;
	protected String text = "", activeText = "";
	protected Color backColor = Color.BLUE, activeColor = Color.RED, textColor = new Color(20,250,40);
	protected boolean pressed = false;
	/**
	 * Outline corners in screen units, filled once in the constructor; rotate and setCenter leave
	 * them unchanged.
	 */
	double[] boundingPoly = new double[8];
	Color focusColor = new Color(120, 50, 100);
	double downscale = .9;
	
	public UIButton(Coordinate cen, Coordinate bounds, int mode){
		this(cen, bounds, mode, "");
	}

	/**
	 * The other constructors end here, with mode defaulting to -1, text to empty and colours to
	 * blue and red.
	 */
	public UIButton(Coordinate cen, Coordinate bounds, int mode, String text, Color backColor, Color activeColor) {
		super(cen, mode);
		this.bounds = bounds;
		this.text = text;	this.activeText = text;
		this.backColor = backColor;
		this.activeColor = activeColor;
		
		boundingPoly[0] = bounds.getX()/2 ; boundingPoly[1] = bounds.getY() / 2;
		boundingPoly[2] = bounds.getX()/2 ; boundingPoly[3] = (-bounds.getY() / 2);
		boundingPoly[4] = (-bounds.getX()/2) ; boundingPoly[5] = (-bounds.getY() / 2);
		boundingPoly[6] = (-bounds.getX()/2) ; boundingPoly[7] = bounds.getY() / 2;
		// Scales each corner offset by downscale and adds the centre. Bounds (100,40) at (0,0)
		// gives corners (45,18), (45,-18), (-45,-18) and (-45,18).
		for(int i = 0; i < boundingPoly.length; i+=2){
			boundingPoly[i] = boundingPoly[i] * downscale + cen.getX() ; boundingPoly[i+1] = boundingPoly[i+1] * downscale + cen.getY();
		}
	}

	public UIButton(Coordinate cen, Coordinate bounds, int mode, String text) {
			this(cen, bounds, mode, text, Color.BLUE, Color.RED);
	}

	public UIButton(Coordinate cen, Coordinate bounds) {
		this(cen, bounds, -1);
	}

	public Coordinate getBounds() {
		return bounds;
	}
	
	
	public void setAppearance() {}

	public void setAppearance(Color inactiveAppearance) {
		backColor = inactiveAppearance;
	}
	
	public Color getColor(){
		return backColor;
	}

	public void setActiveAppearance() {
		
	}
	
	public void setActiveAppearance(Color activeAppearance) {
		activeColor = activeAppearance;
	}
	
	public Color getActiveColor(){
		return activeColor;
	}

	public void setActiveText(String string) {
		activeText = string;
		
	}
	
	public void setTextColor(Color textColor){
		this.textColor = textColor;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public void rotate(){
		// Swaps width and height inside the bounds Coordinate itself, so any other holder of that
		// object sees the change.
		double temp = bounds.getX();
		bounds.setX(bounds.getY());
		bounds.setY(temp);
	}

	//Shows the button pressed while held, and activates it on a click released inside it.
	public void testForActive(CursorInfo c) {
	
		Coordinate mouseRelease = c.releaseLoc(CursorInfo.LEFT);
		// pressed is cleared on every call, so it holds only while the left button stays down on a
		// press that began inside.
		pressed = false;
		if(c.pressed(CursorInfo.LEFT) && contains(c.pressLoc(CursorInfo.LEFT))){
			this.pressed = true;
		}
		
		if(c.clicked(CursorInfo.LEFT) && this.contains(mouseRelease)){
			// Only sets the request; makeActive turns it into active.
			toggleActiveMode = true;
		}
		
		makeActive();
	}

	public void toggleColors(){
		Color c = backColor;
		backColor = activeColor;
		activeColor = c;
	}
	
	
	public boolean contains(Coordinate c){
		boolean success = false;
		double cenX = centerpoint.getX(); double cenY = centerpoint.getY();
		double left = cenX - bounds.getX() / 2;  double right =  cenX + bounds.getX()  / 2;
		double bottom =  cenY - bounds.getY()  / 2; double top =  cenY + bounds.getY()  /2;
		// Strict comparisons leave the border out. With centre (0,0) and bounds (10,10), the point
		// (5,0) misses and (4.9,0) hits.
		if(c.getX() > left && c.getX() < right && c.getY() > bottom && c.getY() < top){
			success = true;
		}
		return success;
	}

	@Override
	public void draw(glEEngine d) {
		if(pressed){
			d.fillRect(centerpoint.add(new Coordinate(bounds.getX()/2,bounds.getY()/2,0.0)), 
					   centerpoint.sub(new Coordinate(bounds.getX()/2,bounds.getY()/2,0.0)), 
					   activeColor);
			d.drawString(activeText, centerpoint.getX(), centerpoint.getY(), textColor);
		}else{
			// Passes the other diagonal pair of corners of the same box.
			d.fillRect(centerpoint.add(new Coordinate(bounds.getX()/2,-bounds.getY()/2,0.0)), 
					   centerpoint.sub(new Coordinate(bounds.getX()/2,-bounds.getY()/2,0.0)), 
					   backColor);
			d.drawString(text, centerpoint.getX(), centerpoint.getY(), textColor);
		}	
		if(focused){
			d.drawPoly(boundingPoly, focusColor);
		}
	}

	@Override
	public double right() {
		return centerpoint.getX() + bounds.getX()/2;
	}
	@Override
	public double left() {
		return centerpoint.getX() - bounds.getX()/2;
	}
	@Override
	public double top() {
		return centerpoint.getY() + bounds.getY()/2;
	}
	@Override
	public double bottom() {
		return centerpoint.getY() - bounds.getY()/2;
	}

	@Override
	public void close() {
	
	}
	
}
