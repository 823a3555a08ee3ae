/*
 * Yields the tree's values in the order succ visits nodes, starting from minNode; remove always
 * throws.
 */
package com.welbenor.datastruct;

import java.util.Iterator;

public class RBValIterator<K extends Comparable, V> implements Iterator<V>
{
	RBTree tree;
	RBNode<K,V> curr;

	public RBValIterator (RBTree<K,V> t)
	{
		tree = t;
		curr = tree.minNode ();
	}

	public V next ()
	{
		V result = curr.getObj();
		curr = tree.succ (curr);
		return result;
	}

	public boolean hasNext ()
	{
		// A node holding a null value also ends iteration.
		return curr != null && curr.getObj() != null;
	}

	public void remove ()
	{
		throw new RuntimeException();
	}
}
