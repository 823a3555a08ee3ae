/*
 * Compares each collision structure against a brute-force check of every pair, on seeded random
 * objects that are inserted, moved and partly removed. Both the spatial grid and the quadtree
 * behind Physics must give exactly the sorted list of overlapping pairs, with each pair named by
 * the two objects' indices in all. Smaller cases build a quadtree that has already split and then
 * refresh, remove or delete objects, while the intercept test checks hand-solved angles and times.
 */
package com.welbenor.phys;

import static org.junit.Assert.assertEquals;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import org.junit.Test;

/** Generation B (003) physics: spatial hashing grid, quadtree behind Physics, intercept maths, PhysObject. */
public class WelbenorPhysGenBTest {
	/**
	 * A fixed seed makes every run use the same positions and radii.
	 */
	Random rnd = new Random(12);
	/**
	 * all fixes each object's index for pair keys; live holds only what is still in the structure,
	 * and brute() checks only those.
	 */
	List<PhysObject> all = new ArrayList<PhysObject>(), live = new ArrayList<PhysObject>();

	/** 504 objects in a 960 square from lo; the first four sit around the point (corner, corner). */
	void populate(double lo, double corner) {
		for (int k = 0; k < 504; k++) {
			// The first four sit at (c-2,c-2), (c+3,c-2), (c-2,c+3) and (c+3,c+3) with radius 4:
			// side pairs are 5 apart and diagonal pairs about 7.07, both under 8, so all six pairs
			// overlap across the cell or quadrant lines that meet at the corner.
			PhysObject o = new PhysObject(k < 4 ? new Coordinate(corner + (k % 2 == 0 ? -2 : 3), corner + (k < 2 ? -2 : 3)) : at(lo));
			// Other radii lie in [3, 9).
			o.setRadius(k < 4 ? 4 : 3 + rnd.nextDouble() * 6);
			all.add(o);
			live.add(o);
		}
	}

	Coordinate at(double lo) {
		return new Coordinate(lo + rnd.nextDouble() * 960, lo + rnd.nextDouble() * 960);
	}

	List<String> brute() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < live.size(); i++)
			for (int j = i + 1; j < live.size(); j++) {
				PhysObject a = live.get(i), b = live.get(j);
				double r = a.getRadius() + b.getRadius();
				// Touching counts: the squared distance may equal the squared radius sum.
				if (a.getPosition().sqrpythag(b.getPosition()) <= r * r)
					out.add(key(a, b));
			}
		Collections.sort(out);
		return out;
	}

	String key(PhysObject a, PhysObject b) {
		int i = all.indexOf(a), j = all.indexOf(b);
		// Smaller index first, so a pair gives the same key whichever object is named first.
		return Math.min(i, j) + "-" + Math.max(i, j);
	}

	List<String> reported(CollisionSpatialHashing grid) {
		List<String> out = new ArrayList<String>();
		for (PhysObject[] cell : grid.getCollidablePairs())
			for (int i = 0; i < cell.length && cell[i] != null; i += 2)
				out.add(key(cell[i], cell[i + 1]));
		Collections.sort(out);
		return out;
	}

	/** Pairs warned by Physics.processCollisions; also checks that the leaves hold exactly the live objects. */
	List<String> warned(Physics p) {
		HashSet<PhysObject> inLeaves = new HashSet<PhysObject>();
		for (TreeNode n : p.getLeaves())
			inLeaves.addAll(n.getContents());
		// Every live object must sit in some leaf, and no removed one may.
		assertEquals(new HashSet<PhysObject>(live), inLeaves);
		for (PhysObject o : all)
			o.getWarnings().clear();
		p.processCollisions();
		// A TreeSet, because both objects of a pair can hold a warning with the same key.
		TreeSet<String> out = new TreeSet<String>();
		for (PhysObject o : all)
			for (CollisionResolutionRequest w : o.getWarnings())
				out.add(key(w.getCollider(), w.getCollidee()));
		return new ArrayList<String>(out);
	}

	@Test
	public void gridReportsExactlyTheBruteForcePairs() {
		CollisionSpatialHashing grid = new CollisionSpatialHashing(4, 1024, 1024); // 32 cells of 32 px
		// Objects span [32, 992), inside the 1024 square, and the corner group straddles the cell
		// line at 512.
		populate(32, 512);
		for (PhysObject o : all)
			grid.insert(o);
		assertEquals(brute(), reported(grid));
		// Objects 4 to 299 move, but the corner four stay, so refresh must re-hash the moved
		// objects while keeping the fixed pairs.
		for (int k = 4; k < 300; k++)
			all.get(k).setPosition(at(32));
		grid.refresh();
		assertEquals(brute(), reported(grid));
		// Every third object goes, 168 in all, including corner objects 0 and 3.
		for (int k = 0; k < 504; k += 3) {
			grid.remove(all.get(k));
			live.remove(all.get(k));
		}
		assertEquals(brute(), reported(grid));
	}

	@Test
	public void quadTreeFindsExactlyTheBruteForcePairs() {
		Physics p = new Physics();
		p.initQuadTree(4, 10, 512);
		// Objects span [-480, 480), centred on the origin, with the corner group around the tree's
		// centre.
		populate(-480, 0);
		for (PhysObject o : all)
			p.add(o);
		assertEquals(brute(), warned(p));
		for (int k = 4; k < 300; k++)
			all.get(k).setPosition(at(-480));
		p.refresh();
		assertEquals(brute(), warned(p));
		for (int k = 0; k < 504; k += 3) {
			p.remove(all.get(k));
			live.remove(all.get(k));
		}
		assertEquals(brute(), warned(p));
	}

	/** Physics over a quadtree that splits at 3 objects, holding points a-d (d added after the split). */
	Physics split(double... xy) {
		Physics p = new Physics();
		p.initQuadTree(4, 3, 512);
		for (int k = 0; k < xy.length; k += 2) {
			PhysObject o = new PhysObject(new Coordinate(xy[k], xy[k + 1]));
			all.add(o);
			live.add(o);
			p.add(o);
		}
		return p;
	}

	@Test
	public void quadTreeKeepsPointsOnItsCenterLines() {
		Physics p = split(0, 100, 0, 200, 100, 0, 200, 0, 256, 256, 0, -100);
		assertEquals(brute(), warned(p));
	}

	@Test
	public void quadTreeMergesBackWhatCameAfterTheSplit() {
		Physics p = split(-100, -100, 100, -100, -100, 100, 100, 100);
		// One object can have several wrappers, so each is refreshed, twice over.
		for (int k = 0; k < 2; k++)
			for (PhysObjectWrapper w : p.gridBacking.objects.get(all.get(0)))
				p.gridBacking.root.refresh(w);
		for (int k = 1; k < 3; k++) {
			for (PhysObjectWrapper w : p.gridBacking.objects.get(all.get(k)))
				p.gridBacking.remove(w);
			live.remove(all.get(k));
		}
		// With two of the four points gone, the split tree must merge back into a single leaf.
		assertEquals(1, p.getLeaves().length);
		assertEquals(brute(), warned(p));
	}

	@Test
	public void quadTreeDeletesWhatCameAfterTheSplit() {
		Physics p = split(-100, -100, 100, -100, -100, 100, 100, 100);
		// Object 3 is the fourth point, added after the split.
		p.gridBacking.root.delete(all.get(3));
		live.remove(all.get(3));
		assertEquals(brute(), warned(p));
	}

	@Test
	public void interceptAngleAndTime() {
		Coordinate src = new Coordinate(0, 0);
		// head-on target coming towards the shooter
		assertEquals(0, Physics.angleToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(-10, 0)), 1e-9);
		// Closing speed 50 + 10 = 60 over a gap of 100 gives 100/60.
		assertEquals(100 / 60.0, Physics.timeToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(-10, 0)), 1e-9);
		// target crossing the line of sight
		assertEquals(1.3694, Physics.angleToIntercept(src, 50, new Coordinate(0, 100), new Coordinate(10, 0)), 1e-4);
		assertEquals(2.0412, Physics.timeToIntercept(src, 50, new Coordinate(0, 100), new Coordinate(10, 0)), 1e-4);
		// standing targets, one straight to the left
		assertEquals(2.0, Physics.timeToIntercept(src, 50, new Coordinate(100, 0), new Coordinate(0, 0)), 1e-9);
		// A target straight behind gives π, not -π.
		assertEquals(Math.PI, Physics.angleToIntercept(src, 50, new Coordinate(-100, 0), new Coordinate(0, 0)), 1e-9);
	}

	@Test
	public void physObjectsFromArraysTakeCollisionWarnings() {
		Physics p = new Physics();
		p.initQuadTree(4, 10, 512);
		PhysObject[] objs = new PhysObject[2];
		for (int k = 0; k < 2; k++) {
			// The two positions are 5 apart and the radii sum to 8, so the objects overlap and
			// each gets exactly one warning.
			objs[k] = new PhysObject(new Coordinate[] { new Coordinate(k * 5 + 0.5, 0.5), new Coordinate(0, 0), new Coordinate(0, 0) },
					new Coordinate[] { new Coordinate(0, 0), new Coordinate(0, 0), new Coordinate(0, 0) });
			objs[k].setRadius(4);
			p.add(objs[k]);
		}
		p.processCollisions();
		assertEquals(1, objs[0].getWarnings().size());
		assertEquals(1, objs[1].getWarnings().size());
	}
}
