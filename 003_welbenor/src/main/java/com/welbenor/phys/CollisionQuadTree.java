/*
 * Keeps each added PhysObject as four corner wrappers in a tree of TreeNodes under root, and maps
 * each object to its wrappers. addLeaf and removeLeaf maintain the leaves map, keyed by each
 * node's toString. getCollidablePairs returns one array per leaf. refresh and remove throw the
 * tree away and re-add every stored wrapper. main runs timing tests only.
 */
package com.welbenor.phys;

import com.welbenor.datastruct.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Upper level Class for Quad Tree Collision Rendering implementation
 */
public class CollisionQuadTree {
	HashMap<String,TreeNode> leaves;
	/**
	 * refresh rebuilds from these values, so only wrappers stored here survive a rebuild.
	 */
	HashMap<PhysObject,PhysObjectWrapper[]> objects;
	/**
	 * Counted by add and remove rather than read from objects, so adding one object twice counts
	 * it twice while the map holds one entry.
	 */
	int numObjects = 0;
	TreeNode root;
	
	public static void main(String[] args) {
		int size = 10000;
		int numcycles = 1;
		Random rnd = new Random(0l);
		System.out.println("~~*~*~*~CollisionQuadtree Test~*~*~*~~");
		CollisionQuadTree collisions = new CollisionQuadTree(8,10,new Coordinate(-2048,-2048),new Coordinate(2048,2048));
		for (int i = 0; i < size; i++) {
			// Positions span -1024 to 1024, inside the bounds, and radius stays 0, so all four
			// wrappers of an object sit at its center.
			collisions.add(new PhysObject(new Coordinate((rnd.nextDouble()-0.5)*2048,(rnd.nextDouble()-0.5)*2048)));
		}

		//build and refresh cycles
		System.out.println("Building tree...");
		double s = System.nanoTime();
		CollisionQuadTree qt = new CollisionQuadTree(8,10,new Coordinate(-2048,-2048),new Coordinate(2048,2048));
		for (int i = 0; i < size; i++) {
			qt.add(new PhysObject(new Coordinate((rnd.nextDouble()-0.5)*2048,(rnd.nextDouble()-0.5)*2048)));
		}
		System.out.println(" tree completed in "+((System.nanoTime()-s)/1000000)+"ms");
		System.out.println("Refreshing......"+"."+numcycles+" times.");
		for (int i = 0; i < numcycles; i++) {
			System.out.print(" refresh "+i+": ");
			s = System.nanoTime();
			qt.refresh();
			System.out.println(((System.nanoTime()-s)/1000000)+"ms");
		}
		
		//appendings
		ArrayList list1 = new ArrayList();
		// One hundred lists holding 0 to 99, used only to time addAll.
		ArrayList lists[] = new ArrayList[100];
		for (int j = 0; j < lists.length; j++) {
			lists[j] = new ArrayList();
			for (int i = 0; i < 100; i++) {
				lists[j].add(i);
			}
		}
		System.out.println("Appendings happens.. now.");
		System.out.println("An appending of 30 lists takes..");
		//speed comparison of array adding
		for (int z = 0; z < 100; z++) {
			for (int i = 0; i < 30; i++) {
					list1.addAll(lists[i]);
			}
			list1 = new ArrayList();
		}
		long startTime1 = System.nanoTime();
		for (int z = 0; z < 100; z++) {
			for (int i = 0; i < 16; i++) {
				list1.addAll(lists[i]);
			}
			list1 = new ArrayList();
		}
		long elapsedTime1 = System.nanoTime() - startTime1;
		System.out.println((elapsedTime1/1000000L)+"ms"+" ("+elapsedTime1+"ns)");
	}
	
	/**
	 * Create a CollisionQuadTree using depth and capacity to break the world up
	 * into easy collidables.
	 * @param depth
	 * @param capacity
	 * @param bottomLeft
	 * @param topRight
	 */
	public CollisionQuadTree(int depth, int capacity, Coordinate bottomLeft, Coordinate topRight) {
		root = new TreeNode(this, null, depth, capacity, bottomLeft, topRight,(byte)-1);
		objects = new HashMap<PhysObject,PhysObjectWrapper[]>(1024);
		leaves = new HashMap<String,TreeNode>(512);
		leaves.put(root.toString(), root);
	}
	
	/**
	 * Rows follow HashMap order over leaves; an object can appear in several rows, one for each
	 * leaf its corners reach.
	 */
	public PhysObject[][] getCollidablePairs() {
		TreeNode[] leaves = this.getLeaves();
		PhysObject[][] objs = new PhysObject[leaves.length][];
		int count = 0;
		for (int i = 0; i < leaves.length; i++) {
			objs[i] = leaves[i].getContents().toArray(new PhysObject[leaves[i].getContents().size()]);
			
			count += objs[i].length;
		}
		return objs;
	}

	public void refresh() {
		// Every stored wrapper is re-added, so the cost grows with the total object count, not
		// with how many objects moved.
		root = new TreeNode(this, null, root.maxDepth, root.divisionThreshold, root.bottomLeft, root.topRight, (byte)-1);
		leaves.clear();
		leaves.put(root.toString(), root);
		for (PhysObjectWrapper[] wrappers : objects.values())
			for (int i = 0; i < wrappers.length; i++)
				root.add(wrappers[i]);
	}
	
	public void add(PhysObject o) {
		numObjects++;
		// Radius 10 at (0,0) gives corners (-10,-10), (-10,10), (10,-10) and (10,10); index i
		// matches the array slot.
		PhysObjectWrapper[] wrappers = new PhysObjectWrapper[4];
		wrappers[0] = new PhysObjectWrapper(o,new Coordinate(-o.getRadius(),-o.getRadius()),0);
		wrappers[1] = new PhysObjectWrapper(o,new Coordinate(-o.getRadius(),+o.getRadius()),1);
		wrappers[2] = new PhysObjectWrapper(o,new Coordinate(+o.getRadius(),-o.getRadius()),2);
		wrappers[3] = new PhysObjectWrapper(o,new Coordinate(+o.getRadius(),+o.getRadius()),3);
		for (int i = 0; i < wrappers.length; i++) {
			root.add(wrappers[i]);
		}
		objects.put(o, wrappers);
	}
	
	/**
	 * The wrapper goes only into the tree, not into objects, so the next refresh drops it.
	 */
	protected void add(PhysObjectWrapper o) {
		root.add(o);
	}
	
	public void remove(PhysObject o) {
		numObjects--;
		// The map entry goes first; refresh then rebuilds without this object's wrappers.
		objects.remove(o);
		refresh();
	}
	
	protected void remove(PhysObjectWrapper o) {
		root.remove(o);
	}
		
	public void removeLeaf(TreeNode leaf) {
		// The current root is never taken out of leaves.
		if (root!=leaf)
			leaves.remove(leaf.toString());
	}
	
	public void addLeaf(TreeNode leaf) {
		leaves.put(leaf.toString(), leaf);
	}
	
	//returns the list of leaves.
	//use with caution. this copies the array
	//or else, you will be very confused when leaves are
	//removed.
	public TreeNode[] getLeaves() {
		// Changes to the returned array do not touch the map.
		return leaves.values().toArray(new TreeNode[leaves.values().size()]);
	}
	
	public boolean contains(PhysObject o) {
		return (objects.get(o)!=null);
	}
}
