/*
 * Drives RBTree with a seeded random mix of insert, removeMin and remove(key), and mirrors each
 * step in a TreeMap of deques that keeps equal keys in insertion order. Values are insertion
 * sequence numbers, so the order within one key shows. After each step check compares size, min,
 * max and one random lookup. Every 1000 steps and at the end, checkAll compares the full in-order
 * key list and checks the red-black rules from the root down.
 */
package com.welbenor.datastruct;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

/**
 * RBTree driven by random inserts (many repeated keys), removeMin and
 * remove(key), checked after every step against a sorted multimap whose
 * equal keys keep insertion order, and checked for red-black balance.
 */
public class RBTreeRandomMultimapTest {

	TreeMap<Integer, ArrayDeque<Integer>> ref = new TreeMap<Integer, ArrayDeque<Integer>>();
	RBTree<Integer, Integer> tree = new RBTree<Integer, Integer>(false);
	/**
	 * The entry count is kept here because ref.size() counts distinct keys only.
	 */
	int size = 0;

	Integer refFirst(Integer key) {
		ArrayDeque<Integer> q = key == null ? null : ref.get(key);
		return q == null ? null : q.peekFirst();
	}

	Integer refRemoveFirst(Integer key) {
		ArrayDeque<Integer> q = key == null ? null : ref.get(key);
		if (q == null) return null;
		size--;
		// Dropping a key whose deque empties keeps firstKey pointing at a key that is still
		// present.
		if (q.size() == 1) ref.remove(key);
		return q.pollFirst();
	}

	/** @return the black height under n; fails on a red node with a red child or unequal black heights. */
	static int blackHeight(RBNode<Integer, Integer> n) {
		// Tree nodes get nil as their children, so only the nil leaf has a null left.
		if (n.left == null) return 1; // the nil leaf
		if (n.col == NodeColor.RED)
			assertTrue(n.left.col == NodeColor.BLACK && n.right.col == NodeColor.BLACK);
		int h = blackHeight(n.left);
		assertEquals(h, blackHeight(n.right));
		return h + (n.col == NodeColor.BLACK ? 1 : 0);
	}

	void check(Random r) {
		assertEquals(size, tree.size());
		assertEquals(refFirst(ref.isEmpty() ? null : ref.firstKey()), tree.getMin());
		// Equal keys go right, so the maximum is the value inserted last under the largest key.
		assertEquals(ref.isEmpty() ? null : ref.lastEntry().getValue().peekLast(), tree.getMax());
		// Keys drawn up to 59, while inserted keys stay below 50, so lookups of absent keys are
		// checked too.
		int k = r.nextInt(60);
		assertEquals(refFirst(k), tree.get(k));
	}

	void checkAll() {
		List<Integer> keys = new ArrayList<Integer>();
		for (Map.Entry<Integer, ArrayDeque<Integer>> e : ref.entrySet())
			for (int i = 0; i < e.getValue().size(); i++) keys.add(e.getKey());
		List<Integer> got = new ArrayList<Integer>();
		for (RBKeyIterator<Integer, Integer> it = tree.keyIterator(); it.hasNext();) got.add(it.next());
		assertEquals(keys, got);
		RBNode<Integer, Integer> root = tree.minNode();
		if (root == null) return;
		while (root.parent.left != null) root = root.parent;
		assertEquals(NodeColor.BLACK, root.col);
		blackHeight(root);
	}

	@Test
	public void randomInsertsAndRemovalsMatchASortedMultimap() {
		Random r = new Random(4);
		int seq = 0;
		for (int step = 0; step < 30000; step++) {
			int op = r.nextInt(20), k = r.nextInt(50);
			// The first 200 steps only insert, so the tree has grown before removals begin.
			if (op < 11 || step < 200) {
				tree.insert(k, seq);
				ref.computeIfAbsent(k, x -> new ArrayDeque<Integer>()).addLast(seq++);
				size++;
			} else if (op < 15) {
				assertEquals(refRemoveFirst(ref.isEmpty() ? null : ref.firstKey()), tree.removeMin());
			} else {
				// Removing an absent key must leave both structures unchanged.
				tree.remove(k);
				refRemoveFirst(k);
			}
			check(r);
			if (step % 1000 == 0) checkAll();
		}
		checkAll();
		while (size > 0) assertEquals(refRemoveFirst(ref.firstKey()), tree.removeMin());
		assertEquals(0, tree.size());
		assertNull(tree.removeMin());
		assertNull(tree.getMin());
		assertNull(tree.getMax());
		assertFalse(tree.keyIterator().hasNext());
	}
}
