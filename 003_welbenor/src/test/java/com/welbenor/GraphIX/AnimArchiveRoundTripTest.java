/*
 * Builds a 130-frame archive in memory with a name and a frame period, writes its bytes to a
 * temporary file, and reads it back by path. It then compares the frame count, the name, the
 * period and the first and last frames' pixels.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A .gixani written with asBytes and read back from its file, as the games load their animations. */
public class AnimArchiveRoundTripTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void manyFramesAndANonAsciiNameComeBack() throws Exception {
		// 130 is above 127, the largest signed byte value.
		glEAnimArchive out = new glEAnimArchive(130);
		out.setName("t\u00e4nzer");
		out.setMsPerFrame(40);
		for (int i = 0; i < 130; i++) {
			BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
			// Each frame's first pixel is opaque and carries the frame's index in its low byte, so
			// frame order can be checked after reading.
			img.setRGB(0, 0, 0xff000000 | i);
			out.setImage(i, img);
		}
		File f = dir.newFile("dance.gixani");
		Files.write(f.toPath(), out.asBytes());

		glEAnimArchive in = new glEAnimArchive(f.getPath());
		assertEquals(130, in.numFrames());
		assertEquals("t\u00e4nzer", in.name());
		assertEquals(40, in.getMsPerFrame());
		assertEquals(0xff000000, in.getImage(0).getRGB(0, 0));
		assertEquals(0xff000000 | 129, in.getImage(129).getRGB(0, 0));
	}
}
