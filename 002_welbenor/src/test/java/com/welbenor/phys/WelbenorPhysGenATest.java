/*
 * Checks the grid behind Physics against brute force. Objects are added, moved and refreshed, or
 * removed, and after each stage the pairs Physics reports must equal every pair of overlapping or
 * touching circles. Pairs are compared as sorted index keys, so order does not matter but a
 * duplicate fails. Further tests check the intercept angle and time maths, that removing an object
 * moved before a refresh drops it from the grid, and that a PhysObject built from arrays keeps a
 * warning.
 */
package com.welbenor.phys;

import static org.junit.Assert.assertEquals;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** Generation A (002) physics: the spatial hashing grid behind Physics, intercept maths, PhysObject. */
public class WelbenorPhysGenATest {
	static List<String> brute(List<PhysObject> all, List<PhysObject> live) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < live.size(); i++)
			for (int j = i + 1; j < live.size(); j++) {
				PhysObject a = live.get(i), b = live.get(j);
				double r = a.getRadius() + b.getRadius();
				// Squared distance against squared radius sum counts touching circles and avoids a
				// square root.
				if (a.getPosition().sqrpythag(b.getPosition()) <= r * r)
					out.add(key(all, a, b));
			}
		Collections.sort(out);
		return out;
	}

	static String key(List<PhysObject> all, PhysObject a, PhysObject b) {
		int i = all.indexOf(a), j = all.indexOf(b);
		// Puts the smaller index first, so a pair gives the same key in either order.
		return Math.min(i, j) + "-" + Math.max(i, j);
	}

	static List<String> reported(Physics p, List<PhysObject> all) {
		List<String> out = new ArrayList<String>();
		// Each cell array holds pairs in adjacent slots and ends at the first null or at its
		// length.
		for (PhysObject[] cell : p.getCollidablePairs())
			for (int i = 0; i < cell.length && cell[i] != null; i += 2)
				out.add(key(all, cell[i], cell[i + 1]));
		Collections.sort(out);
		return out;
	}

	@Test
	public void gridReportsExactlyTheBruteForcePairs() {
		Random rnd = new Random(12);
		Physics p = new Physics();
		p.initQuadTree(1000, 1000, 10);
		List<PhysObject> all = new ArrayList<PhysObject>(), live = new ArrayList<PhysObject>();
		// These four sit at (-2,-2), (3,-2), (-2,3) and (3,3) with radius 4; even the diagonal
		// distance of about 7.07 is within 8, so all six pairs cross cells and must each be
		// reported once.
		for (int k = 0; k < 504; k++) { // the first four sit around the cell corner at (0,0)
			PhysObject o = new PhysObject(k < 4 ? new Coordinate(k % 2 == 0 ? -2 : 3, k < 2 ? -2 : 3)
					: new Coordinate(rnd.nextDouble() * 960 - 480, rnd.nextDouble() * 960 - 480));
			o.setRadius(k < 4 ? 4 : 3 + rnd.nextDouble() * 6);
			all.add(o);
			live.add(o);
			p.add(o);
		}
		assertEquals(brute(all, live), reported(p, all));
		// This moves objects 4 to 299, so refresh must move them to their new cells.
		for (int k = 4; k < 300; k++)
			all.get(k).setPosition(new Coordinate(rnd.nextDouble() * 960 - 480, rnd.nextDouble() * 960 - 480));
		p.refresh();
		assertEquals(brute(all, live), reported(p, all));
		// Removes every third object, including 0 and 3 from the corner group.
		for (int k = 0; k < 500; k += 3) {
			p.remove(all.get(k));
			live.remove(all.get(k));
		}
		assertEquals(brute(all, live), reported(p, all));
	}

	@Test
	public void anObjectMovedAndRemovedBeforeTheRefreshLeavesTheGrid() {
		Physics p = new Physics();
		p.initQuadTree(1000, 1000, 10);
		List<PhysObject> all = new ArrayList<PhysObject>();
		for (int k = 0; k < 3; k++) {
			PhysObject o = new PhysObject(new Coordinate(k < 2 ? -300 : 300, k < 2 ? -300 : 300));
			o.setRadius(5);
			all.add(o);
			p.add(o);
		}
		// Object 1 is removed at a position the grid has not yet seen, and no pair with the third
		// object may remain.
		all.get(1).setPosition(new Coordinate(300, 300)); // onto the third
		p.remove(all.get(1));
		p.refresh();
		assertEquals(Collections.emptyList(), reported(p, all));
	}

	@Test
	public void interceptAngleAndTime() {
		Coordinate src = new Coordinate(0, 0);
		// head-on target coming towards the shooter
		assertEquals(0, Physics.angleToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(-10, 0)), 1e-9);
		assertEquals(100 / 60.0, Physics.timeToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(-10, 0)), 1e-9);
		// target crossing the line of sight
		assertEquals(1.3694, Physics.angleToIntercept(src, 50, new Coordinate(0, 100), new Coordinate(10, 0)), 1e-4);
		assertEquals(2.0412, Physics.timeToIntercept(src, 50, new Coordinate(0, 100), new Coordinate(10, 0)), 1e-4);
		// standing target
		assertEquals(2.0, Physics.timeToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(0, 0)), 1e-9);
	}

	@Test
	public void physObjectFromArraysTakesAWarning() {
		PhysObject a = new PhysObject(new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 0), new Coordinate(0, 0) },
				new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 0), new Coordinate(0, 0) });
		// A PhysObject built from coordinate arrays must still accept a warning and list it.
		a.addWarning(new CollisionResolutionRequest(a, new PhysObject()));
		assertEquals(1, a.getWarnings().size());
	}
}
