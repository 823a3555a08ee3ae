/*
 * Something drawable that reports an int address and a two-dimensional size.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

public interface IxImage {
	public int getAddress();
	public Coordinate getSize();
}
