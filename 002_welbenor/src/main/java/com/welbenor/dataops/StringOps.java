/*
 * Prepends p to s l times; non-positive l returns s unchanged.
 */
package com.welbenor.dataops;

public class StringOps {

	public static String prepad(String s, char p, int l){
		String loop = s;
		for(int i = 0; i < l; i++){
			loop = p + loop;
		}
		return loop;
	}
	
}
