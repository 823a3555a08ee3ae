package com.welbenor.ui.ogl;

import static org.junit.Assert.*;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

import org.junit.Test;

/** a UIButton clicked on a MenuOGL in a MenuStackOGL gives its mode to doStuff(), as GIXEngine checks menus. */
public class MenuButtonClickTest {

	int done = -1;
	MenuStackOGL stack = new MenuStackOGL();
	MenuOGL menu = new MenuOGL(stack) {
		public void doStuff() {
			if (mode != -1)
				done = mode;
			// Clearing mode here keeps a later frame from reporting the same button again.
			mode = -1;
		}
	};
	CursorInfo cursor = new CursorInfo(new Coordinate(400, 300), 3);
	KeyboardInfo keys = new KeyboardInfo(61);

	/** One frame with the mouse at (x, y), y up from the centre; returns whether the menus took the input. */
	boolean frame(double x, double y, boolean held, boolean released) {
		// y is negated because sync takes window direction and CursorInfo flips it, so y here is
		// up.
		cursor.sync(new Coordinate(x, -y), new boolean[] { held, false, false }, new boolean[] { released, false, false });
		keys.sync(new boolean[61]);
		return stack.check(cursor, keys);
	}

	@Test
	public void clickOnTheButtonGivesItsModeToDoStuff() {
		menu.add(new UIButton(new Coordinate(100, 50), new Coordinate(80, 40), 4, "Go"));
		stack.addMenu(menu);
		// The press alone is taken but gives doStuff no mode; the mode comes with the release.
		assertTrue(frame(110, 60, true, false));
		assertEquals(-1, done);
		assertTrue(frame(110, 60, false, true));
		assertEquals(4, done);
		done = -1;
		// A press beside the button first, so the next release is a whole click that misses.
		frame(0, 0, true, false);
		assertFalse(frame(0, 0, false, true)); // a click beside it is not taken
		assertEquals(-1, done);
	}

	@Test
	public void aMenuUnderOneThatTookTheClickIsStillChecked() {
		MenuOGL newer = new MenuOGL(stack);
		// Both buttons sit at the same place; the newer menu's has mode 2, but only the older
		// menu's doStuff records.
		newer.add(new UIButton(new Coordinate(0, 0), new Coordinate(80, 40), 2));
		menu.add(new UIButton(new Coordinate(0, 0), new Coordinate(80, 40), 4));
		stack.addMenu(menu);
		stack.addMenu(newer);
		frame(0, 0, true, false);
		// The click still reaches the older menu's button, mode 4.
		assertTrue(frame(0, 0, false, true));
		assertEquals(4, done);
	}

	@Test
	public void removingTheOnlyMenuOfALowerLevelKeepsTheTopLevel() {
		MenuOGL top = new MenuOGL(stack);
		top.top = true;
		stack.addMenu(menu);
		stack.addMenu(top);
		stack.removeMenu(menu);
		assertEquals(1, stack.getDepth());
		assertSame(top, stack.getMenu());
	}
}
