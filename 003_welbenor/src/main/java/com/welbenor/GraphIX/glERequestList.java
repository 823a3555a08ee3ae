/*
 * A LIFO stack of render requests chained through their own link fields, so it allocates no nodes;
 * count tracks the size.
 */
package com.welbenor.GraphIX;

/**
 * A simple linked list, for easy memory usage.
 * Not synchronized.
 *
 */
public class glERequestList {
	glERenderRequest top = null;
	int count = 0;

	public void push(glERenderRequest newTop) {
		if (top != null)
			newTop.link(top);
		top = newTop;
		count++;
	}
	
	glERenderRequest poll_returnable;
	public glERenderRequest pollFirst() {
		if (top == null)
			return null;
		poll_returnable = top;
		top = poll_returnable.getLink();
		// push only relinks when the list is non-empty, so clearing here stops a recycled request
		// from bringing old successors back.
		poll_returnable.unlink();
		count--;
		return poll_returnable;
	}

	public int size() {
		return count;
	}
}
