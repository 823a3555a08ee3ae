/*
 * Draws a horizontal bar as three filled rectangles around its centre. First comes a border
 * enlarged by heightWidthThickness on every side, then the background over the bar's bounds, then
 * a fill that grows from the left edge by fillAmount. Its edge values come from bounds alone,
 * without the border.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

public class UIBar extends UIElement{

	double fillAmount = 0.0;
	Coordinate bounds = new Coordinate(0.0,0.0,0.0);//Width, height.
	Coordinate heightWidthThickness = new Coordinate(1.0,1.0,0.0);
	Color backColor = Color.GREEN;
	Color borderColor = Color.YELLOW;
	Color fillColor = Color.WHITE;
			
	public UIBar(Coordinate center, Coordinate bounds){
		super(center);
		this.bounds = bounds;
	}

	public UIBar(Coordinate center, Coordinate bounds, Color backColor, Color fillColor) {
		this(center, bounds);
		this.backColor = backColor;
		this.fillColor = fillColor;
	}

	public void setBorderThickness(Coordinate heightWidthThickness){
		this.heightWidthThickness = heightWidthThickness;
	}
	
	/**
	 * Replaces the bar's size, not the border thickness.
	 */
	public void setBorder(Coordinate bounds){
		this.bounds = bounds;
	}
	
	public void setBorderColor(Color c){
		this.borderColor = c;
	}
	
	public void setFillColor(Color c){
		this.fillColor = c;
	}
	
	public void setBackColor(Color backColor) {
		this.backColor = backColor;	
	}
	
	public void setFill(double percent){
		// Clamps to 0..1, so -0.3 becomes 0 and 1.7 becomes 1.
		fillAmount = Math.min(1.0, Math.max(percent, 0.0));
	}
	
	@Override
	public void draw(glEEngine engine) {
		engine.fillRect(centerpoint.add(bounds.mult(.5).add(heightWidthThickness)), //Draw the border.
						centerpoint.sub(bounds.mult(.5).add(heightWidthThickness)),
						borderColor);
		
		engine.fillRect(centerpoint.add(bounds.mult(.5)), //Draw the background.
						centerpoint.sub(bounds.mult(.5)),
						backColor);
		
		// The fill runs from the bottom-left corner to the top-right corner pulled left by
		// width*(1-fill). With width 100 and fill 0.25 it ends 75 short, covering the leftmost 25.
		engine.fillRect(centerpoint.sub(bounds.mult(.5)), //Draw the completed part on the value.
						centerpoint.add(bounds.mult(.5)).sub(new Coordinate(bounds.getX() * (1 - fillAmount),0.0,0.0)),
						fillColor);
		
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
