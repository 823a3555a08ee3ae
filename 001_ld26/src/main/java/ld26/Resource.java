package ld26;

import java.awt.Color;

/**
 * One unit of a colour. Its priority is the producing node's cycle time in ms.
 */
public class Resource {
	Color col;
	int priority;
	
	public Resource(Color col, int priority) {
		this.col = col;
		this.priority = priority;
	}
	
	public Color getColor() {
		return col;
	}
	
	public int priority() {
		return priority;
	}
}
