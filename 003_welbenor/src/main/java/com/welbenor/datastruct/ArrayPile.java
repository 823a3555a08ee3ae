package com.welbenor.datastruct;

/**
 * Fixed-capacity ring buffer. Once full, each add overwrites the oldest entry, and capacity never
 * grows.
 */
public class ArrayPile<E> {
	E[] contents;
	int mostRecentIndex;
	
	public ArrayPile(int initialSize) {
		mostRecentIndex = 0;
		
		contents = (E[]) new Object[initialSize];
		
		for (int i = 0; i < contents.length; i++) {
			contents[i] = null;
		}
	}
	
	/**
	 * Get the element at relative index <code>ind</code>
	 * 
	 * Starts at zero (oldest), increases to the most recent
	 * 
	 * @param ind
	 */
	public E get(int ind) {
		// mostRecentIndex is the next write slot, which is also the oldest entry once full. With
		// capacity 5 and mostRecentIndex 3, get(4) reads slot 2.
		int resultIndex = mostRecentIndex + ind;
		
		if (resultIndex >= contents.length) {
			resultIndex -= contents.length;
		}
		
		return contents[resultIndex];
	}
	
	public void add(E item) {
		contents[mostRecentIndex] = item;
		mostRecentIndex++;
		
		if (mostRecentIndex >= contents.length) {
			mostRecentIndex = 0;
		}
	}
	
	/**
	 * Capacity, not the number of items added.
	 */
	public int size() {
		return contents.length;
	}
}
