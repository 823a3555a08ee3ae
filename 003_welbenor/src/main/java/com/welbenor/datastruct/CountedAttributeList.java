package com.welbenor.datastruct;

import java.util.HashMap;

/**
 * Keeps one counter per name. A name is on while its count is above zero.
 */
public class CountedAttributeList {
	HashMap<String, Integer> attribCounts;
	
	public CountedAttributeList() {
		attribCounts = new HashMap<String, Integer>();
	}
	
	public void count(String attrib) {
		if (!attribCounts.containsKey(attrib)) {
			attribCounts.put(attrib, 0);
		}
		
		attribCounts.put(attrib, attribCounts.get(attrib) + 1);
	}
	
	/**
	 * Subtracts one from the given attrib's count
	 * @param attrib
	 */
	public void uncount(String attrib) {
		// No floor at zero: uncounting more than counting makes the count negative, and is() stays
		// false until later counts lift it above zero. A name never counted throws.
		if (attribCounts.containsKey(attrib)) {
			attribCounts.put(attrib, attribCounts.get(attrib) - 1);
		} else {
			throw new RuntimeException("Attempted to uncount type " + attrib
					+ " from a list where it was never counted in the first place!");
		}
	}
	
	/**
	 * Returns true if the given attrib's count is above zero
	 * @param attrib
	 */
	public boolean is(String attrib) {
		boolean result = false;
		
		if (attribCounts.containsKey(attrib)) {
			if (attribCounts.get(attrib)  > 0) {
				result = true;
			}
			
		}
		
		return result;
	}
}
