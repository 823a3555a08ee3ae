/*
 * One directed link to a target node with its distance. Graph adds one per direction.
 */
package com.welbenor.datastruct;

public class GraphNodeConnection<T> {
	GraphNode<T> obj;
	double dist;
	
	public GraphNodeConnection(GraphNode<T> obj_in, double dist_in) {
		obj = obj_in;
		dist = dist_in;
	}
	
	public GraphNode<T> getObj() {
		return obj;
	}
	
	public double getDist() {
		return dist;
	}
}
