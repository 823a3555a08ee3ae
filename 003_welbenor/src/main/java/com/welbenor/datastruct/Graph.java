/*
 * An undirected graph whose nodes are looked up by their contents. Each edge is stored twice, once
 * in each end's list in nodeConnectionMap, not in the GraphNode's own list. path relies on the
 * explored flag kept in each GraphNode. That flag is shared state, so it is reset at the start of
 * every search.
 */
package com.welbenor.datastruct;

import com.welbenor.io.stdio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Wraps a number of GraphNodes together as a simple interconnected undirected graph.
 */
public class Graph<T> {
	/**
	 * Contents to node. Contents are keys, so creating two nodes with equal contents overwrites
	 * the mapping.
	 */
	HashMap<T, GraphNode<T>> nodeMap;
	/**
	 * Contents to that node's outgoing connections. createNode puts an empty list, so every
	 * created node has one.
	 */
	HashMap<T, ArrayList<GraphNodeConnection<T>>> nodeConnectionMap;
	/**
	 * Nodes in creation order. getConnections and path walk this list.
	 */
	LinkedList<GraphNode<T>> nodes = new LinkedList<GraphNode<T>>();
	
	public Graph() {		
		nodeMap = new HashMap<T, GraphNode<T>>();
		nodeConnectionMap = new HashMap<T, ArrayList<GraphNodeConnection<T>>>();
	}
	
	public int numNodes() {
		return nodes.size();
	}
	
	/**
	 * Returns an ArrayList of every connection represented as size 2 arraylists
	 */
	public ArrayList<ArrayList<T>> getConnections() {
		// Sizes the result list.
		int totalConns = 0;
		
		// There's probably a better approach than this.
		HashMap<T, ArrayList<GraphNodeConnection<T>>> connMap = new HashMap<T, ArrayList<GraphNodeConnection<T>>>(); // Current node -> Connections
		
		ListIterator<GraphNode<T>> nodeit = nodes.listIterator(0);
		int objIndex = 0;
		
		GraphNode<T> curr;
		
		ArrayList<GraphNodeConnection<T>> conns;
		while (nodeit.hasNext() && (curr = nodeit.next()) != null) {
			conns = nodeConnectionMap.get(curr.getContents());
			boolean isDuplicated;					
			
			for (int i = 0; i < conns.size(); i++) {
				isDuplicated = false;
				
				// An edge is skipped if the node at its other end has already recorded it pointing
				// back here. For A-B with A first, A records A to B, and B's edge back to A is
				// then dropped.
				if (connMap.get(conns.get(i).getObj().getContents()) == null) {
					isDuplicated = false;
				} else {
					ArrayList<GraphNodeConnection<T>> reverseConns = connMap.get(conns.get(i).getObj().getContents());
					
					// Skip connections already recorded from the other end
					for (int j = 0; j < reverseConns.size(); j++) {
						// Matches on node identity, not on equal contents.
						if (curr == reverseConns.get(j).getObj()) {
							isDuplicated = true;
						}
					}
				}
				
				if (!isDuplicated) {
					if (connMap.get(curr.getContents()) == null) {
						connMap.put(curr.getContents(), new ArrayList<GraphNodeConnection<T>>());
					}
					
					connMap.get(curr.getContents()).add(conns.get(i));
					
					totalConns++;
				}
			}
		}
		
		ArrayList<ArrayList<T>> results = new ArrayList<ArrayList<T>>(totalConns);

		int keyNum = 0;
		// Pairs come out in HashMap key order, not creation order.
		for (T key: connMap.keySet()) {
			conns = connMap.get(key);
			
			for (int j = 0; j < conns.size(); j++) {
				results.add(new ArrayList<T>());
				// objIndex is the index of the pair just added.
				results.get(objIndex).add(key);
				results.get(objIndex).add(conns.get(j).getObj().getContents());
				objIndex++;
			}
			
			keyNum++;
		}
		
		return results;
	}
	
	/**
	 * Returns a chain of items leading from the end item back toward the start item,
	 * not including the start item itself. Returns null if either item has no node.
	 */
	public ArrayList<T> path(T start_in, T end_in) {
		GraphNode<T> starter = nodeMap.get(start_in);
		GraphNode<T> end = nodeMap.get(end_in);
		
		ArrayList<T> path = null;
		
		if (starter != null && end != null) {
			boolean endFound = false;
			path = new ArrayList<T>();
			ArrayList<T> subpath = new ArrayList<T>();
			LinkedList<GraphNode<T>> exploreQueue = new LinkedList<GraphNode<T>>();
			
			// Clears every explored flag so marks from an earlier search do not block this one.
			ListIterator<GraphNode<T>> nodesIt = nodes.listIterator();
			while (nodesIt.hasNext()) {
				nodesIt.next().setExplored(false);
			}
			
			exploreQueue.add(starter);
			
			GraphNode<T> curr = starter;
			
			// Breadth-first search; once the end is reached, the rest is found recursively
			while ((exploreQueue.size() != 0) && (exploreQueue.getFirst() != end_in) && !endFound) {
				// A node is marked explored only after its neighbours are scanned. So it can be
				// queued more than once before then.
				curr = exploreQueue.removeFirst();
				
				ArrayList<GraphNodeConnection<T>> conns = nodeConnectionMap.get(curr.getContents());
				
				for (int i = 0 ; i < conns.size() && !endFound; i++) {
					if (!conns.get(i).getObj().isExplored()) {
						if (conns.get(i).getObj().getContents().equals(end_in)) {
							endFound = true;
							path.add(conns.get(i).getObj().getContents());
							
							// The recursion runs a fresh search from start to curr and appends
							// that chain. For A-B-C, path(A, C) finds C beside B, then path(A, B)
							// gives [B] and path(A, A) gives nothing, so the result is [C, B].
							subpath = path(start_in, curr.getContents());
							
							for (int j = 0; j < subpath.size(); j++) {
								path.add(subpath.get(j));
							}
						} else {
							exploreQueue.add(conns.get(i).getObj());
						}
					}
				}
				
				
				// The recursive call has already cleared all flags. The outer loop still stops
				// because endFound is set.
				curr.setExplored(true);
			}
		}
		
		// An empty list means both items exist but no chain was found.
		return path;
	}
	
	public GraphNode<T> getNodeFor(T obj) {
		return nodeMap.get(obj);
	}
	
	public void createNode(T node_in) {
		GraphNode<T> node = new GraphNode<T>(node_in);
		
		nodes.add(node);
		
		nodeMap.put(node_in, node);
		nodeConnectionMap.put(node_in, new ArrayList<GraphNodeConnection<T>>());
	}
	
	/**
	 * Connects node1 to each of the next array's items, with distances being the third array.
	 */
	public void connectNodes(T node1_in, ArrayList<T> nodes_in, ArrayList<Double> dists) {
		GraphNode<T> node1 = nodeMap.get(node1_in);
		
		// dists is read by the same index, so it needs at least as many entries as nodes_in. Only
		// entries of nodes_in are checked for existing nodes here. connect checks node1.
		for (int i = 0; i < nodes_in.size(); i++)
		{
			if (nodeMap.get(nodes_in.get(i)) != null)
			{
				connect(node1_in, nodes_in.get(i), dists.get(i).doubleValue());
			}
			else
			{
				stdio.debugAndLog(this, "Tried to connect a node to a node that was never defined! That seems problematic!!");
			}
		}
	}
	
	public void disconnect(T node1_in, T node2_in)
	{
		GraphNode<T> node1 = nodeMap.get(node1_in);
		GraphNode<T> node2 = nodeMap.get(node2_in);
		
		if (node1 != null && node2 != null)
		{
			ArrayList<GraphNodeConnection<T>> node1conns = nodeConnectionMap.get(node1_in);
			ArrayList<GraphNodeConnection<T>> node2conns = nodeConnectionMap.get(node2_in);
			
			for (int i = 0; i < node1conns.size(); i++)
			{
				if (node1conns.get(i).getObj() == node2)
				{
					// Steps back one so the element that shifted into slot i is checked too. This
					// removes every duplicate edge, not just the first.
					node1conns.remove(i--);
				}
			}
			
			for (int j = 0; j < node2conns.size(); j++)
			{
				if (node2conns.get(j).getObj() == node1)
				{
					node2conns.remove(j--);
				}
			}
		}
	}
	
	public void connect(T node1_in, T node2_in, double dist) {
		GraphNode<T> node1 = nodeMap.get(node1_in),
			node2 = nodeMap.get(node2_in);
		
		if (node1 != null && node2 != null)
		{
			ArrayList<GraphNodeConnection<T>> node1conns = nodeConnectionMap.get(node1_in);
			ArrayList<GraphNodeConnection<T>> node2conns = nodeConnectionMap.get(node2_in);
					
			// Adds one entry to each end with the same distance. Calling it again for the same
			// pair adds a second edge.
			node1conns.add(new GraphNodeConnection<T>(node2, dist));
			node2conns.add(new GraphNodeConnection<T>(node1, dist));
		}
		else
		{
			stdio.debugAndLog(this, "Tried to connect a node to a node that was never defined! That seems problematic!!");
		}
	}
	
	public boolean connected(T node1_in, T node2_in)
	{
		boolean result = false;
		
		GraphNode<T> node1 = nodeMap.get(node1_in),
				node2 = nodeMap.get(node2_in);
		
		if (node1 != null && node2 != null) {
			ArrayList<GraphNodeConnection<T>> node1conns = nodeConnectionMap.get(node1_in);
			
			for (int i = 0; i < node1conns.size(); i++)
			{
				// Checking node1's list is enough because connect and disconnect always change
				// both ends together.
				if (node1conns.get(i).getObj() == node2)
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public boolean contains(T a_in)
	{
		boolean result = false;
		if (nodeMap.get(a_in) != null)
		{
			result = true;
		}
		
		return result;
	}
}
