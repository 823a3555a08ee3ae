/*
 * One square of the spatial hashing grid. It holds the objects whose positions map to it, hands
 * objects that have moved away back to its parent grid, and reports circle overlaps among its
 * objects and against four neighbours. The arrays it returns are reused buffers that end at the
 * first null, so a later call overwrites an earlier result.
 */
package com.welbenor.phys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class CollisionCell {
	CollisionCell left;
	CollisionCell right;
	CollisionCell down;
	CollisionCell up;
	HashSet<PhysObject> objs = new HashSet<PhysObject>();
	int x;
	int y;
	int scalew;
	int scaleh;
	
	CollisionSpatialHashing parent;
	PhysObject[] entries;
	PhysObject[] collisionBuffer;
	
	public CollisionCell(int x, int y, int scalew, int scaleh, CollisionSpatialHashing parent) {
		this.x = x;
		this.y = y;
		this.scalew = scalew;
		this.scaleh = scaleh;
		this.parent = parent;
		entries = new PhysObject[10];
		collisionBuffer = new PhysObject[10];
	}
	public void setNeighbors(CollisionCell left, CollisionCell right, CollisionCell up, CollisionCell down) {
		this.left = left;
		this.right = right;
		this.up = up;
		this.down = down;
	}

	/**
	 * True when the cell now holds exactly one object; the grid takes this as the cell becoming
	 * populated.
	 */
	public boolean insert(PhysObject o) {
		objs.add(o);
		return objs.size() == 1;
	}
	
	public boolean remove(PhysObject o) {
		objs.remove(o);
		return (objs.size() == 0);
	}
	
	public void refresh() {
		Iterator<PhysObject> iter = objs.iterator();
		PhysObject currentObject;
		int xScaled, yScaled;
		int newCellX, newCellY;
		while(iter.hasNext()) {
			currentObject = iter.next();
			xScaled = (scalew*(currentObject.getPosition().intX()+parent.width()/2));
			yScaled = (scaleh*(currentObject.getPosition().intY()+parent.height()/2));
			// This is the grid's own scaling. With width 2048 the ratio is 1048575, so x 0 gives
			// 1024 * 1048575 = 1073740800, and a shift of 28 (subdivs 4) gives column 3.
			newCellX = (xScaled  >> (32-parent.subdivs()));
			newCellY = (yScaled  >> (32-parent.subdivs()));
			if (newCellX != x || newCellY != y) {
				// Only the iterator may remove from objs during this loop. The object then joins
				// its new cell, which may add that cell to the populated set.
				iter.remove();
				parent.insert(currentObject,newCellX,newCellY);
			}
			if (objs.size() == 0) {
				parent.markUnpopulated(this);
			}
		}
	}
	public PhysObject[] getEntries() {
		int newLen = objs.size();
		if (newLen > entries.length)
			entries = new PhysObject[newLen];
		
		// When entries is long enough, toArray fills it in place and nulls the slot after the last
		// object. This is why callers stop at the first null.
		entries = objs.toArray(entries);
		return entries;
	}
	
	/**
	 * Returns a flat array in which each two consecutive elements form an overlapping pair.
	 * Checking only down-left, right, down-right and down means each pair of adjacent cells is
	 * compared once.
	 */
	public PhysObject[] getCollisions() {
		List<PhysObject> intersections = new ArrayList<PhysObject>(collisionBuffer.length);
		PhysObject[] pairs = getEntries();
		
		// Only the right, down and both lower diagonal neighbours are compared against
		PhysObject[][] outPairs = new PhysObject[4][];
		outPairs[0] = down == null || down.left == null ? null : down.left.getEntries();
		outPairs[1] = right == null ? null : right.getEntries();
		outPairs[2] = down == null || down.right == null ? null : down.right.getEntries();
		outPairs[3] = down == null ? null : down.getEntries();
		
		/* Pairwise comparisons inside this cell first */
		for (int z = 0; z < pairs.length && pairs[z] != null; z++) { //for each object n in cell
			for (int zz = z + 1; zz < pairs.length && pairs[zz] != null; zz++) { // compare it to each other object m in the cell
				// The sqrpythag value is compared with the square of the summed radii, so for two
				// radius-10 objects the threshold is 400.
				if ( (pairs[z].getPosition().sqrpythag(pairs[zz].getPosition())) <= (pairs[z].getRadius() + pairs[zz].getRadius()) * (pairs[z].getRadius() + pairs[zz].getRadius())) {
					intersections.add(pairs[z]);
					intersections.add(pairs[zz]);
				}
			}
		}
		// outPairs.length is always 4
		for (int z = 0; z < pairs.length && pairs[z] != null; z++) { // for each object in the main array
			for (int rr = 0; rr < outPairs.length; rr++) { // for each outside array
				if (outPairs[rr] == null)
					continue;
				for (int rrr = 0; rrr < outPairs[rr].length && outPairs[rr][rrr] != null; rrr++) { // for each object in outside array
					if ( (pairs[z].getPosition().sqrpythag(outPairs[rr][rrr].getPosition())) <= (pairs[z].getRadius() + outPairs[rr][rrr].getRadius()) * (pairs[z].getRadius() + outPairs[rr][rrr].getRadius())) {
						intersections.add(pairs[z]);
						intersections.add(outPairs[rr][rrr]);
					}
				}
			}
		}
		if (intersections.size() > collisionBuffer.length) {
			collisionBuffer = new PhysObject[intersections.size()];
		}
		return intersections.toArray(collisionBuffer);
	}
}
