/*
 * A home node that makes four coloured resources every two seconds, pulls one resource across each
 * link of its tree every 1.5 seconds, and files everything gathered into a per-colour store.
 * update drives the cycle: it counts time down, fills the priority tree product, triggers pull on
 * schedule, then drains product into resources, so product is empty between updates. store, remove
 * and has work on that map, and draw reads it to print one count per colour.
 */
package ld26;

import com.welbenor.GraphIX.GIXEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.datastruct.RBTree;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeNode extends Node implements Home {
	Color homeCol;
	HashMap<Color, LinkedList<Color>> resources;
	int heldResources;
	long totTime = 0;
	long cycleTimeNs;
	long timeToNextResource;
	
	public HomeNode(Coordinate loc) {
		this.loc = loc;
		heldResources = 0;
		this.cycleTimeNs = 2000000000;
		timeToNextResource = cycleTimeNs;
		resources = new HashMap<>();
		product = new RBTree<Integer, LinkedList<Resource>>(false);
		radius = 50;
		connections = new HashSet<>();
		this.homeCol = new Color(120,120,150);
	}

	@Override
	public void link(Node o) {
		// Both directions are checked so the new link never closes a cycle, which the recursive
		// linked search depends on.
		if (!linked(o) && !o.linked(this)) {
			connections.add(o);
		}
	}

	@Override
	public void draw(GIXEngine gen) {
		if (active) {
			gen.graphics().drawCircle(loc, (float)radius * 15, 0, 10, new Color(homeCol.getRed() / 255.0F, homeCol.getGreen() / 255.0F, homeCol.getBlue() / 255.0F, 100f/255.0F));
		}
		gen.graphics().drawCircle(loc, (float)radius, 0, 10, homeCol);
		gen.graphics().drawString(Long.toString(totTime / 1000000000), loc.getX() + 20, loc.getY(), new Color(190,100,120), 1);
		List<List<Color>> res = resources();
		// Counts follow the map's iteration order, stacked 12 units apart and coloured by their
		// own resource.
		for (int i = 0; i < res.size(); i++) {
			if (res.get(i).size() > 0) {
				gen.graphics().drawString(Integer.toString(res.get(i).size()), loc.getX(), loc.getY() + (12 * i), res.get(i).get(0), 2);
			}
		}
	}

	@Override
	public double getRadius() {
		return radius;
	}
	
	@Override
	public double getActualRadius() {
		return radius;
	}
	
	private void produceResource() {
		// Priority is the cycle in milliseconds, here 2000.
		Integer prio = (int)(cycleTimeNs / 1000000);
		Color[] cols = {	new Color(180,60,30),
							new Color(120,150,20),
							new Color(80,50,120),
							new Color(40,180,120)};
		if (product.get(prio) == null) {
			product.insert(prio, new LinkedList<Resource>());
		}
		for (int i = 0; i < cols.length; i++) {
			product.get(prio).add(new Resource(cols[i], prio));
		}
		timeToNextResource += cycleTimeNs;
	}

	@Override
	public int msToResource() {
		return (int)(timeToNextResource / 1000000);
	}

	@Override
	public void update(long dTime) {
		totTime += dTime;
		timeToNextResource -= dTime;
		// A long frame can make several batches; the loop leaves the countdown between zero and
		// one cycle.
		while (timeToNextResource < 0) {
			produceResource();
		}
		
		// Only one pulse runs per update: at 1.6 s of total time one pull runs and 0.1 s carries
		// over.
		if (totTime / 1000000 > 1500) {
			main.playSound("pulse");
			pull();
			totTime -= 1500000000;
		}
		
		// Draining from the minimum stores lower-priority resources first.
		while(product.size() > 0) {
			LinkedList<Resource> lst = product.getMin();
			while (lst.size() > 0) {
				store(lst.poll().getColor());
			}
			product.removeMin();
		}
	}
	
	@Override
	public List<Color> resourceTypes() {
		Set<Map.Entry<Color, LinkedList<Color>>> s = resources.entrySet();
		List<Color> res = new ArrayList<>();
		for (Map.Entry<Color, LinkedList<Color>> i : s) {
			res.add(i.getKey());
		}
		return res;
	}


	@Override
	public boolean store(Color col) {
		if (!resources.containsKey(col)) {
			resources.put(col, new LinkedList<Color>());
		}
		resources.get(col).add(col);
		heldResources++;
		return true;
	}

	@Override
	public boolean remove(int num, Color col) {
		if (!resources.containsKey(col)) {
			return false;
		}
		LinkedList<Color> list = resources.get(col);
		// Fails without taking anything when fewer than num are held.
		if (list.size() < num) {
			return false;
		}
		for (int i = 0; i < num; i++) {
			list.poll();
		}
		heldResources -= num;
		return true;
	}

	@Override
	public boolean has(int num, Color col) {
		if (!resources.containsKey(col)) {
			return false;
		}
		if (resources.get(col).size() < num) {
			return false;
		}
		return true;
	}

	@Override
	public List<List<Color>> resources() {
		List<List<Color>> res = new ArrayList<>();
		// The stored lists themselves are returned, so changing them changes the store.
		for (Map.Entry<Color,LinkedList<Color>> e : resources.entrySet()) { 
			res.add(e.getValue());
		}
		
		return res;
	}

	@Override
	public Color getColor() {
		return homeCol;
	}

	

}
