/*
 * Checks the text, byte and image loaders, the marked byte streams with their string records,
 * console input and stdio's labelled output against real files and swapped standard streams. Each
 * write is checked by reading it back, often with a different loader. The stream test walks one
 * buffer with MarkedInputStream while InputUtil reads the same array by absolute offset, so stream
 * positions must match the written record sizes. The stdio and input tests swap System.out or
 * System.in and restore them in finally blocks.
 */
package com.welbenor.io;

import static org.junit.Assert.*;

import com.welbenor.dataops.BitOperations;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * text, file and image IO (TextLoader, TextWriter, FileLoader, ImageLoader, IOManager),
 * marked streams with OutputUtil/InputUtil records, and stdio's labels.
 */
public class FilesStreamsStdioTest {

	/**
	 * Gives each test its own empty folder, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textIsWrittenAndReadBackWithoutCommentLines() {
		// The "sub" folder does not exist yet, so the read on the following lines only succeeds if
		// writeFile creates it.
		String path = new File(tmp.getRoot(), "sub/list.txt").getPath();
		TextLoader.writeFile(path, "a\n# note\nb\n", false);
		TextLoader.writeFile(path, "c\n", false); // exists: kept
		// The "# note" line is dropped on reading.
		assertArrayEquals(new String[] { "a", "b" }, TextLoader.loadFile(path));
		TextWriter w = new TextWriter(path);
		// "#y" is written but dropped when read back, so comment lines are filtered when reading.
		w.writeLines(new String[] { "x", "#y" });
		w.writeLine("z");
		w.close();
		assertArrayEquals(new String[] { "x", "z" }, TextLoader.loadFile(path));
		TextWriter.writeFile(new String[] { "p", "q" }, path);
		// Writing the array replaces the old content and joins the lines with no final newline.
		assertArrayEquals("p\nq".getBytes(), FileLoader.loadFile(path));
		assertTrue(FileLoader.exists(path));
		// A missing file gives null from FileLoader but an empty array from TextLoader.
		assertNull(FileLoader.loadFile(path + ".none"));
		assertEquals(0, TextLoader.loadFile(path + ".none").length);
	}

	@Test
	public void imagesAreLoadedAndFoundInSubfolders() throws Exception {
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(1, 0, 0xFF336699);
		File png = new File(tmp.newFolder("art", "ui"), "b.png");
		ImageIO.write(img, "png", png);
		tmp.newFile("art/notes.txt");
		assertEquals(0xFF336699, ImageLoader.loadFile(png.getPath()).getRGB(1, 0));
		IOManager m = new IOManager(IOManager.Images, new File(tmp.getRoot(), "art").getPath());
		assertEquals(0xFF336699, m.<BufferedImage>getImage("ui/b.png").getRGB(1, 0));
		try {
			m.getFile("notes.txt");
			fail();
		} catch (FileNotLoadedException expected) {
		}
	}

	@Test
	public void markedStreamsCarryRecordsAcrossTheirBlocks() {
		MarkedOutputStream out = new MarkedOutputStream();
		byte[] filler = new byte[1500]; // more than one 1024-byte block
		filler[1499] = 42;
		out.write(BitOperations.toByteArray((short) 3));
		out.write(filler);
		out.write(OutputUtil.serializeString("caf\u00e9"));
		out.write((byte) -1);
		byte[] all = out.getBuffer();
		assertEquals(2 + 1500 + 8 + 1, all.length);
		MarkedInputStream in = new MarkedInputStream(all);
		assertEquals(3, BitOperations.toShort(in.get(2)));
		// get(2) left the position at 2, so skipping 1499 lands on 1501, filler[1499], which is
		// 42.
		in.skip(1499);
		assertEquals(42, in.get());
		// The marker now sits at 1502, the start of the 8-byte string record; readString reads the
		// array by offset and does not move the stream.
		assertEquals("caf\u00e9", InputUtil.readString(all, in.markerPosition()));
		// Offset 1505 is inside the record, 6 bytes before the end, and gives an empty string
		// rather than an exception.
		assertEquals("", InputUtil.readString(all, all.length - 6)); // cut short
		in.skip(8);
		assertArrayEquals(new byte[] { -1 }, in.get(new byte[1]));
		assertEquals(0, in.remaining());
		// Reading past the end returns an empty array.
		assertEquals(0, in.get(1).length);
	}

	void someCaller() {
		stdio.debug(this, "one");
		stdio.debug("two");
		stdio.debugAndLog("three");
		stdio.log("four");
	}

	@Test
	public void inputReadsStandardInWithoutAConsole() {
		InputStream was = System.in;
		System.setIn(new ByteArrayInputStream("yes\n".getBytes()));
		try {
			assertEquals("yes", new Input().getInput("ok?"));
		} finally {
			System.setIn(was);
		}
	}

	@Test
	public void stdioLabelsNameTheCallingMethod() {
		PrintStream was = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			someCaller();
		} finally {
			System.setOut(was);
		}
		String[] lines = seen.toString().split("\n");
		// debug(this, ...) prefixes the caller's class name and debug(String) does not; log prints
		// nothing, so only three lines appear.
		assertArrayEquals(new String[] { getClass().getName() + ".someCaller]: one", "someCaller]: two",
				"someCaller]: three" }, lines);
		// The log outlives a single test, so only its last two entries are checked.
		List<String> log = stdio.getLog();
		assertEquals(Arrays.asList("someCaller]: three", "someCaller]: four"), log.subList(log.size() - 2, log.size()));
	}
}
