package com.welbenor.datastruct;

import com.welbenor.io.stdio;

/**
 * Packs numFlags flags eight per byte: flag i is bit i%8 of byte i/8.
 */
public class BitFlag {
	int numFlags;
	byte[] flagBytes;
	
	public BitFlag() {
		numFlags = 8;
		flagBytes = new byte[1];
	}
	
	public BitFlag(int numFlags_in) {
		numFlags = numFlags_in;
		
		// Rounds up: 9 flags need 2 bytes and 17 need 3.
		flagBytes = new byte[(int)Math.ceil(numFlags / 8.)];
	}
	
	/**
	 * Sets the indexed bit to 1
	 * @param ind the index
	 */
	public void on(int ind) {
		// Flag 11 lands in byte 1, bit 3. Indexes are not checked against numFlags. Any index
		// inside the last byte is accepted, and one past it throws ArrayIndexOutOfBoundsException.
		int flagByteNum = (ind % 8);
		int flagArrIndex = (ind - flagByteNum) / 8;
		
		// Bitwise operators yield int, so the result is cast back to byte.
		flagBytes[flagArrIndex] = (byte)((1 << flagByteNum) | flagBytes[flagArrIndex]);
		
		if (stdio.verbose()) {
			stdio.debug(this, "Setting flag " + flagByteNum + " to 1 in byte " + flagArrIndex);
		}
	}
	
	/**
	 * Sets the indexed bit to 0
	 * @param ind the index
	 */
	public void off(int ind) {
		int flagByteNum = (ind % 8);
		int flagArrIndex = (ind - flagByteNum) / 8;
		
		flagBytes[flagArrIndex] = (byte)((~(1 << flagByteNum)) & flagBytes[flagArrIndex]);
		
		if (stdio.verbose()) {
			stdio.debug(this, "Setting flag " + flagByteNum + " to 0 in byte " + flagArrIndex);
		}
	}
	
	/**
	 * Returns true if the indexed bit is set
	 * @param ind the index
	 */
	public boolean test(int ind) {
		boolean result = false;
		
		int flagByteNum = (ind % 8);
		int flagArrIndex = (ind - flagByteNum) / 8;
		
		int resultNum = flagBytes[flagArrIndex] & (1 << flagByteNum);
		
		// The mask keeps a single bit, so even bit 7 of a negative byte yields 128, which is above
		// zero.
		if (resultNum > 0) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns true if the given AND mask and byte are true
	 * @param andmask the and mask (such as 0x0A, or 00001010)
	 * @param byteInd the index of the given byte
	 */
	public boolean test(int andmask, int byteInd) {
		boolean result = false;
		
		// True if any masked bit is set, not all of them. An out-of-range byteInd returns false
		// instead of throwing.
		if (byteInd < flagBytes.length && (flagBytes[byteInd] & andmask) > 0) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the number of flags this object can store
	 */
	public int numFlags() {
		return numFlags;
	}
	
	/**
	 * Returns true if every one of the given flags matches this object's flag at the same index.
	 * Checks one flag at a time, so it is not efficient.
	 */
	public boolean contains(BitFlag flags) {
		boolean result = true;
		
		// Compares set and clear bits alike, so this is equality over the first flags.numFlags()
		// indexes, not a subset test. A larger argument returns false.
		if (flags.numFlags() <= numFlags()) {
			for (int i = 0; i < flags.numFlags(); i++) {
				result = flags.test(i) == test(i) & result;
			}
		}
		else {
			stdio.debug(this, "Too many flags to test against. lol why can't I hold all these flags");
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns true if ANY flags are set
	 */
	public boolean any() {
		boolean result = false;
		
		for (int i = 0; i < numFlags; i++) {
			result |= test(i);
		}
		
		return result;
	}
}
