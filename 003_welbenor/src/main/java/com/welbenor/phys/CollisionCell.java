package com.welbenor.phys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * PhysObjects are stored inside CollisionCells, which are laid out in a grid
 * over the Physics environment.  When PhysObjects exit their current cell,
 * CollisionCells inform the grid that a new transfer is needed.  A cell tells
 * the grid when it gains its first object or loses its last one, so the grid
 * can track only populated cells.
 */
class CollisionCell {
	/**
	 * Null at a grid edge.
	 */
	CollisionCell left,right,up,down; //neighboring cells
	/**
	 * List of objects contained in this cell
	 */
	HashSet<PhysObject> objs = new HashSet<PhysObject>();
	/**
	 * x and y coordinates of cell in grid, and the scale used to map positions to the grid
	 */
	int x,y,scalew,scaleh;
	CollisionSpatialHashing parent;
	/**
	 * Output arrays reused between calls and grown only when too small; readers stop at the first
	 * null, which toArray writes just after the last element.
	 */
	PhysObject[] entries, collisionBuffer;
	
	/**
	 * Creates a CollisionCell at the given grid coordinates.
	 * @param x
	 * @param y
	 * @param scalew
	 * @param scaleh
	 * @param parent
	 */
	public CollisionCell(int x, int y, int scalew, int scaleh, CollisionSpatialHashing parent) {
		this.x = x;
		this.y = y;
		this.scalew = scalew;
		this.scaleh = scaleh;
		this.parent = parent;
		entries = new PhysObject[10];
		collisionBuffer = new PhysObject[10];
	}
	
	/**
	 * Set four neighbors for CollisionCell.  Null if none present
	 * @param left
	 * @param right
	 * @param up
	 * @param down
	 */
	public void setNeighbors(CollisionCell left, CollisionCell right, 
			CollisionCell up, CollisionCell down) {
		
		this.left = left;
		this.right = right;
		this.up = up;
		this.down = down;
	}
	
	/**
	 * PhysObject is inside this cell.  If it's the first object, return true so the grid
	 * can track only populated ones.  
	 * @param object
	 * @return true if this is the first entry.
	 */
	public boolean insert(PhysObject object) {
		objs.add(object);
		// Also true when the object was already the only member, since the set ignores duplicates.
		return (objs.size()==1)?true:false;
	}
	
	public boolean remove(PhysObject object) {
		objs.remove(object);
		// True whenever the cell ends up empty, even if the object was not present.
		return (objs.size()==0)?true:false;
	}
	
	/**
	 * Refresh contents and push to new cell if needed
	 */
	public void refresh() {
		Iterator<PhysObject> it = objs.iterator();
		PhysObject o;
		while (it.hasNext()) {
			o = it.next();
			//transform to grid coordinate
			int newx, newy;
			// Maps a position to a grid index: scalew is Integer.MAX_VALUE / width, so positions
			// in [0, width) land in [0, 2<<subdivs). With width 2048 and subdivs 8, x = 1024 gives
			// 1048575 * 1024 >> 22 = 255. This must match CollisionSpatialHashing.insert or
			// objects bounce between cells.
			newx = (scalew * o.getPosition().intX()) >> (30 - parent.subdivs);
			newy = (scaleh * o.getPosition().intY()) >> (30 - parent.subdivs);
			if (newx!=x || newy!=y) {
				// Removing through the iterator is required; removing from objs directly while
				// iterating would throw ConcurrentModificationException. The target cell always
				// differs from this one.
				it.remove();
				parent.insert(o, newx, newy);
			}
		}
	}
	
	/**
	 * Returns this cell's shared buffer, overwritten by the next call, including calls made from
	 * neighboring cells.
	 */
	public PhysObject[] getEntries() {
		
		int size = objs.size();
		if (size>entries.length) {
			entries = new PhysObject[size];
		}
		entries = objs.toArray(entries);
		return entries;
	}
	
	/**
	 * Returns an array of enumerated collision possibilities based on
	 * a simple circle hitbox system.
	 * @return pairs of objects, terminated by null if the buffer is larger
	 */
	public PhysObject[] getCollisions() {
		List collisions = new ArrayList(collisionBuffer.length);
		PhysObject[] entries = getEntries();
		// Only four of eight neighbors (down-left, right, down-right, down) are checked, so each
		// pair of adjacent cells is compared from one side only and a cross-cell pair is reported
		// once.
		PhysObject[][] neighbors = new PhysObject[4][];
		neighbors[0] = (down!=null&&down.left!=null)?down.left.getEntries():null;
		neighbors[1] = (right!=null)?right.getEntries():null;
		neighbors[2] = (down!=null&&down.right!=null)?down.right.getEntries():null;
		neighbors[3] = (down!=null)?down.getEntries():null;
		// Pairs within the cell start b at a+1, so no object is paired with itself and each pair
		// appears once.
		for (int a = 0; a < entries.length && entries[a] != null; a++) {
			//consider against all elements after this entry
			for (int b = a+1; b < entries.length && entries[b] != null; b++) {
					// Squared distance is compared with the squared radius sum, so no square root
					// is taken; touching counts. Radii 10 and 10 give 400, so centers exactly 20
					// apart collide.
					if (entries[a].getPosition().sqrpythag(entries[b].getPosition())<=(entries[a].getRadius()+entries[b].getRadius())*(entries[a].getRadius()+entries[b].getRadius())) {
						collisions.add(entries[a]);
						collisions.add(entries[b]);
					}
			}
		}
		//consider against the entries of neighboring cells
		for (int a = 0; a < entries.length && entries[a] != null; a++) {
			if (neighbors[0] != null) {
				for (int i = 0; i < neighbors[0].length && neighbors[0][i] != null; i++) {
						if (entries[a].getPosition().sqrpythag(neighbors[0][i].getPosition())<=(entries[a].getRadius()+neighbors[0][i].getRadius())*(entries[a].getRadius()+neighbors[0][i].getRadius())) {
							collisions.add(entries[a]);
							collisions.add(neighbors[0][i]);
						}
				}
			}
			if (neighbors[1] != null) {
				for (int i = 0; i < neighbors[1].length && neighbors[1][i] != null; i++) {
						if (entries[a].getPosition().sqrpythag(neighbors[1][i].getPosition())<=(entries[a].getRadius()+neighbors[1][i].getRadius())*(entries[a].getRadius()+neighbors[1][i].getRadius())) {
							collisions.add(entries[a]);
							collisions.add(neighbors[1][i]);
						}
				}
			}
			if (neighbors[2] != null) {
				for (int i = 0; i < neighbors[2].length && neighbors[2][i] != null; i++) {
						if (entries[a].getPosition().sqrpythag(neighbors[2][i].getPosition())<=(entries[a].getRadius()+neighbors[2][i].getRadius())*(entries[a].getRadius()+neighbors[2][i].getRadius())) {
							collisions.add(entries[a]);
							collisions.add(neighbors[2][i]);
						}
				}
			}
			if (neighbors[3] != null) {
				for (int i = 0; i < neighbors[3].length && neighbors[3][i] != null; i++) {
						if (entries[a].getPosition().sqrpythag(neighbors[3][i].getPosition())<=(entries[a].getRadius()+neighbors[3][i].getRadius())*(entries[a].getRadius()+neighbors[3][i].getRadius())) {
							collisions.add(entries[a]);
							collisions.add(neighbors[3][i]);
						}
				}
			}
		}
		// Result is flat: [a0, b0, a1, b1, ...]. It is this cell's shared buffer, overwritten by
		// the next call.
		if (collisions.size() > collisionBuffer.length) {
			collisionBuffer = new PhysObject[collisions.size()];
		}
		return (PhysObject[]) collisions.toArray(collisionBuffer);
	}
}
