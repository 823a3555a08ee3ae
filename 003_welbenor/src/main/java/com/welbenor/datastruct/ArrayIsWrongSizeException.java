/*
 * A checked exception for an incoming array or list whose length differs from the expected one.
 * Each sized constructor builds a "found versus expected" message, so Coordinate's (3, length)
 * calls report the actual count.
 */
package com.welbenor.datastruct;

import java.util.ArrayList;

public class ArrayIsWrongSizeException extends Exception{
	/**
	 * Leaves the exception message null.
	 */
	public ArrayIsWrongSizeException()
	{
		
	}
	
	public ArrayIsWrongSizeException(int sizeExpect, int sizeFound)
	{
		super("The incoming array has a size of " + sizeFound + " while " + sizeExpect + " was expected.");
	}
	
	public ArrayIsWrongSizeException(Double[] expectedSizeArr, Double[] incomingArr)
	{
		super("The incoming array has a size of " + incomingArr.length + " while " + expectedSizeArr.length + " was expected.");
	}
	
	public ArrayIsWrongSizeException(ArrayList expectedSizeArr, ArrayList incomingArr)
	{
		super("The incoming array has a size of " + incomingArr.size() + " while " + expectedSizeArr.size() + " was expected.");
	}
}
