package com.welbenor.ui;

import com.welbenor.datastruct.Coordinate;

/**
 * This class is a really dumb class that handles a virtual
 * position cursor. Sync from a hardware interface, return
 * various information from that, and use those to trigger
 * some logic. Or a lot of logic.
 *
 */
public class CursorInfo {
	public static final int LEFT = 0, RIGHT = 1, MIDDLE = 2;
	public static final Coordinate notOnScreen = new Coordinate(Double.NaN,
			Double.NaN, 0.0);

	protected Coordinate correctionFactor = new Coordinate(0.0, 0.0, 0.0);
	Coordinate[] pressLocs, releaseLocs;
	boolean[] presses, clicked;
	Coordinate location = new Coordinate(0.0, 0.0, 0.0);
	int mode = -1;
	boolean anyClick = false;

	public CursorInfo(Coordinate correction, int bSize) {
		correctionFactor = correction;
		pressLocs = new Coordinate[bSize];
		releaseLocs = new Coordinate[bSize];
		presses = new boolean[bSize];
		clicked = new boolean[bSize];
	}

	public void setPosition(Coordinate c) {
		location = c;
	}

	public void setPress(Coordinate c, int button) {
		presses[button] = true;
		pressLocs[button] = c;
	}

	public void setRelease(Coordinate c, int button) {
		anyClick = true;
		presses[button] = false;
		clicked[button] = true;
		releaseLocs[button] = c;
	}

	public void clear() {
		anyClick = false;
		for (int i = 0; i < presses.length; i++) {
			presses[i] = false;
			clicked[i] = false;
			releaseLocs[i] = notOnScreen;
			pressLocs[i] = notOnScreen;
		}
	}

	public void clear(int button) {
		presses[button] = false;
		clicked[button] = false;
		releaseLocs[button] = notOnScreen;
		pressLocs[button] = notOnScreen;
	}

	public boolean pressed(int button) {
		return presses[button];
	}

	public boolean clicked() {
		return anyClick;
	}

	public boolean clicked(int button) {
		return clicked[button];
	}

	/**
	 * Integer X and Y of the press are compared with the release if the button was clicked,
	 * otherwise with the current location. If the button is neither pressed nor clicked, the
	 * result is false.
	 */
	public boolean dragged(int button) {
		boolean equalPress = true;
		// The if/else below is the whole body of this if.
		if (presses[button] || clicked[button])
			if (clicked[button]) {
				for (int i = 0; i < 2; i++) {
					if (pressLocs[button].getInt(i) != releaseLocs[button]
							.getInt(i)) {
						equalPress = false;
					}
				}
			} else {
				for (int i = 0; i < 2; i++) {
					if (pressLocs[button].getInt(i) != location.getInt(i)) {
						equalPress = false;
					}
				}
			}
		return !equalPress;
	}

	public Coordinate pressLoc(int button) {
		return pressLocs[button];
	}

	public Coordinate releaseLoc(int button) {
		return releaseLocs[button];
	}

	public Coordinate position() {
		return location;
	}

	/**
	 * Sets the mode this cursor is bound to.
	 * @param m - the mode
	 */
	public void bindMode(int m) {
		mode = m;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Copies a given set of button presses into this cursor
	 * The length of the button press arrays is ASSUMED to be
	 * no greater than that of presses[].
	 * @see com.welbenor.ui.CursorInfo#clear()
	 * @param position - the cartesian position of the cursor
	 * @param buttonP - press states of buttons
	 * @param buttonC - click states of buttons
	 */
	public void sync(Coordinate position, boolean[] buttonP, boolean[] buttonC) {
		// Only X and Y are kept, and Y is flipped.
		location = new Coordinate(position.getX(), -position.getY());
		for (int i = 0; i < buttonP.length; i++) {
			// The press location is captured only on the transition to pressed, so it stays at the
			// spot where the button went down for as long as the button is held.
			if (!presses[i]) {
				pressLocs[i] = notOnScreen;
				if (buttonP[i]) {
					presses[i] = true;
					pressLocs[i] = location;
				}
			}
			// This is assigned unconditionally, so a button reported up is released here.
			presses[i] = buttonP[i];
		}
		for (int i = 0; i < buttonC.length; i++) {
			if (!clicked[i]) {
				releaseLocs[i] = notOnScreen;
				if (buttonC[i]) {
					clicked[i] = true;
					releaseLocs[i] = location;
				}
			}
			clicked[i] = buttonC[i];
		}
		boolean purgeClicked = false;
		for (int i = 0; i < buttonC.length; i++) {
			if (buttonC[i])
				purgeClicked = true;
		}
		// anyClick reflects only this sync's click array, not earlier ones.
		anyClick = purgeClicked;
	}

}
