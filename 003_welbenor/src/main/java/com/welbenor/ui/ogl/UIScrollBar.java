/*
 * Builds a scroll bar from a decrement button, a slider track and an increment button set end to
 * end along the long axis. They are laid out lengthwise first and turned upright by rotate when
 * the given height exceeds the width. Reading the value and resizing pass straight through to the
 * slider, which holds the value. On a left press or click each child tests the cursor, and the
 * combined mode decides whether the slider steps up or down.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;

public class UIScrollBar extends UIActiveElement {

	UIButton inc,dec;
	UISlider slider;
	Coordinate bounds;

	private static final int INC_PRESSED = 1;
	private static final int DEC_PRESSED = 2;
	private static final int SLIDER_PRESSED = 0;

	public UIScrollBar(Coordinate center, Coordinate bounds, int mode) {
		super(center, mode);
		this.bounds = bounds;


		double thickness = bounds.getX();
		double length = bounds.getY();
		if(bounds.getY()<bounds.getX()) {
			double temp = bounds.getX();
			thickness = bounds.getY();
			length = temp;
		}
		// Button size grows with the square root of the thickness, floored at thickness 10 and
		// capped at 25: thickness 40 gives 10*sqrt(4) = 20, while 90 would give 30 and is cut to
		// 25.
		double buttonWidth = Math.min(25,10*Math.sqrt(Math.max(thickness, 10)/10.0));
		// For length 200 and buttons 20 wide the nudge is 80, so the slider spans -80..80 and the
		// buttons sit at ±90, filling the whole length.
		double sliderNudge = (length/2.0-buttonWidth);
		inc = new UIButton(new Coordinate(sliderNudge+buttonWidth/2.0,0).add(center), new Coordinate(buttonWidth,thickness), INC_PRESSED);
		dec = new UIButton(new Coordinate(-sliderNudge-buttonWidth/2.0,0).add(center), new Coordinate(buttonWidth,thickness), DEC_PRESSED);
		slider = new UISlider(center, new Coordinate(sliderNudge*2.0,thickness), SLIDER_PRESSED);
		this.bounds = new Coordinate(length,thickness); // laid out lengthwise, as the parts; rotate() turns it
		// This reads the constructor parameter, which shadows the field reassigned just above.
		if(bounds.getY()>bounds.getX())
			rotate();
	}

	public double getValue() {
		return slider.getValue();
	}

	private void rotate() {
		// Swapping each button's offset components moves a button at (+90,0) to (0,+90) relative
		// to the center.
		Coordinate incOffset = inc.getCenter().sub(centerpoint);
		inc.setCenter(new Coordinate(incOffset.getY(), incOffset.getX()).add(centerpoint));
		inc.rotate();
		Coordinate decOffset = dec.getCenter().sub(centerpoint);
		dec.setCenter(new Coordinate(decOffset.getY(), decOffset.getX()).add(centerpoint));
		dec.rotate();
		Coordinate sliderBounds = slider.getBounds();
		slider = new UISlider(centerpoint, new Coordinate(sliderBounds.getY(),sliderBounds.getX()), SLIDER_PRESSED);
		bounds = new Coordinate(bounds.getY(),bounds.getX());
	}

	public double getRatio() {
		return slider.getRatio();
	}

	public void draw(glEEngine eng) {
		slider.draw(eng);
		inc.draw(eng);
		dec.draw(eng);
	}

	public void resize(double range) {
		slider.resize(range);
	}

	public void setIncrementAmount(double inc) {
		slider.setIncrementAmount(inc);
	}

	public void testForActive(CursorInfo mouse) {
		int activeType = -1;
		if(mouse.pressed(CursorInfo.LEFT) || mouse.clicked(CursorInfo.LEFT)) {
			mouse.pressLoc(CursorInfo.LEFT).sub(this.centerpoint);
			inc.testForActive(mouse);
			dec.testForActive(mouse);
			slider.testForActive(mouse);
			// activeType starts at -1; INC_PRESSED steps the slider up, DEC_PRESSED steps it down,
			// and SLIDER_PRESSED (0) only sets toggleActiveMode.
			activeType = Math.max(Math.max(Math.max(activeType,inc.getMode()),dec.getMode()),slider.getMode());

			if(activeType!=-1) {
				toggleActiveMode = true;

				switch(activeType) {
				case INC_PRESSED:
					System.out.println("Incrementing");
					slider.increment();
					break;
				case DEC_PRESSED:
					System.out.println("Decrementing");
					slider.decrement();
					break;
				}
			}
		}
		makeActive();
	}

	public void close() {

	}

	public void setActiveAppearance() {

	}

	public void setAppearance() {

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
