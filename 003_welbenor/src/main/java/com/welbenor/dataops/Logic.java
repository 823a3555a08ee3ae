/*
 * Static helpers: array index range checks, an int clamp, and a flat X/Y distance between two
 * Coordinate points. main prints inBounds results for three sample indices.
 */
package com.welbenor.dataops;

import com.welbenor.datastruct.Coordinate;

public class Logic {	
	
	public static void main(String[] args)
	{
		// With 100 slots, -1 prints false, 0 prints true and 103 prints false.
		int[] test = new int[100];
		int testfailZero = -1;
		int testfailOne = 0;
		int testfailTwo = test.length + 3;
		
		System.out.println("Is " + testfailZero + " a valid array index? " + Logic.inBounds(testfailZero, test));
		System.out.println("Is " + testfailOne + " a valid array index? " + Logic.inBounds(testfailOne, test));
		System.out.println("Is " + testfailTwo + " a valid array index? " + Logic.inBounds(testfailTwo, test));
	}
	
	/**
	 * Valid indices are 0 to length minus 1, so an empty array accepts none. The primitive
	 * overloads repeat this test because an int[] is not an Object[].
	 */
	public static boolean inBounds(int ind, Object[] arr)
	{
		return (ind >= 0 && ind < arr.length);
	}
	
	public static boolean inBounds(int ind, int[] arr)
	{
		return (ind >= 0 && ind < arr.length);
	}
	
	public static boolean inBounds(int ind, short[] arr)
	{
		return (ind >= 0 && ind < arr.length);
	}
	
	public static boolean inBounds(int ind, byte[] arr)
	{
		return (ind >= 0 && ind < arr.length);
	}
	
	public static boolean inBounds(int ind, boolean[] arr)
	{
		return (ind >= 0 && ind < arr.length);
	}
	
	/**
	 * Checks max first and then min. So clamp(0, 10, 15) gives 10 and clamp(0, 10, -3) gives 0.
	 */
	public static int clamp(int min, int max, int x)
	{
		return (x < max) ? (x > min) ? x : min : max;
	}
	
	/**
	 * Uses only X and Y, so Z never affects the result.
	 */
	public static double pythag(Coordinate a, Coordinate b)
	{
		return Math.sqrt(((a.getX() - b.getX()) * (a.getX() - b.getX())) + ((b.getY() - a.getY()) * (b.getY() - a.getY())));
	}
}
