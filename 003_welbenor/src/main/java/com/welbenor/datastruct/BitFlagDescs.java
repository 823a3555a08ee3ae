package com.welbenor.datastruct;

import java.util.HashMap;

/**
 * Bit flags that can also be addressed by name.
 */
public class BitFlagDescs extends BitFlag{
	HashMap<String, Integer> pairings;
	String[] keys;
	
	/**
	 * Flag i is named keysets[i]. A duplicated name maps to its last index.
	 */
	public BitFlagDescs(String[] keysets) {
		super(keysets.length);
		
		keys = keysets;
		
		pairings = new HashMap<String, Integer>();
		
		for (int i = 0; i < keys.length; i++) {
			pairings.put(keys[i], i);
		}
	}
	
	public boolean flagExists(String name) {
		boolean result = false;
		
		if (pairings.get(name) != null) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * An unknown name looks up null, and unboxing it to int throws NullPointerException. Check
	 * flagExists first; the same holds for off, test and is.
	 */
	public void on(String ind) {
		on(pairings.get(ind));
	}
	
	public void off(String ind) {
		off(pairings.get(ind));
	}
	
	public boolean test(String ind) {
		return test(pairings.get(ind));
	}
	
	public String flagName(int ind) {
		return keys[ind];
	}
	
	/**
	 * Returns true if the named flag is 1.
	 * @param ind
	 */
	public boolean is(String ind) {
		return test(pairings.get(ind));
	}
}
