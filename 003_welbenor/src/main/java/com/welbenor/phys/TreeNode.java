package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * A TreeNode is self-managed. Most of the policies it follows are hard-coded
 * and cannot be accessed in anyway besides the class constructor. The owning
 * tree should manage the leaves as needed.
 * 
 * @see PhysObjectWrapper
 * @see Coordinate
 */
public class TreeNode {
	/** The list of things under this node. **/
	HashMap<PhysObject, PhysObjectWrapper[]> nodeWrappers;
	/** The quadrants under this node: 0 bottom left, 1 top left,
	 * 2 bottom right, 3 top right. **/
	TreeNode[] branches;
	/** Whether it has branches. **/
	boolean branched;
	/** Bottom left of the quadrant is always physically lower than top right.
	 * a 1024x1024 quadrant can have a topRight()==1024,1024 and a
	 * bottomLeft()==0,0.
	 */
	Coordinate bottomLeft, topRight, center;
	/** Currently unused. **/
	double size;
	/** The depth at which this node stops subdividing. */
	int maxDepth;
	/** The depth of this node below the root (the root is 0). */
	int depth;
	/** The number of items at which a quadtree node subdivides. **/
	int divisionThreshold;
	/** The number of items contained in this node and its branches. **/
	int containedItems;

	byte position = 4;
	TreeNode parent;
	CollisionQuadTree tree;
	ArrayList<PhysObject> items;

	/**
	 * Only public constructor. Please reference Physics.initQuadTree for
	 * specific details.
	 * 
	 * @see Physics#initQuadTree(int, int,double)
	 * @see Coordinate
	 */
	public TreeNode(CollisionQuadTree t, TreeNode p, int mD, int divThresh,
			Coordinate start, Coordinate end, byte pos) {
		this.position = pos;
		this.items = new ArrayList<PhysObject>();
		nodeWrappers = new HashMap<PhysObject, PhysObjectWrapper[]>(divThresh * 4);
		tree = t;
		containedItems = 0;
		branches = null;
		branched = false;
		bottomLeft = start;
		topRight = end;
		parent = p;
		maxDepth = mD;
		divisionThreshold = divThresh;
		if (divisionThreshold <= 1) {
			divisionThreshold = 2;// 2 avoids recursive subdivision by old
									// center
		}
		if (parent == null) {
			depth = 0;
		} else {
			depth = parent.getDepth() + 1;
		}
		// Example: bottomLeft 0,0 and topRight 1024,1024 give a center of 512,512.
		center = bottomLeft.add(topRight).mult(0.5);
	}

	/**
	 * Further divides the quadtree space into 4 equal rectangles.
	 * If branches already exist, the branched ones are cleared and reused.
	 * 
	 */
	public void subdivide() {
		// Reused children are cleared again only if they are branched; reconstitute already
		// cleared each child when the branches were folded.
		if (branches == null) {
			branches = new TreeNode[4];
			branches[0] = new TreeNode(tree, this, maxDepth,
					divisionThreshold, bottomLeft, center, (byte) 0);
			branches[1] = new TreeNode(tree, this, maxDepth,
					divisionThreshold, new Coordinate(bottomLeft
							.getX(), center.getY()), new Coordinate(center
							.getX(), topRight.getY()), (byte) 1);
			branches[2] = new TreeNode(tree, this, maxDepth,
					divisionThreshold, new Coordinate(
							center.getX(),
							bottomLeft.getY()), new Coordinate(
							topRight.getX(), center.getY()), (byte) 2);
			branches[3] = new TreeNode(tree, this, maxDepth,
					divisionThreshold, center, topRight, (byte) 3);
		} else {
			for (int i = 0; i < branches.length; i++) {
				if (branches[i].branched()) {
					branches[i].clear();
				}
			}
		}
		// Children are registered as leaves before any wrapper is pushed down, because a child
		// that subdivides during add removes itself from the leaf list.
		tree.removeLeaf(this);
		for (int i = 0; i < branches.length; i++) {
			tree.addLeaf(branches[i]);
		}
		// Each object has up to four wrappers, and each is routed by its own position. Points on
		// the center lines go right or up, matching the half-open bounds of canContain.
		for (PhysObjectWrapper[] list : nodeWrappers.values()) {
			for (int i = 0; i < 4; i++) {
				if (list[i] != null) {
					PhysObjectWrapper w = list[i];
					Coordinate pl = w.getPosition();
					if (pl.getX() < center.getX()) {
						if (pl.getY() < center.getY()) {
							branches[0].add(w);
						} else {
							branches[1].add(w);
						}
					} else {
						if (pl.getY() < center.getY()) {
							branches[2].add(w);
						} else {
							branches[3].add(w);
						}
					}
				}
			}
		}
		branched = true;
	}

	/**
	 * Unregisters and clears the branches, making this node a leaf again.
	 */
	public void reconstitute() {
		// Cleared first so that a branched child, when cleared, sees its parent as unbranched and
		// does not register itself as a leaf again.
		branched = false;
		for (int i = 0; i < branches.length; i++) {
			tree.removeLeaf(branches[i]);
			branches[i].clear();
		}
		// only register as a leaf when this node is the root or its parent
		// is still branched
		if ((parent == null || parent.branched()))
		{
			tree.addLeaf(this);
		}
	}

	/**
	 * Finds location, going backwards from this node to the root.
	 * 
	 * @return a list of quadrant positions from the root down, for use in
	 *         looking for the node again in the future. The last in the list
	 *         is this node's position.
	 */
	public LinkedList<Byte> addressOf() {
		LinkedList<Byte> ret;
		if (this.parent != null) {
			ret = this.parent.addressOf();
		} else {
			ret = new LinkedList<Byte>();
		}
		// The list begins with the root's own position, so its length is depth + 1.
		ret.add(new Byte(position));
		return ret;
	}

	public boolean branched() {
		return branched;
	}

	public int getDepth() {
		return depth;
	}

	public void clear() {
		nodeWrappers.clear();
		containedItems = 0;
		items.clear();
		if (branched) {
			reconstitute();
		}
	}

	public void tryBurning() {

	}

	/**
	 * Moves a wrapper whose position may have changed to the node that can
	 * contain it.
	 */
	public void refresh(PhysObjectWrapper w) {
		// if the object is no longer contained, drop the wrapper here and
		// hand it to the parent
		if (!canContain(w.getPosition())) {
			// An object leaves this node only when all four of its wrapper slots are empty. The
			// wrapper is then passed upward until an ancestor can contain it; outside the root it
			// ends up on no node.
			if (nodeWrappers.get(w.contents) != null) {
				PhysObjectWrapper[] al = nodeWrappers.get( 
						w.contents);
				al[w.index] = null;
				boolean eval = false;
				for (int i = 0; i < al.length; i++) {
					if (al[i] != null) {
						eval = true;
					}
				}
				if (!eval) {
					nodeWrappers.remove(w.contents);
					// items always holds exactly the keys of nodeWrappers, so indexOf finds the
					// object here; a -1 would throw.
					items.remove(items.indexOf(w.contents));
				}
				containedItems = items.size();
				if (parent != null) {
					parent.refresh(w);
				}
			}
		} else {
			// The old entry is removed before re-adding, so add sees the object as absent and
			// counts it once.
			if (nodeWrappers.get(w.contents) != null) {
				remove(w);
			}
			add(w);
		}
		if (containedItems < divisionThreshold && branched) {
			if (depth != maxDepth) {
				reconstitute();
			}
		}
	}

	/**
	 * Adds a physobjectwrapper into the quadtree. This is NOT checked for
	 * duplicates and should be used with caution.
	 */
	public void add(PhysObjectWrapper w) {
		// A position outside this node's bounds is ignored without any error.
		if (canContain(w.getPosition())) {
			if (nodeWrappers.get(w.contents) == null) {
				// This counts distinct objects, not wrappers: a second wrapper of an object
				// already held does not increment it.
				containedItems++;
			}

			// With a threshold of 2, the second distinct object triggers the split. The new
			// wrapper is not yet in nodeWrappers, so subdivide does not push it down and it is
			// routed just below.
			if (!branched && (containedItems >= divisionThreshold)) {
				if (depth != maxDepth) {
					subdivide();
				}
			}
			if (branched) {
				Coordinate pl = w.getPosition();
				if (pl.getX() < center.getX()) {
					if (pl.getY() < center.getY()) {
						branches[0].add(w);
					} else {
						branches[1].add(w);
					}
				} else {
					if (pl.getY() < center.getY()) {
						branches[2].add(w);
					} else {
						branches[3].add(w);
					}
				}
			}
			// Branched nodes also record every object beneath them, which is why containedItems
			// spans the branches and remove and delete look here.
			if (nodeWrappers.get(w.contents) == null) {
				nodeWrappers.put(w.contents, new PhysObjectWrapper[4]);
				items.add(w.contents);
			}
			nodeWrappers.get(w.contents)[w.index] = w;
		}
	}

	/**
	 * Because the top and right edges are excluded, a point exactly on the root's top or right
	 * edge belongs to no node.
	 */
	public boolean canContain(Coordinate pos) { // bottom and left edges included, top and right excluded
		boolean ret = false;
		if (pos.getX() >= bottomLeft.getX()) { // aka larger x
			if (pos.getX() < topRight.getX()) { // aka smaller x
				if (pos.getY() >= bottomLeft.getY()) { // aka larger y
					if (pos.getY() < topRight.getY()) { // aka smaller y
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Removes the wrapper from this node or its branches.
	 * @return true if the wrapper's object is no longer held here
	 */
	public boolean remove(PhysObjectWrapper w) {
		boolean found = false;
		if (branched) {
			for (int i = 0; i < 4; i++) {
				branches[i].remove(w);
			}
		}
		if (nodeWrappers.get(w.contents) != null) {
			PhysObjectWrapper[] al = nodeWrappers.get(
					w.contents);
			al[w.index] = null;
			boolean eval = false;
			for (int i = 0; i < al.length; i++) {
				if (al[i] != null) {
					eval = true;
				}
			}
			if (!eval) {
				nodeWrappers.remove(w.contents);
				items.remove(items.indexOf(w.contents));
				found = true;
			}
		}
		if (found) {
			// Decremented only when the last wrapper of an object leaves this node.
			containedItems--;
		}
		if (containedItems < divisionThreshold && branched) {
			if (depth != maxDepth) {
				reconstitute();
			}
		}
		return found;
	}

	/**
	 * Removes all references to this object, searching through branches.
	 */
	public void delete(PhysObject entity) {
		if (nodeWrappers.get(entity) != null) {
			nodeWrappers.remove(entity);
			items.remove(items.indexOf(entity));
			containedItems--;
			if (branched) {
				for (int i = 0; i < 4; i++) {
					if (branches[i].contains(entity)) {
						branches[i].delete(entity);
					}
				}
			}
			if (containedItems < divisionThreshold && branched) {
				if (depth != maxDepth) {
					reconstitute();
				}
			}
		}
	}

	public boolean contains(PhysObject ent) {
		return nodeWrappers.get(ent) != null;
	}

	public PhysObjectWrapper[][] getWrappers() {
		return nodeWrappers.values().toArray(
				new PhysObjectWrapper[nodeWrappers.values().size()][]);
	}

	public ArrayList<PhysObject> getContents() {
		// Branched nodes report an empty list, so only leaves supply contents.
		return branched ? new ArrayList<PhysObject>() : items;
	}

	public Coordinate bottomLeft() {
		return bottomLeft;
	}

	public Coordinate topRight() {
		return topRight;
	}

}
