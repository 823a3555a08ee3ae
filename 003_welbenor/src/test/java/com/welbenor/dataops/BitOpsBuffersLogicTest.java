/*
 * Checks BitOperations round trips for each number type, hex text, bit expansion and single bits.
 * It also checks Buffers reading numbers at the byte offsets of one packed record, and Logic's
 * bounds, clamp and distance helpers.
 */
package com.welbenor.dataops;

import static org.junit.Assert.*;

import com.welbenor.datastruct.Coordinate;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** BitOperations' conversions, hex strings and bits; Buffers reading a record; Logic. */
public class BitOpsBuffersLogicTest {

	@Test
	public void bitOperationsConvertBothWays() {
		assertEquals(-43211234, BitOperations.toInt(BitOperations.toByteArray(-43211234)));
		assertEquals(-300, BitOperations.toShort(BitOperations.toByteArray((short) -300)));
		assertEquals(-123456787654321L, BitOperations.toLong(BitOperations.toByteArray(-123456787654321L)));
		assertEquals(-0.1, BitOperations.toDouble(BitOperations.toByteArray(-0.1)), 0);
		assertEquals(2.5f, BitOperations.toFloat(BitOperations.toByteArray(2.5f)), 0);
		// 0x01020304 comes back as bytes 1, 2, 3, 4, most significant first.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, BitOperations.swapEndianness(0x01020304));
		// Bits 7 and 1 set give 0x82, which is -126 as a signed byte.
		byte b = BitOperations.setBit(BitOperations.setBit((byte) 0, 7), 1);
		assertEquals(-126, b);
		assertTrue(BitOperations.hasBit(b, 7) && BitOperations.hasBit(b, 1) && !BitOperations.hasBit(b, 0));
	}

	@Test
	public void hexStringsAndBitsReadEveryDigitAndLeaveTheBytes() {
		// Each byte becomes two lowercase hex digits; 12 keeps its leading zero as 0c.
		assertEquals("ab0c", BitOperations.bytesToString(new byte[] { -85, 12 }));
		assertArrayEquals(new byte[] { -85, 12 }, BitOperations.readHexString("ab0c"));
		// With an odd number of digits, "abc" reads as ab and then c, and the lone c is taken as
		// 0c.
		assertArrayEquals(new byte[] { -85, 12 }, BitOperations.readHexString("abc"));
		byte[] bytes = { 5, (byte) 0x80 };
		boolean[] bits = BitOperations.toBooleanBits(bytes);
		String s = "";
		for (boolean bit : bits)
			s += bit ? 1 : 0;
		// Bits come out lowest first within each byte: 5 gives 10100000 and 0x80 gives 00000001.
		assertEquals("1010000000000001", s);
		// The input array must be left unchanged.
		assertArrayEquals(new byte[] { 5, (byte) 0x80 }, bytes);
	}

	@Test
	public void buffersReadValuesAtOffsets() {
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		// Record layout: a 1-byte tag, then an int at 1, a short at 5, a long at 7, a float at 15
		// and a double at 19. Each offset adds the size before it: 4, 2, 8 and 4.
		rec.write(9);
		rec.writeBytes(BitOperations.toByteArray(-7));
		rec.writeBytes(BitOperations.toByteArray((short) -300));
		rec.writeBytes(BitOperations.toByteArray(1L << 40));
		rec.writeBytes(BitOperations.toByteArray(1.5f));
		rec.writeBytes(BitOperations.toByteArray(-0.25));
		byte[] r = rec.toByteArray();
		assertEquals(-7, Buffers.getint(r, 1));
		assertEquals(-300, Buffers.getshort(r, 5));
		assertEquals(1L << 40, Buffers.getlong(r, 7));
		assertEquals(1.5f, Buffers.getfloat(r, 15), 0);
		assertEquals(-0.25, Buffers.getdouble(r, 19), 0);
	}

	@Test
	public void logicBoundsClampAndDistance() {
		assertTrue(Logic.inBounds(2, new int[3]));
		assertFalse(Logic.inBounds(3, new byte[3]) || Logic.inBounds(-1, new Object[3]));
		// clamp takes the lower bound, then the upper bound, then the value.
		assertEquals(0, Logic.clamp(0, 10, -4));
		assertEquals(10, Logic.clamp(0, 10, 14));
		assertEquals(7, Logic.clamp(0, 10, 7));
		// The points differ by 3 and 4, so the distance is 5.
		assertEquals(5, Logic.pythag(new Coordinate(1, 1), new Coordinate(4, 5)), 1e-12);
	}
}
