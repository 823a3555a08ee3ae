/*
 * Base for graph nodes, each holding outgoing links and a priority tree of resources keyed by
 * cycle milliseconds. pull walks the links depth-first, moving one resource per link toward the
 * caller, and linked guards new links against cycles.
 */
package ld26;

import com.welbenor.GraphIX.GIXEngine;
import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.datastruct.RBTree;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class Node {
	RBTree<Integer, LinkedList<Resource>> product;
	double radius;
	HashSet<Node> connections;
	boolean active = false;
	Coordinate loc;
	
	abstract void link(Node n);
	abstract void draw(GIXEngine gen);
	abstract int msToResource();
	abstract void update(long time);
	abstract double getRadius();
	abstract double getActualRadius();
	abstract Color getColor();
	public void toggleActive() {
		active = !active;
	}
	public Coordinate getLoc() {
		return loc;
	}
	public boolean clickedOn(Coordinate c) {
		return (c.pythag(loc) < getRadius());
	}
	/**
	 * Depth-first search of everything reachable; it ends because links that would close a cycle
	 * are refused.
	 */
	public boolean linked(Node q) {
		if (connections.isEmpty()) {
			return false;
		}
		for (Node n : connections) {
			if (n == q || n.linked(q)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean directlyLinked(Node q) {
		if (connections.isEmpty()) {
			return false;
		}
		for (Node n : connections) {
			if (n == q) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A removed link also clears every link below n, detaching its whole subtree.
	 */
	public boolean unlink(Node n) {
		boolean rem = connections.remove(n);
		if (rem) {
			n.disconnectAll();
		}
		return rem;
	}
	
	public void disconnectAll() {
		for (Node n : connections) {
			n.disconnectAll();
		}
		connections.clear();
	}
	
	public void drawLines(GIXEngine gen) {
		Iterator<Node> it = connections.iterator();
		glEEngine g = gen.graphics();
		while (it.hasNext()) {
			Node n = it.next();
			g.drawLine(loc, n.getLoc(), new Color(30,40,170), 2f);
		}
		
	}
	
	/**
	 * Takes from the highest priority, the longest cycle; a key is dropped once its list empties,
	 * so stored lists are never empty.
	 */
	public Resource getResource() {
		LinkedList<Resource> list = product.getMax();
		if (list == null) {
			return null;
		}
		Resource res = list.get(0);
		list.remove(res);
		if (list.size() == 0) {
			product.remove(res.priority());
		}
		return res;
	}
	
	/**
	 * Takes from n before n pulls from its own links, so a resource moves one hop per call.
	 */
	public void pull() {
		for (Node n : connections) {
			Resource res = n.getResource();
			if (res != null) {
				if (this.product.get(res.priority()) == null) {
					this.product.insert(res.priority(), new LinkedList<Resource>());
				}
				this.product.get(res.priority()).add(res);
			}
			n.pull();
		}
	}
}
