/*
 * Keeps render vertices as a last-in, first-out stack chained through each vertex's own link, so
 * pollFirst returns the most recently pushed vertex, unlinked, or null when empty.
 */
package com.welbenor.GraphIX;

public class glEVertexList {
	glERenderVertex top=null;
	int count=0;
	glERenderVertex poll_returnable;
	public void push(glERenderVertex vertex){
		if (top!=null) vertex.link(top);
		top=vertex;
		count++;
	}
	public glERenderVertex pollFirst(){
		if (top==null) return null;
		poll_returnable=top;
		top=poll_returnable.getLink();
		poll_returnable.unlink();
		count--;
		return poll_returnable;
	}
	public int size(){
		return count;
	}
}
