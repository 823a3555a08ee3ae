package com.welbenor.ui;

import static org.junit.Assert.*;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.datastruct.Coordinate;

import org.junit.Test;

/** CursorInfo and KeyboardInfo fed from GIXVariables as GIXEngine.update() feeds them (800x600 window). */
public class InputStateTest {

	static final Coordinate SIZE = new Coordinate(800, 600);
	/**
	 * GIXVariables arrays are static and shared between tests; poll only ever writes index 0 of
	 * the mouse arrays.
	 */
	CursorInfo cursor = new CursorInfo(SIZE.mult(.5), GIXVariables.mouseButtons.length);
	KeyboardInfo keys = new KeyboardInfo(GIXVariables.keyPresses.length);

	/** One poll: mouse at window pixel (x, y), left button held or released since the last poll. */
	void poll(double x, double y, boolean held, boolean released) {
		GIXVariables.mousePosition = new Coordinate(x, y);
		GIXVariables.mouseButtons[0] = held;
		GIXVariables.mouseButtonsReleased[0] = released;
		// The window centre (400, 300) is taken off, so pixel (500, 100) reaches CursorInfo as
		// (100, -200).
		cursor.sync(GIXVariables.mousePosition.sub(SIZE.mult(.5)), GIXVariables.mouseButtons,
				GIXVariables.mouseButtonsReleased);
		keys.sync(GIXVariables.keyPresses);
	}

	@Test
	public void cursorIsCentredYUpAndClicksForOnePoll() {
		poll(500, 100, true, false);
		assertTrue(cursor.pressed(0) && !cursor.clicked(0));
		// CursorInfo stores y flipped: (100, -200) in gives 100 above and 100 right of the centre.
		assertEquals("100.0 200.0 0.0", cursor.pressLoc(0).toString());
		poll(550, 100, false, true);
		// The release 50 pixels right of the press counts as a drag and still as a click.
		assertTrue(cursor.clicked(0) && !cursor.pressed(0) && cursor.dragged(0));
		assertTrue(cursor.clicked());
		assertEquals("150.0 200.0 0.0", cursor.releaseLoc(0).toString());
		poll(550, 100, false, false);
		// A click lasts one poll only; a poll with nothing released clears it.
		assertFalse(cursor.clicked(0) || cursor.clicked());
	}

	@Test
	public void keyPressesAreBufferedWithShiftAndReadAsChars() {
		GIXVariables.keyPresses[KeyboardInfo.LSHIFT] = true;
		poll(0, 0, false, false);
		GIXVariables.keyPresses['h' - 'a'] = true;
		poll(0, 0, false, false);
		// Shift is let go before the third poll, yet the buffered h still reads as H.
		GIXVariables.keyPresses[KeyboardInfo.LSHIFT] = false;
		GIXVariables.keyPresses['h' - 'a'] = false;
		GIXVariables.keyPresses[37 + 2] = true; // digit 2
		poll(0, 0, false, false);
		String typed = "";
		while (keys.hasNext()) { // as a menu hands keys to its text field
			char c = keys.keyAsChar();
			if (c != 0)
				typed += c;
			keys.nextKey();
		}
		assertEquals("H2", typed);
	}
}
