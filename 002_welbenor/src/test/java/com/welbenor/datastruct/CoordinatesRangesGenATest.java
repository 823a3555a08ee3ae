/*
 * Checks that Coordinate's plain methods return changed copies while the _p forms change the
 * object and return it. It also checks that Coordinate_m rounds its copies after a number of
 * operations, that CountedAttributeList keeps a flag only while its count is above zero, and that
 * RangeList lists the ranges covering a point.
 */
package com.welbenor.datastruct;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** generation A's Coordinate and Coordinate_m, CountedAttributeList and RangeList. */
public class CoordinatesRangesGenATest {

	@Test
	public void coordinate_pFormsChangeInPlaceTheOthersCopy() {
		Coordinate a = new Coordinate(3, 4);
		// Worked out: (3,4,0) plus (1,1,2) is (4,5,2), minus (0.5,0.5) is (3.5,4.5,2), and doubled
		// is (7,9,4); a two-argument Coordinate has z 0.
		assertEquals("7.0 9.0 4.0", a.add(1, 1, 2).sub(new Coordinate(0.5, 0.5)).mult(2).toString());
		assertEquals("3.0 4.0 0.0", a.toString());
		assertSame(a, a.mult_p(2).sub_p(1, 2).add_p(new Coordinate(0, 0, 1)));
		// Worked out: doubled to (6,8,0), minus (1,2) is (5,6,0), plus z 1 is (5,6,1).
		assertEquals("5.0 6.0 1.0", a.toString());
		// 25 + 36 + 1 = 62.
		assertEquals(62, a.sqrpythag(), 0);
		assertTrue(a.isCloseEnough(new Coordinate(5.05, 5.95, 1), 0.1));
	}

	@Test
	public void coordinate_mRoundsCopiesOnceItsOperationsReachTheThreshold() {
		Coordinate_m c = new Coordinate_m(1.0 / 3, 0, 0);
		assertEquals(1.0 / 3, c.add(0, 0).getX(), 0);
		for (int i = 0; i < Coordinate_m.OP_THRESHOLD; i++)
			c.add_p(0, 0);
		// After OP_THRESHOLD in-place operations, a copy is rounded to five decimal places while
		// the object itself keeps the exact third.
		assertEquals(0.33333, c.add(0, 0).getX(), 0);
		assertEquals(1.0 / 3, c.getX(), 0);
	}

	@Test
	public void countedAttributeHoldsWhileCountedAboveZero() {
		CountedAttributeList l = new CountedAttributeList();
		l.count("lit");
		l.count("lit");
		l.uncount("lit");
		assertTrue(l.is("lit"));
		l.uncount("lit");
		assertFalse(l.is("lit") || l.is("dark") || l.flagExists("dark"));
		// The flag still exists once its count is back to zero, while a name that was never
		// counted does not exist and throws on uncount.
		assertTrue(l.flagExists("lit"));
		try {
			l.uncount("dark");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void rangeListGivesTheRangesOverAPoint() {
		RangeList<String> r = new RangeList<String>();
		// The third argument is a length: a covers 0 to 10, b covers 5 to 7, so 7.5 is outside it,
		// and c covers 8 to 8.5.
		r.add("a", 0, 10);
		r.add("b", 5, 2);
		r.add("c", 8, 0.5);
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), new HashSet<String>(r.rangesAt(6)));
		assertEquals(Arrays.asList("a"), r.rangesAt(7.5));
		assertTrue(r.remove("a"));
		assertEquals(Arrays.asList("c"), r.rangesAt(8.2));
		assertTrue(r.rangesAt(0).isEmpty());
	}
}
