/*
 * Converts between primitive values and byte arrays, bit flags and hex strings. Integer types are
 * packed little-endian by hand, lowest byte at index 0, while float and double go through
 * DataOutputStream and DataInputStream and so come out big-endian, so callers must decode with the
 * matching method. main prints round-trip checks for int and short.
 */
package com.welbenor.dataops;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class BitOperations {
	/**
	 * Both tables map a nibble value 0 to 15 to its lowercase hex digit; the list form allows
	 * indexOf for the reverse lookup.
	 */
	public static char[] hexCharacters={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	public static ArrayList<Character> hexChars=new ArrayList<Character>(Arrays.asList('0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'));
	public static void main(String[] args) {
		int checkerrand=1000000;
		int tencheckerrand=10;
		long tcr=123456787654321L;
		int intVal=43211234;
		int shortVal=129;
		int byteVal=(int)'s';
		long longVal=0;
		int byteByByteResult1=0, byteByByteResult2=0, byteByByteResult3=0;
		System.out.println("Long-related tests: ");
		System.out.println("Test not written yet. Please do so when you get around to it");
		System.out.println("");
		System.out.println("Int-related tests: ");
		System.out.println(" Hardcoded int value: "+intVal);
		
		byte[] bytes=toByteArray(intVal); //little-endian byte order
		System.out.print("   As bytes: ");
		for (int i=0;i<bytes.length;i++){
			System.out.print(bytes[i]+" ");
		}
		System.out.println("");
		int dec=toInt(bytes);
		System.out.println("   And as an integer again: "+dec);
		System.out.println("\n   Pass the test? "+(dec==intVal));
		System.out.println("");
		System.out.println("Short-related tests: ");
		System.out.println(" Hardcoded short value: "+shortVal);
		
		byte[] shortBytes=toByteArray((short)shortVal);
		System.out.print("   As bytes: ");
		for (int i=0;i<shortBytes.length;i++){
			System.out.print(shortBytes[i]+" ");
		}
		System.out.println("");
		
		short shortAgain=toShort(shortBytes);
		System.out.println("   And as a short again: "+shortAgain);
		System.out.println("\n   Pass the test? "+(shortAgain==shortVal));
		System.out.println("");
		System.out.println("Byte-related tests: ");
		System.out.println(" Hardcoded byte value: "+byteVal);
		
		System.out.println("");
		
		Random randomness=new Random(0);
		
	}
	public static byte[] swapEndianness(int i){
		return swapEndianness(toByteArray(i));
	}
	/**
	 * Reverses the array in place and returns the same array, so the caller's bytes change; with 4
	 * bytes it swaps 0 with 3 and 1 with 2, and the middle byte of an odd length stays put.
	 */
	public static byte[] swapEndianness(byte[] i){
		byte[] bs=i;
		byte hold;
		int mark=bs.length;
		for (int x=0;x<mark/2;x++){
			hold=bs[x];
			bs[x]=bs[mark-(x+1)];
			bs[mark-(x+1)]=hold;
		}
		return bs;
	}
	//float conversions
	public static byte[] toByteArray(double value) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream output = new DataOutputStream(baos);
	    try {
			output.writeDouble(value);
		} catch (IOException e) {}
	    return baos.toByteArray();
	}
	public static byte[] toByteArray(float value) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream output = new DataOutputStream(baos);
	    try {
			output.writeFloat(value);
		} catch (IOException e) {}
	    return baos.toByteArray();
	}
	//int conversions
	public static byte[] toByteArray(short value){
		byte[] returnable=new byte[2];
		// The short is widened to long and packed by the three-argument method, which stops at the
		// array length, so only the low two bytes are written.
		toByteArray(value,returnable);
		return returnable;
	}
	public static byte[] toByteArray(int value){
		byte[] returnable=new byte[4];
		toByteArray(value,returnable);
		return returnable;
	}
	public static byte[] toByteArray(long value) {
		return toByteArray(value,new byte[8]);
	}
	public static byte[] toByteArray(long value,byte[] array) {
		return toByteArray(value,array,0);
	}
	public static byte[] toByteArray(long value,byte[] array,int indexOffset) {
		long withinByteMask=255;
		// Writes at most 8 bytes and never past the array end; for example, 258 into a 4-byte
		// array gives {2, 1, 0, 0}.
		int endi=Math.min(array.length-indexOffset,8);
		for (int i=0;i<endi;i++){
			// The mask moves up one byte per step and the masked value is shifted back down, so
			// byte i holds bits 8i to 8i+7.
			array[i+indexOffset]=(byte)((value & withinByteMask)>>(i*8));
			withinByteMask<<=8;
		}
		return array;
	}
	/**
	 * Reads 8 bytes with index 0 as the lowest, matching toByteArray(long); each byte is masked
	 * with 0xFF first so a negative byte does not spread sign bits into higher positions.
	 */
	public static long toLong(byte[] bits) {
		long returnable=0;
		returnable |= (long)(bits[0x7]&0xFF)<<0x38;
		returnable |= (long)(bits[0x6]&0xFF)<<0x30;
		returnable |= (long)(bits[0x5]&0xFF)<<0x28;
		returnable |= (long)(bits[0x4]&0xFF)<<0x20;
		returnable |= (long)(bits[0x3]&0xFF)<<0x18;
		returnable |= (long)(bits[0x2]&0xFF)<<0x10;
		returnable |= (long)(bits[0x1]&0xFF)<<0x08;
		returnable |= (bits[0x0]&0xFF);
		return returnable;
	}
	public static int toInt(byte[] bits) {
		int returnable=0;
		returnable |= (bits[3] &0xFF)<<0x18;
		returnable |= (bits[2] &0xFF)<<0x10;
		returnable |= (bits[1] &0xFF)<<0x08;
		returnable |= (bits[0] &0xFF);
		return returnable;
	}
	public static short toShort(byte[] bits) {
		short returnable=0;
		// Byte 1 becomes the high byte and byte 0 the low, so {-127, 0} decodes to 129, as main
		// checks.
		returnable |= (short)(bits[1]<<(8*1))&0xFF00;
		returnable |= (short)(bits[0]&0xFF);
		return returnable;
	}
	
	public static double toDouble(byte[] data) {
		// NaN is returned only if the read fails, as when fewer than 8 bytes are given; bytes
		// after the first 8 are ignored.
		double returnable=Double.NaN;
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		DataInputStream input=new DataInputStream(bais);
		try {
			returnable=input.readDouble();
		} catch (IOException e) {
		}
		return returnable;
	}
	public static float toFloat(byte[] data) {
		float returnable=Float.NaN;
		ByteArrayInputStream bais=new ByteArrayInputStream(data);
		DataInputStream input=new DataInputStream(bais);
		try {
			returnable=input.readFloat();
		} catch (IOException e) {
		}
		return returnable;
	}
	public static boolean[] toBooleanBits(byte[] bytes) {
		boolean[] bits=new boolean[bytes.length*8];
		byte[] mbytes=bytes.clone();
		for (int i=0;i<bytes.length;i++){
			for (int s=0;s<8;s++){
				// Bits come out lowest first, so byte 5 gives true, false, true, then five false;
				// the clone leaves the caller's array untouched.
				if ((1&mbytes[i])==1) bits[s+(i*8)]=true; else bits[s+(i*8)]=false;
				mbytes[i]=(byte) (mbytes[i]>>>1);
			}
		}
		return bits;
	}
	//sets the bit at index if the index is within range.
	public static byte setBit(byte b,int index){
		// An index outside 0 to 7 leaves ml at 0, so the byte comes back unchanged.
		byte mb=b;
		byte ml=0;
		if (index<8 && index>=0){
			ml=(byte)(1 << index);
		}
		return (byte) (mb|ml);
	}
	//use to test for definition.
	public static boolean hasBit(byte b,int index){
		byte mb=b;
		int returnable;
		if (index<8 && index>=0){
			returnable=((mb&(1<<index))>>>index);
			return returnable==1;
		} else {
			// An out-of-range index prints a message and returns false instead of throwing.
			System.out.println("BitOperations.132]: Index out of bounds. Put an exception here.");
		}
		return false;
	}
	
	public static String bytesToString(byte[] incoming){
		StringBuffer hexString=new StringBuffer();
		for (int i=0;i<incoming.length;i++){
			// Masking after the shift keeps the sign of negative bytes out of the digit, so -1
			// prints as ff.
			hexString.append(hexCharacters[(incoming[i]>>4)&0xF]);
			hexString.append(hexCharacters[incoming[i]&0xF]);
		}
		return hexString.toString();
	}
	public static byte[] readHexString(String hex){
		hex=hex.toLowerCase();
		// Two hex digits per byte, rounding up; with an odd length the last byte holds only the
		// single trailing digit, so abc gives {0xab, 0x0c}.
		byte[] output=new byte[(int)Math.ceil((double)hex.length()/2)];
		for (int i=0;i<output.length;i++){
			output[i]=(byte)hexChars.indexOf(hex.charAt(i*2));
			if ((i*2)+1<hex.length()){
				output[i]<<=4;
				output[i]+=hexChars.indexOf(hex.charAt((i*2)+1));
			}
		}
		return output;
	}
	
}
