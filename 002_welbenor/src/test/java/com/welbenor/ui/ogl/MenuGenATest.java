package com.welbenor.ui.ogl;

import static org.junit.Assert.*;

import org.junit.Test;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

/** 003's widgets in generation A's menu (002's MenuOGL and UIText first), fed as GIXEngine.update() feeds them. */
public class MenuGenATest {
	int seen = -1;
	MenuStackOGL stack = new MenuStackOGL();
	/**
	 * Records the mode and resets it to -1, so seen shows only a mode set during the latest frame.
	 */
	MenuOGL menu = new MenuOGL(stack) {
		public void doStuff() {
			seen = mode;
			mode = -1;
		}
	};
	CursorInfo cursor = new CursorInfo(new Coordinate(0, 0), 3);
	/**
	 * Must match the 61 keys built in frame().
	 */
	KeyboardInfo keys = new KeyboardInfo(61);

	/** One frame: the mouse at (x, y) (y up), released there if click, with the given keys held. */
	void frame(int x, int y, boolean click, int... held) {
		boolean[] k = new boolean[61];
		for (int i : held)
			k[i] = true;
		keys.sync(k);
		// The cursor takes y down, hence -y. The third array marks the button released.
		cursor.sync(new Coordinate(x, -y), new boolean[3], new boolean[] { click, false, false });
		stack.check(cursor, keys);
	}

	@Test
	public void textInputTakesTypedKeysAndReturnGivesTheFocusedButtonsMode() {
		UITextInput input = new UITextInput(new Coordinate(0, 0), new Coordinate(200, 20), 3);
		menu.add(input);
		menu.add(new UIButton(new Coordinate(0, 100), new Coordinate(40, 20), 8));
		stack.addMenu(menu);
		// A click on the input gives its mode, 3.
		frame(0, 0, true);
		assertEquals(3, seen);
		// Both keys are held in the same frame and typed in this order.
		frame(0, 0, false, 7, 8); // h and i
		assertEquals("hi", input.getText());

		menu.behaviorOnActiveChange = MenuOGL.CHANGE_TO_ANY_ELEMENT; // the button takes the keys from the input
		frame(0, 100, true);
		assertEquals(8, seen);
		// A frame without input leaves mode at -1.
		frame(0, 0, false);
		assertEquals(-1, seen);
		frame(0, 0, false, KeyboardInfo.RETURN);
		assertEquals("Return on the focused button", 8, seen);
		assertEquals("hi", input.getText());
	}

	@Test
	public void aNewerMenuOnTheSameLevelLeavesTheTypedKeysToTheOlderMenusTextInput() {
		UITextInput input = new UITextInput(new Coordinate(0, 0), new Coordinate(200, 20), 3);
		menu.add(input);
		MenuOGL newer = new MenuOGL(stack);
		newer.add(new UIText(new Coordinate(0, 100), "label", 0));
		stack.addMenu(menu);
		stack.addMenu(newer);
		frame(0, 0, false, 23); // x, an earlier key, so the letters come after a separator
		frame(0, 0, true);
		frame(0, 0, false, 16); // q
		frame(0, 0, false, 17); // r
		assertEquals("qr", input.getText());
	}

	@Test
	public void tabMovesTheFocusAndTheTypedKeysToTheNextElementAndBackspaceDoesNot() {
		UIButton button = new UIButton(new Coordinate(0, 100), new Coordinate(40, 20), 8);
		UITextInput input = new UITextInput(new Coordinate(0, 0), new Coordinate(200, 20), 3);
		menu.add(button);
		menu.add(input);
		stack.addMenu(menu);
		frame(0, 0, false, 23); // x, an earlier key, so the keys come after a separator; a frame without keys after each
		frame(0, 0, false);
		frame(0, 0, false, KeyboardInfo.BACKSPACE);
		frame(0, 0, false);
		frame(0, 0, false, KeyboardInfo.RETURN);
		assertEquals("Backspace moves no focus", -1, seen);
		frame(0, 0, false);
		frame(0, 0, false, KeyboardInfo.TAB);
		frame(0, 0, false);
		// Tab after a key-free frame, so it counts as a new press.
		assertTrue(button.focused);
		frame(0, 0, false, KeyboardInfo.RETURN);
		assertEquals("Return on the button Tab focused", 8, seen);
		frame(0, 0, false);
		frame(0, 0, false, KeyboardInfo.TAB);
		frame(0, 0, false);
		// A second Tab wraps back to the input, and the next typed key lands there.
		assertFalse(button.focused);
		frame(0, 0, false, 7); // h
		assertEquals("h", input.getText());
	}

	@Test
	public void tabOnAMenuWithoutActiveElementsDoesNothing() {
		menu.add(new UIText(new Coordinate(0, 100), "label", 0));
		stack.addMenu(menu);
		// x and then a key-free frame, so Tab is a new press.
		frame(0, 0, false, 23);
		frame(0, 0, false);
		frame(0, 0, false, KeyboardInfo.TAB);
		assertEquals(-1, seen);
	}
}
