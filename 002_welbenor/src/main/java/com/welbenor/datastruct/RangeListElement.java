/*
 * Pairs an item with one boundary position of its interval in a RangeList.
 */
package com.welbenor.datastruct;

class RangeListElement<T>
{
	T elem;
	double position;

	public RangeListElement (T e, double p)
	{
		elem = e;
		position = p;
	}

	public double position()
	{
		return position;
	}

	public T elem()
	{
		return elem;
	}
}
