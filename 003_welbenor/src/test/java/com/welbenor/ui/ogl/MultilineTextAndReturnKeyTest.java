package com.welbenor.ui.ogl;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

/** UIMultilineText's line order read back from a window, and Return on a focused button in a menu. */
public class MultilineTextAndReturnKeyTest {

	@Test
	public void linesReadInOrderFromTheTop() {
		int w = 400, h = 300;
		// A real window is opened, so the test needs a display; end() in finally closes it even
		// when an assertion fails.
		glEEngine eng = new glEEngine("multiline", w, h);
		try {
			eng.setMode(glEEngine.game);
			eng.setCamLoc(new Coordinate(0.0, 0.0, 1.0));
			// The font path is relative to the working directory and reaches into the game
			// module's assets.
			eng.loadFont("../004_ld25/assets/defaultFont.gixf");
			UITextBox box = new UITextBox(new Coordinate(0, 0), 200, 100);
			box.setText("ab\ncd", eng);
			assertEquals("a line break starts a new line", "[0, 3, 6]", box.textData.toString());
			UIMultilineText t = new UIMultilineText(new Coordinate(0, 0), new Coordinate(200, 100));
			t.giveString("a");
			// Each giveString starts its own line, and the line break splits the second string
			// into two.
			t.giveString("bbbb\ncccccccc");
			eng.clear();
			t.draw(eng);
			eng.draw();
			ByteBuffer b = BufferUtils.createByteBuffer(w * h * 3);
			// glReadPixels puts row 0 at the bottom of the window.
			glReadPixels(0, 0, w, h, GL_RGB, GL_UNSIGNED_BYTE, b);
			eng.update();
			// rightmost lit column of each 15-pixel line band, from the top edge of the box (y 50) down
			int[] right = new int[3];
			for (int line = 0; line < 3; line++) {
				right[line] = -1;
				for (int y = 50 - 15 * line; y > 35 - 15 * line; y--)
					for (int x = 0; x < w; x++)
						if ((b.get(((h / 2 + y) * w + x) * 3) & 255) > 128)
							right[line] = Math.max(right[line], x);
			}
			assertTrue("a on the top line", right[0] > 0);
			// Line lengths 1, 4 and 8 give rightmost lit columns that increase only if the lines
			// are in this order.
			assertTrue("bbbb under it", right[1] > right[0]);
			assertTrue("cccccccc last", right[2] > right[1]);
		} finally {
			eng.end();
		}
	}

	@Test
	public void wrappedAndBrokenLinesKeepTheirOrder() {
		UIMultilineText t = new UIMultilineText(new Coordinate(0, 0), new Coordinate(200, 100)); // 24 a line
		// 26 letters wrap after 24, leaving bb on a line of its own.
		t.giveString("aaaaaaaaaaaaaaaaaaaaaaaabb");
		t.giveString("c\ndddddddddddddddddddddddd");
		assertEquals("[aaaaaaaaaaaaaaaaaaaaaaaa, bb, c, dddddddddddddddddddddddd]", t.splitLines.toString());
	}

	int seen = -1;
	MenuStackOGL stack = new MenuStackOGL();
	CursorInfo cursor = new CursorInfo(new Coordinate(0, 0), 3);
	KeyboardInfo keys = new KeyboardInfo(61);

	/** One frame, as GIXEngine.update() feeds the menus: the mouse at (x, 0), released there if click, with the given keys held. */
	void frame(int x, boolean click, int... held) {
		boolean[] k = new boolean[61];
		for (int i : held)
			k[i] = true;
		keys.sync(k);
		// Buttons are never shown held, only released, which is enough for a click.
		cursor.sync(new Coordinate(x, 0), new boolean[3], new boolean[] { click, false, false });
		stack.check(cursor, keys);
	}

	@Test
	public void returnGivesTheFocusedButtonsModeToDoStuff() {
		MenuOGL menu = new MenuOGL(stack) {
			public void doStuff() {
				seen = mode;
				mode = -1;
			}
		};
		menu.add(new UIButton(new Coordinate(0, 0), new Coordinate(40, 20), 7));
		menu.add(new UIButton(new Coordinate(100, 0), new Coordinate(40, 20), 8));
		stack.addMenu(menu);

		// x 100 is the second button's centre, so the click gives mode 8 and focuses that button.
		frame(100, true);
		assertEquals("the click", 8, seen);
		int[][] held = { { 23 }, { KeyboardInfo.RETURN }, {} }; // x, Return, none
		int[] want = { -1, 8, -1 }; // as the games see it: Return after another key
		for (int i = 0; i < held.length; i++) {
			// x 300 is off both buttons, so any mode seen comes from the keys.
			frame(300, false, held[i]);
			// Frame 2 gives -1 again because doStuff cleared the mode after Return.
			assertEquals("frame " + i, want[i], seen);
		}
	}

	@Test
	public void aNewerMenuOnTheSameLevelLeavesTheTypedKeysToTheOlderMenusTextInput() {
		MenuOGL older = new MenuOGL(stack), newer = new MenuOGL(stack);
		UITextInput input = new UITextInput(new Coordinate(0, 0), new Coordinate(200, 20), 3);
		older.add(input);
		newer.add(new UIText(new Coordinate(0, 100), "label", (byte) 0));
		stack.addMenu(older);
		stack.addMenu(newer);
		frame(0, false, 23); // x, an earlier key, so the letters come after a separator
		// The click at (0, 0) lands on the older menu's text input; the newer menu's label sits at
		// y 100.
		frame(0, true);
		frame(0, false, 16); // q
		frame(0, false, 17); // r
		assertEquals("qr", input.getText());
	}

	@Test
	public void backspaceOnAMenuWithoutActiveElements() {
		MenuOGL menu = new MenuOGL(stack);
		menu.add(new UIText(new Coordinate(0, 100), "label", (byte) 0));
		stack.addMenu(menu);
		frame(0, false, 23); // x
		// No assertion: the test fails only if Backspace throws.
		frame(0, false, KeyboardInfo.BACKSPACE);
	}
}
