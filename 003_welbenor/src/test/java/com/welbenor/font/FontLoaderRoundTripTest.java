/*
 * Builds an accelerated font from a directory holding glyph.bmp and glyphLocations.txt, writes it
 * and loads it back, comparing the character width, the glyph positions and the image. A
 * per-character font is written and read back the same way. Further checks cover the width of the
 * last glyph, null for missing files, and the games' font files measuring strings glyph by glyph.
 * Written fonts go to fixed names in the working directory and are deleted in finally.
 */
package com.welbenor.font;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

public class FontLoaderRoundTripTest {

	/**
	 * A checkerboard, since x*37+y*11 has the parity of x+y, of white and a dark colour that
	 * changes by column, so a shifted or reordered image would not compare equal.
	 */
	static BufferedImage strip(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, (x * 37 + y * 11) % 2 == 0 ? 0xffffff : 0x203040 + x);
		return img;
	}

	static void assertSameImage(BufferedImage a, BufferedImage b) {
		assertEquals(a.getWidth(), b.getWidth());
		assertEquals(a.getHeight(), b.getHeight());
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				assertEquals(a.getRGB(x, y), b.getRGB(x, y));
	}

	@Test
	public void makeWriteLoadKeepsPositionsWidthAndImage() throws Exception {
		File dir = Files.createTempDirectory("glyphs").toFile();
		BufferedImage img = strip(18, 5);
		// BMP keeps 3-byte colour exactly, so the pixels can be compared after the round trip.
		ImageIO.write(img, "bmp", new File(dir, "glyph.bmp"));
		PrintWriter pw = new PrintWriter(new File(dir, "glyphLocations.txt"));
		// Each line holds a character code and its x position in the strip: A at 0, B at 6, C at
		// 12.
		pw.println("65 0");
		pw.println("66 6");
		pw.println("67 12");
		pw.close();
		// The file that writeFont produces is loaded from this path and deleted afterwards.
		File out = new File("./defaultOut.gixf");
		try {
			// 6 is the width given to each character.
			FontLoader.writeFont(FontLoader.makeAcceleratedFont(dir.getPath(), (byte) 6));
			FontDataAccelerated f = FontLoader.loadAcceleratedFont(out.getPath());
			assertEquals(6, f.getCharWidth());
			assertEquals(0, f.charToLoc('A'));
			assertEquals(6, f.charToLoc('B'));
			assertEquals(12, f.charToLoc('C'));
			// D is absent from the locations file, so its position is -1.
			assertEquals(-1, f.charToLoc('D'));
			assertSameImage(img, f.getImage());
		} finally {
			out.delete();
		}
	}

	@Test
	public void ixfWriteLoadGivesBackGlyphs() throws Exception {
		FontData font = new FontData();
		BufferedImage a = strip(4, 6), last = strip(3, 2);
		font.setChar('a', a);
		// Character 127 is stored as well as a, to check the last of these slots comes back.
		font.setChar(127, last);
		File out = new File("./defaultOut.ixf");
		try {
			FontLoader.writeFont(font);
			FontData back = FontLoader.loadFont(out.getPath());
			assertSameImage(a, (BufferedImage) back.charToImage('a'));
			assertSameImage(last, (BufferedImage) back.charToImage((char) 127));
			// A character that was never set reads back as null.
			assertNull(back.charToImage('b'));
		} finally {
			out.delete();
		}
	}

	@Test
	public void lastGlyphMeasuresToTheImageEdgeAndMissingFilesGiveNull() {
		FontDataAccelerated f = new FontDataAccelerated();
		f.setGlyphs(strip(18, 5));
		// Glyph 127 starts at 12 in an 18-wide strip, so its width runs to the image edge: 18 - 12
		// = 6.
		f.setCharPosition(12, (char) 127);
		assertEquals(6, f.getWidth((char) 127));
		assertNull(FontLoader.loadAcceleratedFont("./missing.gixf"));
		assertNull(FontLoader.loadFont("./missing.ixf"));
	}

	@Test
	public void gameFontsMeasureStringsByTheirGlyphs() {
		// Paths relative to the working directory, reaching the font files of two games.
		String[] files = { "../001_ld26/ld26/font/defaultFont.gixf", "../004_ld25/assets/defaultFont.gixf" };
		int[] heights = { 12, 8 };
		String s = "Right click  : Unlink a node {~}";
		for (int k = 0; k < files.length; k++) {
			FontDataAccelerated f = FontLoader.loadAcceleratedFont(files[k]);
			assertEquals(7, f.getCharWidth());
			assertEquals(heights[k], f.getHeight());
			int sum = 0;
			// Every character from space to ~ must be exactly as wide as the fixed character
			// width.
			for (char c = ' '; c < 127; c++)
				assertEquals(f.getCharWidth(), f.getWidth(c));
			for (int i = 0; i < s.length(); i++)
				sum += f.getWidth(s.charAt(i));
			assertEquals(sum, f.getWidth(s));
			// All the characters in s are 7 wide, so 3 * 7 means the range 2 to 5 measures three
			// characters, with the end index excluded.
			assertEquals(3 * 7, f.getWidth(s, 2, 5));
		}
	}
}
