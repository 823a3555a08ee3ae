package com.welbenor.ui.ogl;

import static org.junit.Assert.*;

import java.util.function.DoubleSupplier;

import org.junit.Test;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

/**
 * Sliders and scroll bars of both orientations, pressed and dragged through
 * CursorInfo and a menu stack the way GIXEngine feeds them.
 */
public class SliderScrollBarAxisTest {

	static final int MODE = 5;

	MenuStackOGL stack = new MenuStackOGL();
	MenuOGL menu = new MenuOGL(stack);
	CursorInfo cursor = new CursorInfo(new Coordinate(0, 0), 3);
	KeyboardInfo keys = new KeyboardInfo(61);

	/** One frame with the mouse at p (y up, as the widgets see it); returns whether the menu took the input. */
	boolean frame(Coordinate p, boolean held) {
		// Cleared each frame so an assertion never reads a mode left from an earlier frame.
		menu.mode = -1;
		cursor.sync(new Coordinate(p.getX(), -p.getY()), new boolean[] { held, false, false },
				new boolean[] { !held, false, false });
		return stack.check(cursor, keys);
	}

	/**
	 * Presses where the bar would be if transposed (a miss), then on the long axis at +at
	 * from the centre, drags to -to, and releases. long axis is x when wide, y when tall.
	 */
	void drive(UIActiveElement w, Coordinate center, boolean tall, double at, double to, double len,
			DoubleSupplier ratio, boolean occludes) {
		menu.add(w);
		stack.addMenu(menu);
		// The across point is at distance at off the thin side, outside the bar's thickness (10
		// for the slider, 80 for the scroll bar).
		Coordinate across = tall ? new Coordinate(at, 0) : new Coordinate(0, at);
		Coordinate along = tall ? new Coordinate(0, at) : new Coordinate(at, 0);
		Coordinate back = tall ? new Coordinate(0, -to) : new Coordinate(-to, 0);

		// A miss leaves the ratio at 0.
		assertFalse(frame(center.add(across), true));
		assertEquals(-1, menu.mode);
		assertEquals(0, ratio.getAsDouble(), 1e-9);

		// Only sliders report taking the input; scroll bars set the mode but return false.
		assertEquals(occludes, frame(center.add(along), true));
		assertEquals(MODE, menu.mode);
		// The ratio runs 0..1 along len: the slider at 40 of 100 gives 0.9, and the scroll bar at
		// 70 of 350 gives 0.7.
		assertEquals(0.5 + at / len, ratio.getAsDouble(), 1e-9);

		frame(center.add(back), true);
		// Dragging to -25 of 100 gives 0.25, as does -87.5 of 350.
		assertEquals(0.5 - to / len, ratio.getAsDouble(), 1e-9);
		frame(center.add(back), false);
		// Releasing leaves the ratio where the drag put it.
		assertEquals(0.5 - to / len, ratio.getAsDouble(), 1e-9);
	}

	@Test
	public void wideSlider() {
		Coordinate c = new Coordinate(50, 20);
		UISlider s = new UISlider(c, new Coordinate(100, 10), MODE);
		assertFalse(s.isVertical());
		s.rescale(10);
		assertEquals(0.1, s.barSize, 1e-9); // a tenth of the range shows a tenth of the slider
		drive(s, c, false, 40, 25, 100, s::getRatio, true);
	}

	@Test
	public void tallSlider() {
		Coordinate c = new Coordinate(50, 20);
		UISlider s = new UISlider(c, new Coordinate(10, 100), MODE);
		assertTrue(s.isVertical());
		s.setSize(new Coordinate(10, 100));
		assertEquals(1, s.barSize, 1e-9); // the whole range shows the whole slider
		drive(s, c, true, 40, 25, 100, s::getRatio, true);
	}

	// 80 thick: buttons 25 long at each end, so the slider between them is 350 long.
	@Test
	public void horizontalScrollBar() {
		Coordinate c = new Coordinate(30, -40);
		UIScrollBar b = new UIScrollBar(c, new Coordinate(400, 80), MODE);
		drive(b, c, false, 70, 87.5, 350, b::getRatio, false);
	}

	@Test
	public void verticalScrollBar() {
		Coordinate c = new Coordinate(30, -40);
		UIScrollBar b = new UIScrollBar(c, new Coordinate(80, 400), MODE);
		// A tall bar keeps its given width and height, unswapped.
		assertEquals(80, b.right() - b.left(), 1e-9);
		assertEquals(400, b.top() - b.bottom(), 1e-9);
		drive(b, c, true, 70, 87.5, 350, b::getRatio, false);
	}
}
