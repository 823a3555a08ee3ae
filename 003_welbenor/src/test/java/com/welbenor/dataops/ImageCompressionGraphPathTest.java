/*
 * Checks that ImageCompression gives back every pixel after compress and then uncompress, and that
 * with logging on and a test class set the pixels reach that class's setImageData. A class without
 * that method must not stop the round trip. Logging is static state, so every test that turns it
 * on turns it off again in finally. It also checks that ImageCompressionNode.path lists the root
 * first, and Graph.path on boxed keys over 127.
 */
package com.welbenor.dataops;

import static org.junit.Assert.*;

import com.welbenor.datastruct.Graph;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** ImageCompression round trip and its outlet, and Graph.path on large keys. */
// Name order: the test with no test class set runs before one is set (the class keeps it in static fields).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImageCompressionGraphPathTest {

	/**
	 * Random opaque pixels from a fixed seed, using at most the given number of colours, each
	 * colour a multiple of 0x010203.
	 */
	static BufferedImage image(int w, int h, int colours, long seed) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Random r = new Random(seed);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, 0xFF000000 | (r.nextInt(colours) * 0x010203));
		return img;
	}

	static void assertRoundTrip(BufferedImage img) {
		// uncompress leaves its result in the static ImageCompression.data, indexed [x][y], where
		// the assertions read it.
		ImageCompression.uncompress(ImageCompression.compress(img));
		assertEquals(img.getWidth(), ImageCompression.data.length);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				assertEquals("pixel " + x + "," + y, img.getRGB(x, y), ImageCompression.data[x][y]);
	}

	@Test
	public void compressThenUncompressGivesBackThePixelsWithNoTestClass() {
		assertRoundTrip(image(1, 1, 1, 0));
		assertRoundTrip(image(7, 5, 3, 1));
		assertRoundTrip(image(9, 12, 2, 2));
		// Colour-table indices above 127 (one byte each, read back unsigned).
		BufferedImage many = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		// 200 distinct greys fill the first 200 pixels and the other 56 stay 0, making 201
		// colours.
		for (int i = 0; i < 200; i++)
			many.setRGB(i % 16, i / 16, 0xFF000000 | (i * 0x010101));
		assertRoundTrip(many);
	}

	/**
	 * Filled by Outlet.setImageData during the logging test.
	 */
	static Integer[][] received;

	/**
	 * Static setters for each stage; only setImageData keeps what it is given.
	 */
	public static class Outlet {
		public static void setList(LinkedList<ImageCompressionRect> l) {}
		public static void setFrames(LinkedList<ImageCompressionFrame> l) {}
		public static void setRect(ImageCompressionRect r) {}
		public static void setColor(Integer c, Integer i) {}
		public static void setImageData(Integer[][] d) { received = d; }
	}

	@Test
	public void uncompressHandsThePixelsToTheTestClass() {
		BufferedImage img = image(4, 3, 3, 3);
		ImageCompression.setLogging(true);
		ImageCompression.setTestClass(Outlet.class);
		try {
			ImageCompression.uncompress(ImageCompression.compress(img));
		} finally {
			ImageCompression.setLogging(false);
		}
		// The outlet receives the pixels as boxed Integers indexed [x][y]: 4 columns of 3.
		assertEquals(4, received.length);
		assertEquals(img.getRGB(3, 2), (int) received[3][2]);
	}

	/**
	 * Like Outlet, but without setImageData.
	 */
	public static class NoImageData {
		public static void setList(LinkedList<ImageCompressionRect> l) {}
		public static void setFrames(LinkedList<ImageCompressionFrame> l) {}
		public static void setRect(ImageCompressionRect r) {}
	}

	@Test
	public void incompleteTestClassLeavesLoggingOff() {
		ImageCompression.setTestClass(NoImageData.class);
		ImageCompression.setLogging(true);
		try {
			assertRoundTrip(image(5, 4, 3, 4));
		} finally {
			ImageCompression.setLogging(false);
		}
	}

	@Test
	public void nodeMadeByPutchildKnowsItsParent() {
		// A root with no parent; putchild makes a child whose path runs from the root down.
		ImageCompressionNode root = new ImageCompressionNode(null, 7);
		root.putchild(8);
		assertEquals(Arrays.asList(7, 8), root.children.get(0).path());
	}

	@Test
	public void pathFindsRouteBetweenLargeKeysAndNoneWhenDisconnected() {
		Graph<Integer> g = new Graph<Integer>();
		// Keys over 127 fall outside Java's cached Integer range, so keys that are equal in value
		// are separate boxed objects.
		for (int k = 1000; k <= 1003; k++) g.createNode(k);
		g.createNode(2000);
		for (int k = 1000; k < 1003; k++) g.connect(k, k + 1, 1);
		// The route comes back from the end to just after the start: 1003, 1002, 1001, with 1000
		// left out.
		assertEquals(Arrays.asList(1003, 1002, 1001), g.path(1000, 1003));
		// Node 2000 has no links, so there is no route and the list is empty.
		assertTrue(g.path(1000, 2000).isEmpty());
	}
}
