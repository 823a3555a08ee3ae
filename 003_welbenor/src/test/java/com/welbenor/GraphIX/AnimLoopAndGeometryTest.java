package com.welbenor.GraphIX;

import static org.junit.Assert.*;

import org.junit.Test;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.math.Geometry;

/**
 * glEAnim's frame clock and loop rules, on a plain animation and on a
 * glEAnimMultizoom, and Geometry.contains at the edges of its box.
 */
public class AnimLoopAndGeometryTest {

	static glEImage img(int id) {
		return new glEImage(id, new Coordinate(0, 0), new Coordinate(8, 8));
	}

	/** The frame shown after each of n calls to next(). */
	static String steps(glEAnim a, int n) {
		String s = "";
		for (int i = 0; i < n; i++) {
			a.next();
			s += a.currImage;
		}
		return s;
	}

	@Test
	public void clockAdvancesOneFramePerWholePeriodAndKeepsTheRemainder() {
		// The arguments are frames, loops and ms per frame: 100 ms here.
		glEAnim a = new glEAnim(new glEImage[] { img(1), img(2), img(3) }, 0, 100);
		a.setLoops(-1);
		a.start();
		long t0 = a.lastFrameTime;
		// 99 ms is short of one period, so no advance.
		a.next(t0 + 99);
		assertEquals(0, a.currImage);
		a.next(t0 + 100);
		assertEquals(1, a.currImage);
		// Ticks at 200 and 300 give 1 to 2 to 0. The 50 ms left over carries, so 400 is the next
		// tick.
		a.next(t0 + 350); // two more periods: wraps, looping for ever
		assertEquals(0, a.currImage);
		a.next(t0 + 399);
		assertEquals(0, a.currImage);
		a.next(t0 + 400);
		assertSame(a.frames[1], a.current());
	}

	@Test
	public void loopRules() {
		glEImage[] f = { img(1), img(2), img(3) };
		// -1 loops for ever. Each next() without a time advances one frame from 0, so 1 comes
		// first.
		assertEquals("12012012", steps(new glEAnim(f, -1, 10), 8));
		// With loops 2, the animation wraps back to frame 0 twice before holding on the last
		// frame.
		glEAnim twice = new glEAnim(f, 2, 10);
		assertEquals("120120122", steps(twice, 9)); // two more loops, then hold
		assertTrue(twice.atEnd());
		glEAnim once = new glEAnim(f, 0, 10);
		once.next(once.lastFrameTime + 100000);
		assertEquals(2, once.currImage); // held at the end however long it runs
		// Out-of-range frames are ignored.
		once.setFrame(3);
		once.setFrame(-1);
		assertEquals(2, once.currImage);
	}

	@Test
	public void multizoomInheritsTheClockAndLoops() {
		glEImage[][] f = { { img(1), img(11) }, { img(2), img(12) }, { img(3) } };
		// One image per zoom level in each frame. Frame 2 has only level 0, so current(1) is null
		// there.
		glEAnimMultizoom m = new glEAnimMultizoom(f, 1, 50);
		assertEquals(3, m.numFrames());
		// 3 frames of 50 ms each.
		assertEquals(150, m.animLength());
		m.start();
		long t0 = m.lastFrameTime;
		m.next(t0 + 120); // two periods
		assertSame(f[2][0], m.current());
		assertNull(m.current(1));
		m.next(t0 + 150); // wraps, using up the one loop
		assertSame(f[0][1], m.current(1));
		m.next(t0 + 1000); // then holds at the end
		assertTrue(m.atEnd());
		assertEquals("2", steps(m, 1));
		// The copy starts over at frame 0 with its own loops, not at the end where m holds.
		glEAnimMultizoom c = m.copy();
		assertSame(f[0][0], c.current());
		assertEquals("12", steps(c, 2));
	}

	@Test
	public void containsIncludesTheEdgesAroundTheCentre() {
		// A 10 by 4 box centred on the origin covers -5..5 and -2..2, edges included. (3,3) falls
		// outside in y.
		Coordinate size = new Coordinate(10, 4);
		assertTrue(Geometry.contains(size, new Coordinate(0, 0)));
		assertTrue(Geometry.contains(size, new Coordinate(5, 2)));
		assertTrue(Geometry.contains(size, new Coordinate(-5, -2)));
		assertTrue(Geometry.contains(size, new Coordinate(5, -2)));
		assertFalse(Geometry.contains(size, new Coordinate(5.01, 0)));
		assertFalse(Geometry.contains(size, new Coordinate(-5.01, 0)));
		assertFalse(Geometry.contains(size, new Coordinate(0, 2.01)));
		assertFalse(Geometry.contains(size, new Coordinate(0, -2.01)));
		assertFalse(Geometry.contains(size, new Coordinate(3, 3)));
	}
}
