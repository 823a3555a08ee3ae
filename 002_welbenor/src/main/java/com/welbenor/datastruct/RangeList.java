/*
 * Stores each item as an interval from point to point+range, kept as an entry and an exit marker
 * in a linked list sorted by position. elementMap holds each item's marker pair so remove can find
 * both, and rangesAt walks the markers below a position to find the open intervals.
 */
package com.welbenor.datastruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

class RangeList<T>
{
	LinkedList<RangeListElement<T>> elements;
	HashMap<T,RangeListElement<T>[]> elementMap;

	public RangeList ()
	{
		elements = new LinkedList<RangeListElement<T>>();
		elementMap = new HashMap<T,RangeListElement<T>[]>();
	}

	public ArrayList<T> rangesAt (double p)
	{
		ArrayList<T> result = new ArrayList<T>();
		// Holds items whose entry marker has been passed but not yet their exit marker.
		HashMap<T,RangeListElement<T>> temp = new HashMap<T,RangeListElement<T>>();
		ListIterator<RangeListElement<T>> iter = elements.listIterator (0);
		RangeListElement<T> current;
		boolean finished = false;
		while (iter.hasNext() && (finished == false))
		{
			current = iter.next();
			// Strict test: an item at point 2 with range 3 (markers 2 and 5) is returned by
			// rangesAt(4) but not by rangesAt(2) or rangesAt(6).
			if (current.position() < p)
			{
				// check whether this is the end of the range or the beginnning
				if (temp.get (current.elem()) == null)
					temp.put (current.elem(), current);
				else
					temp.remove (current.elem());
			}
			else
			{
				finished = true;
			}
		}
		// Result order follows HashMap key order, not position.
		Iterator<T> iter2 = temp.keySet().iterator();

		while (iter2.hasNext())
			result.add (iter2.next());

		return result;
	}

	public boolean remove (T t)
	{
		boolean result = false;
	
		RangeListElement<T>[] ele = elementMap.get (t);

		if (ele != null)
		{
			result = true;
			elementMap.remove (t);
			// Markers match by identity, since RangeListElement does not override equals.
			elements.remove (ele[0]);
			elements.remove (ele[1]);
		}

		return result;
	}

	public void add (T t, double point, double range)
	{
		if (range < 0)
			throw new IllegalArgumentException ("Range given was negative. RangeList requires positive values for ranges.");

		// Adding an item already present does nothing and keeps its first interval.
		if (elementMap.get (t) == null)
		{
			RangeListElement<T> enters = new RangeListElement<T>(t,point);
			RangeListElement<T> exits = new RangeListElement<T>(t,point+range);
			RangeListElement<T>[] fronts = new RangeListElement[2];
			fronts[0] = enters;
			fronts[1] = exits;

			elementMap.put (t,fronts);

			ListIterator<RangeListElement<T>> iter = elements.listIterator (0);
			RangeListElement<T> current,temp;
			int counter = 0;

			temp = null;
			current = null;

			// keep the list sorted by position: insert each front before the first element not below it
			while (iter.hasNext() && counter < 2)
			{
				temp = iter.next();

				// Equal positions put the new marker first; after add the cursor reads the same
				// element again, so with range 0 the exit lands right after the entry.
				if (temp.position() >= fronts[counter].position())
				{
					iter.previous();
					iter.add (fronts[counter]);
					counter += 1;
				}
			}

			// Markers beyond every stored position go on the end.
			while (counter < 2)
			{
				elements.add (fronts[counter]);
				counter += 1;
			}
		}
	}
}
