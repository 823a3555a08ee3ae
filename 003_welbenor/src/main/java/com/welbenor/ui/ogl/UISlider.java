/*
 * Models a slider track with a movable bar whose center is held as a ratio barPos of a numeric
 * range, so the value is barPos times range. A filled rectangle draws the track, and a second
 * rectangle, barSize of the long side, draws the bar. When the height exceeds the width, length
 * and thickness swap and the slider counts as vertical, which picks the axis used by contains,
 * draw and testForActive. Stepping, resizing and cursor presses all update barPos.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.math.Geometry;
import com.welbenor.ui.CursorInfo;

import java.awt.Color;

public class UISlider extends UIActiveElement{

	UIRect model;						// The rectangle model to use to represent the slider tray bar

	// The size of the "viewport" that this is meant to view.
	double range = 1;					// range of slider
	double sampleSize = 1;				// size of the bar
	double barPos;						// ( 0 <=> 1 )
	double thickness,length; 			// length and thickness of slider (the long direction (length) must be larger). bounds of slider
	double barSize;						// ratio of size of bar to slider
	double incAmount;					// amount that the bar should move when it increments
	boolean vertical; 					// is the slider vertical (depends on comparison of x and y dimensions)

	Coordinate bounds;

	public UISlider(Coordinate center, Coordinate bounds, int mode) {
		super(center, mode);
		// The model starts as a degenerate rectangle at the origin; setCenter and setCoords below
		// move and size it.
		model = new UIRect(new Coordinate(0,0), new Coordinate[]{new Coordinate(0,0),new Coordinate(0,0),new Coordinate(0,0),new Coordinate(0,0)}, new Color(0,0,128));
		this.bounds = bounds;
		thickness = this.bounds.getY();
		length = this.bounds.getX();
		boolean rotate = this.bounds.getY()>this.bounds.getX();
		vertical = false;
		if(rotate)
			rotate();
		model.setFill(true);
		// The center must be moved first, because UIRect.setCoords adds the model's current center
		// to each corner, which puts the corners at the slider's center plus or minus half the
		// bounds.
		model.setCenter(center);
		model.setCoords(new Coordinate[]{new Coordinate(bounds.getX()/2.0, bounds.getY()/2.0), new Coordinate(bounds.getX()/2.0, -bounds.getY()/2.0), new Coordinate(-bounds.getX()/2.0, -bounds.getY()/2.0), new Coordinate(-bounds.getX()/2.0, bounds.getY()/2.0)});
		barSize = sampleSize/range;
		incAmount = sampleSize;
		setBarValue(0);
		this.bounds = bounds;
	}

	private void rotate() {
		double temp = thickness;
		thickness = length;
		length = temp;
		barSize = sampleSize / range;
		vertical = !vertical;
	}

	public Coordinate getBounds() {
		return bounds;
	}

	public void setBounds(Coordinate newBounds) {
		bounds = newBounds;
		model.setCoords(new Coordinate[]{new Coordinate(bounds.getX()/2.0, bounds.getY()/2.0), new Coordinate(bounds.getX()/2.0, -bounds.getY()/2.0), new Coordinate(-bounds.getX()/2.0, -bounds.getY()/2.0), new Coordinate(-bounds.getX()/2.0, bounds.getY()/2.0)});
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setCenter(Coordinate center) {
		super.setCenter(center);
		model.setCenter(center);
	}

	public void setSampleSize(double sampleSize) {
		this.sampleSize = sampleSize;
		this.sampleSize = Math.min(range,this.sampleSize);
		// Clamped to at most range and then to at least 0.1, so 0.1 wins when range is below it.
		this.sampleSize = Math.max(0.1,this.sampleSize);
		this.barSize = this.sampleSize / range;
	}

	public double getSampleSize() {
		return sampleSize;
	}

	public double getLength() {
		return length;
	}

	public void setIncrementAmount(double inc) {
		this.incAmount = inc;
		this.incAmount = Math.max(0,this.incAmount);
		this.incAmount = Math.min(range,this.incAmount);
	}

	public double getIncrementAmount() {
		return incAmount;
	}

	public void rescale(double newRange) {
		range = newRange;
		range = Math.max(0,range);
		sampleSize = Math.min(range, sampleSize);
		barSize = sampleSize / range;
		// barSize is held within 0.1..20; range 50 with sampleSize 1 gives 0.02, which is raised
		// to 0.1.
		barSize = Math.min(Math.max(barSize,0.1),20);
	}

	/**
	 * This method is a bit different: it is named "resize", but it only changes the range, and keeps up with
	 * the value of the slider as the range changes.
	 * @param newRange
	 */
	public void resize(double newRange) {
		// The absolute value is kept across the change: barPos 0.5 of range 10 is value 5, which
		// becomes barPos 0.25 of range 20.
		double val = barPos*range;
		range = newRange;
		range = Math.max(0,range);
		sampleSize = Math.min(range, sampleSize);

		barPos = val / range;
		barSize = sampleSize / range;
		barSize = Math.min(Math.max(barSize,0.1),20);

	}

	public double getRange() {
		return range;
	}

	public double getRatio() {
		return barPos;
	}

	public double getValue() {
		return getRatio()*range;
	}

	public void increment() {
		barPos += incAmount/range;
		// Because barPos marks the bar's center, it is capped so half the bar stays on the track:
		// with range 10, incAmount 1 and barSize 0.1 each step is 0.1, up to at most 0.95.
		barPos = Math.min(1-barSize/2.0,barPos);
		System.out.println(barPos);
	}

	public void decrement() {
		barPos -= incAmount/range;
		// The lower stop is half the bar's size, 0.05 when barSize is 0.1.
		barPos =Math.max(barSize/2.0,barPos);
		System.out.println(barPos);
	}

	public void setRatio(double ratio) {
		if(ratio<0)
			ratio = 0;
		if(ratio>1)
			ratio = 1;
		barPos = ratio;
	}

	public void setBarValue(double d) {
		if(d>range)
			d = range;
		if(d<0)
			d=0;
		setRatio(d/range);
	}

	public void setSize(Coordinate newSize) {
		thickness = newSize.getY();
		length = newSize.getX();
		boolean rotate = newSize.getY()>newSize.getX();
		vertical = false;
		if(rotate)
			rotate();
	}

	public boolean contains(Coordinate c) {
		boolean result = false;
		c = c.sub(this.centerpoint);
		if(this.vertical) {
			// The box is passed with the long side across for horizontal sliders and the long side
			// down for vertical ones, and the cursor is first made relative to the center.
			if(Geometry.contains(new Coordinate(thickness,length),c))
				result = true;
		}
		else
			if(Geometry.contains(new Coordinate(length,thickness),c))
				result = true;
		return result;
	}

	public void draw(glEEngine eng) {
		model.draw(eng);
		// The bar's cross size is the shorter bound; for bounds (200,20), barPos 0.5 and barSize
		// 0.1, the bar spans x -10..+10 and y -10..+10 around the center.
		double thickCenter = Math.min(bounds.getX(), bounds.getY());
		if(!vertical)
			eng.fillRect(new Coordinate((barPos-0.5)*bounds.getX()+barSize*bounds.getX()/2.0,-thickCenter/2.0).add(centerpoint),new Coordinate((barPos-0.5)*bounds.getX()-barSize*bounds.getX()/2.0,thickCenter/2.0).add(centerpoint), new Color(120,0,200));

		else
			eng.fillRect(new Coordinate(-thickCenter/2.0,(barPos-0.5)*bounds.getY()-barSize*bounds.getY()/2.0).add(centerpoint),new Coordinate(thickCenter/2.0,(barPos-0.5)*bounds.getY()+barSize*bounds.getY()/2.0).add(centerpoint), new Color(120,0,200));
	}

	public void testForActive(CursorInfo mouse) {
		if(mouse.pressed(CursorInfo.LEFT)) {
			Coordinate c = mouse.position().sub(this.centerpoint);
			double result = Double.NaN;
			if(this.vertical) {
				if(Geometry.contains(new Coordinate(thickness,length),c))
					result = c.getY();
			}
			else
				if(Geometry.contains(new Coordinate(length,thickness),c))
					result = c.getX();
			if(!Double.isNaN(result)) {
				// The offset along the long axis maps to a ratio around the middle: a long side of
				// 200 and an offset of -50 give 0.25.
				this.setRatio(0.5+result/Math.max(bounds.getX(),bounds.getY()));
				active = true;
			}
		}
	}

	@Override
	public void setAppearance() {
	}

	@Override
	public void setActiveAppearance() {
	}

	@Override
	public void close() {
	}

	@Override
	public double right() {
		return centerpoint.getX() + bounds.getX()/2.0;
	}

	@Override
	public double left() {
		return centerpoint.getX() - bounds.getX()/2.0;
	}

	@Override
	public double top() {
		return centerpoint.getY() + bounds.getY()/2.0;
	}

	@Override
	public double bottom() {
		return centerpoint.getY() - bounds.getY()/2.0;
	}


}
