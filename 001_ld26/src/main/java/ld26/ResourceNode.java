/*
 * A source node that adds one resource of its colour to its product tree each cycle, keyed by the
 * cycle in milliseconds, and waits for a linked node's pull to take it. Slower cycles give a
 * higher priority and a smaller drawn radius; draw shows the countdown and, when zoomed in,
 * per-key counts.
 */
package ld26;

import com.welbenor.GraphIX.GIXEngine;
import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.datastruct.RBKeyIterator;
import com.welbenor.datastruct.RBTree;

import java.awt.Color;
import java.util.HashSet;
import java.util.LinkedList;

public class ResourceNode extends Node {
	Color nodeColor;
	long cycleTimeNs, timeToNextResource;
	
	public ResourceNode(Color nodeColor, Coordinate loc, int cyclems) {
		this.loc = loc;
		this.cycleTimeNs = cyclems * 1000000L;
		this.timeToNextResource = cycleTimeNs;
		// Integer division: 30000 ms gives 90000 / 3000 = 30; 100000 ms gives 6, raised to 10.
		this.radius = Math.max((120000-cyclems) / 3000, 10);
		product = new RBTree<Integer, LinkedList<Resource>>(false);
		connections = new HashSet<>();
		this.nodeColor = nodeColor;
	}
	
	private void produceResource() {
		Integer prio = (int)(cycleTimeNs / 1000000);
		if (product.get(prio) == null) {
			product.insert(prio, new LinkedList<Resource>());
		}
		product.get(prio).add(new Resource(nodeColor, prio));
		timeToNextResource += cycleTimeNs;
	}

	@Override
	public void link(Node n) {
		// Refuses n when n already reaches this node, since the link would make a cycle.
		if (!n.linked(this)) {
			connections.add(n);
		}
	}

	@Override
	public Color getColor() {
		return nodeColor;
	}

	@Override
	public double getRadius() {
		Coordinate c = main.graphics().getCam().getLocation();
		// Keeps at least 15 units at the current zoom so small nodes stay clickable: radius 10 at
		// z 2 gives max(5, 15) * 2 = 30.
		return (float)(Math.max(radius / c.getZ(), 15) * c.getZ());
	}
	
	@Override
	public double getActualRadius() {
		return radius;
	}

	@Override
	public void draw(GIXEngine gen) {
		glEEngine g = gen.graphics();
		Coordinate cc = g.getCam().getLocation();
		g.pushProjection();
		float rad = (float)(Math.max(radius / cc.getZ(), 15) * cc.getZ());
		// Circle segments scale with zoom, clamped to 10 through 20.
		int lod = Math.min(20, Math.max(10, (int)Math.round(cc.getZ() * 4)));
		g.drawCircle(loc, rad, Math.min(rad * 0.95f, rad - 4), lod, nodeColor);
		float r = Math.min(rad * 0.95f, rad - 4);
		g.drawCircle(loc, r, r - 2*(float)cc.getZ(), lod, Color.GRAY);
		if (active) {
			g.drawCircle(loc, (float)radius * 15, 0, 10, new Color(nodeColor.getRed() / 255.0F, nodeColor.getGreen() / 255.0F, nodeColor.getBlue() / 255.0F, 100f/255.0F));
		}
		
		// Switch to screen space centred on this node for the text
		g.getCam().identity();
		g.translate(-cc.getX(), -cc.getY());
		g.translate(-loc.getX()/cc.getZ(), -loc.getY()/cc.getZ());
		

		g.drawString(Long.toString((long)Math.ceil(timeToNextResource / 1000000000.0)), 0, 0, nodeColor);
		if (cc.getZ()<2) {
			double r2 = Math.max(15, radius/cc.getZ()) + 2;
			double angle = Math.toRadians(60);
			g.drawString("<" + Integer.toString(product.size()) + ">", r2*Math.cos(angle), r2*Math.sin(angle), nodeColor, 1);
			RBKeyIterator<Integer, LinkedList<Resource>> it = product.keyIterator();
			while (it.hasNext()) {
				// Each entry steps the angle down by 600 / r2 degrees, about 35 degrees when r2 is
				// 17.
				angle -= Math.toRadians((30.0/r2)*20.0);
				Integer key = it.next();
				// get(0) relies on lists never being empty, since keys are added together with a
				// resource and removed once emptied.
				g.drawString(": " + Integer.toString(product.get(key).size()), r2*Math.cos(angle), r2*Math.sin(angle), product.get(key).get(0).getColor(), 1);
			}
		}
		
		g.popProjection();
	}

	@Override
	public int msToResource() {
		return (int)(timeToNextResource / 1000000);
	}

	@Override
	public void update(long dTime) {
		timeToNextResource -= dTime;
		// A frame longer than a cycle produces several resources in one call.
		while (timeToNextResource < 0) {
			produceResource();
		}
	}

}
