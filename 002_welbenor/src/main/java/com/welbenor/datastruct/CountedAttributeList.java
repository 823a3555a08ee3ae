/*
 * Keeps a counter for each attribute name, so an attribute can be set several times and stays set
 * until it is removed as often. A name that is missing starts at zero when it is first counted.
 */
package com.welbenor.datastruct;

import java.util.HashMap;

public class CountedAttributeList {

	HashMap<String,Integer> attribCounts;
	
	public CountedAttributeList(){
		attribCounts = new HashMap<String,Integer>();
	}
	
	public void count(String attrib){
		if(!attribCounts.containsKey(attrib)){
			attribCounts.put(attrib, 0);
		}
		
		attribCounts.put(attrib, attribCounts.get(attrib) + 1);
	}
	
	public void uncount(String attrib){
		if(!attribCounts.containsKey(attrib)) throw new RuntimeException("Attempted to uncount type " + attrib + " from a list where it was never counted in the first place!");
		
		// Has no lower bound: the count can go below zero, and is() then returns false.
		attribCounts.put(attrib, attribCounts.get(attrib) - 1);
	}
	
	public boolean is(String attrib){
		
		if(!attribCounts.containsKey(attrib)) return false;
		return attribCounts.get(attrib) > 0;
		
	}
	
	public boolean flagExists(String attrib){
		return attribCounts.containsKey(attrib);
	}
	
}
