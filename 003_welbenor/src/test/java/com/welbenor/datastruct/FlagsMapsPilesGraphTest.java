/*
 * Checks that Coordinate's arithmetic returns new coordinates and leaves its operands as they
 * were. It checks BitFlag's per-flag and per-byte tests and its containment test, and that
 * BidirectionalMap keeps both directions in step when a key or a value is replaced. It also checks
 * that ArrayPile keeps only the latest items, that CountedAttributeList holds an attribute while
 * its count is above zero, and that Graph.disconnect removes the links both ways.
 */
package com.welbenor.datastruct;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * generation B's vector maths, BitFlag, BidirectionalMap, ArrayPile,
 * CountedAttributeList and Graph.disconnect.
 */
public class FlagsMapsPilesGraphTest {

	@Test
	public void coordinateMathsGivesNewCoordinates() {
		Coordinate a = new Coordinate(3, 4), b = new Coordinate(1, 1, 2);
		// (3,4,0) + (1,1,2) = (4,5,2); subtracting 0.5 from x and y gives (3.5,4.5,2), and
		// doubling gives (7,9,4). a still prints 3.0 4.0 0.0 afterwards.
		assertEquals("7.0 9.0 4.0", a.add(b).sub(0.5, 0.5).mult(2).toString());
		assertEquals("3.0 4.0 0.0", a.toString());
		assertEquals(5, a.pythag(), 0);
		// Squared distance to (1,1,2) is 2² + 3² + 2² = 4 + 9 + 4 = 17.
		assertEquals(17, a.sqrpythag(b), 0);
		assertTrue(a.isCloseEnough(new Coordinate(3.05, 3.95), 0.1));
		// The same x and y pass, but a z of 0.2 fails, so z counts in the closeness test.
		assertFalse(a.isCloseEnough(new Coordinate(3.05, 3.95, 0.2), 0.1));
	}

	@Test
	public void bitFlagSetsTestsAndContains() {
		BitFlag f = new BitFlag(12);
		f.on(3);
		f.on(10);
		f.on(11);
		f.off(11);
		assertTrue(f.test(3) && f.test(10) && !f.test(11) && f.any());
		assertTrue(f.test(0x04, 1)); // flag 10 is bit 2 of byte 1
		// A fresh BitFlag has nothing set.
		assertFalse(f.test(0x08, 1) || new BitFlag().any());
		BitFlag same = new BitFlag(12);
		same.on(3);
		same.on(10);
		assertTrue(f.contains(same));
		same.on(5);
		assertFalse(f.contains(same));
		BitFlag more = new BitFlag(16);
		more.on(15);
		assertFalse(f.contains(more)); // more flags than f holds
	}

	@Test
	public void bidirectionalMapAnswersBothWays() {
		BidirectionalMap<String, Integer> m = new BidirectionalMap<String, Integer>();
		m.put("k", 5);
		// Putting k again replaces 5 with 6 in both directions.
		m.put("k", 6);
		assertEquals(Integer.valueOf(6), m.get("k"));
		assertEquals("k", m.getByVal(6));
		assertNull(m.getByVal(5)); // the replaced value answers no more
		Map<String, Integer> more = new HashMap<String, Integer>();
		more.put("a", 1);
		more.put("b", 2);
		m.putAll(more);
		// The keys are k, a and b.
		assertEquals(3, m.size());
		assertEquals("b", m.getByVal(2));
		m.removeByVal(1);
		m.remove("b");
		assertFalse(m.containsKey("a") || m.containsValue(2));
		assertEquals(1, m.size());
		m.put("n", 6); // 6 moves from k to n: k maps to nothing more
		assertFalse(m.containsKey("k"));
		assertEquals("n", m.getByVal(6));
	}

	@Test
	public void arrayPileKeepsTheLastItemsOldestFirst() {
		ArrayPile<String> p = new ArrayPile<String>(3);
		// split("") gives the five letters a to e one by one; the pile of 3 keeps the last three,
		// oldest first.
		for (String s : "abcde".split(""))
			p.add(s);
		assertEquals("cde", p.get(0) + p.get(1) + p.get(2));
	}

	@Test
	public void countedAttributeHoldsWhileCountedAboveZero() {
		CountedAttributeList l = new CountedAttributeList();
		l.count("wet");
		l.count("wet");
		l.uncount("wet");
		assertTrue(l.is("wet"));
		l.uncount("wet");
		assertFalse(l.is("wet") || l.is("dry"));
		// Uncounting an attribute that was never counted throws.
		try {
			l.uncount("dry");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void disconnectRemovesEveryLinkBetweenTheTwoNodes() {
		Graph<String> g = new Graph<String>();
		for (String n : new String[] { "A", "B", "C" })
			g.createNode(n);
		g.connect("A", "B", 1);
		// Two links between A and B with different weights; one disconnect must remove both.
		g.connect("A", "B", 2);
		g.connect("A", "C", 1);
		g.disconnect("A", "B");
		assertFalse(g.connected("A", "B") || g.connected("B", "A"));
		assertTrue(g.connected("A", "C") && g.connected("C", "A"));
	}
}
