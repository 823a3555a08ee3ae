/*
 * A graph vertex holding its contents, its own connection list and the explored mark used by
 * Graph.path. Graph keeps its edges elsewhere, so this list fills only through this class's
 * connect.
 */
package com.welbenor.datastruct;

import java.util.ArrayList;

public class GraphNode<T> {
	T contents;
	ArrayList<GraphNodeConnection<T>> linkages;
	boolean explored = false;
	
	public GraphNode(T contents_in) {
		contents = contents_in;
		
		linkages = new ArrayList<GraphNodeConnection<T>>();
	}
	
	public ArrayList<GraphNodeConnection<T>> getConnections() {
		return linkages;
	}
	
	public T getContents() {
		return contents;
	}
	
	public void connect(GraphNode<T> toNode, double length) {
		linkages.add(new GraphNodeConnection<T>(toNode, length));
	}
	
	/**
	 * Marks whether this node has been visited during a path search.
	 */
	public void setExplored(boolean pathExplored) {
		explored = pathExplored;
	}
	
	public boolean isExplored() {
		return explored;
	}
	
	/**
	 * Copies only the contents. The new node starts with no connections and unexplored.
	 */
	public GraphNode<T> clone() {
		return new GraphNode<T>(contents);
	}
}
