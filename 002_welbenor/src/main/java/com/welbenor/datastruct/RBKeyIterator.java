/*
 * Yields an RBTree's keys, starting at minNode and moving on with succ, returning each current key
 * before advancing. Iteration stops at a null node or at a node with a null key, and remove
 * throws.
 */
package com.welbenor.datastruct;

import java.util.Iterator;

public class RBKeyIterator<K extends Comparable,V> implements Iterator<K>{

	
	RBTree tree;
	RBNode<K,V> curr;
	
	public RBKeyIterator(RBTree<K,V> t){
		tree = t;
		curr = tree.minNode();
		
	}
	
	@Override
	public K next() {
		K value = curr.getKey();
		curr = tree.succ(curr);
		return value;
	}

	@Override
	public boolean hasNext() {
		return curr != null && curr.getKey() != null;
	}

	@Override
	public void remove() {
		throw new RuntimeException();
	}
	
	public void print(){
		System.out.println(curr);
	}

}
