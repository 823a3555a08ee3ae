package com.welbenor.dataops;

public class Buffers {
	//shared scratch buffers for temporary data.
	public static byte[] bint=new byte[4];
	public static byte[] bshort=new byte[2];
	public static byte[] blong=new byte[8];
	public static byte[] bfloat=new byte[4];
	public static byte[] bdbl=new byte[8];
	//copy bytes from the given array, starting at the offset, into the matching buffer
	public static void lint(byte[] b,int a){
		lbuf(b,a,bint);
	}
	public static void lshort(byte[] b,int a){
		lbuf(b,a,bshort);
	}
	public static void llong(byte[] b,int a){
		lbuf(b,a,blong);
	}
	public static void lfloat(byte[] b,int a){
		lbuf(b,a,bfloat);
	}
	public static void ldbl(byte[] b,int a){
		lbuf(b,a,bdbl);
	}
	/**
	 * At least dest.length bytes must remain after offset, or arraycopy throws.
	 */
	private static void lbuf(byte[] src,int offset,byte[] dest){
		System.arraycopy(src, offset, dest, 0, dest.length);
	}
	
	//read a value from the given array at the offset
	public static int getint(byte[] b,int a){
		lint(b,a);
		return BitOperations.toInt(bint);
	}
	public static short getshort(byte[] b,int a){
		lshort(b,a);
		return BitOperations.toShort(bshort);
	}
	public static long getlong(byte[] b,int a){
		llong(b,a);
		return BitOperations.toLong(blong);
	}
	public static float getfloat(byte[] b,int a){
		lfloat(b,a);
		return BitOperations.toFloat(bfloat);
	}
	public static double getdouble(byte[] b,int a){
		ldbl(b,a);
		return BitOperations.toDouble(bdbl);
	}
}
