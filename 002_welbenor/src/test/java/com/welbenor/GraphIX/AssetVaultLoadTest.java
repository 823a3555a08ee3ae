/*
 * Builds a vault file in a temporary folder from two generated PNG images and checks that
 * glEAssetLoader.load returns each one by name with the same width, height and pixels. The header,
 * the entry table and the image data are written in one little-endian buffer. The entries are then
 * loaded in reverse order, so the second entry is read before the first.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** glEAssetLoader.load reads a named image out of a vault file. */
public class AssetVaultLoadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each pixel is opaque and its RGB mixes x, y and the seed, masked to 24 bits, so the two
	 * images differ; for example, seed 0 at (1,0) gives 37 * 0x010307 = 0x257003.
	 */
	static BufferedImage image(int w, int h, int seed) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				img.setRGB(x, y, 0xFF000000 | ((x * 37 + y * 11 + seed) * 0x010307 & 0xFFFFFF));
		return img;
	}

	@Test
	public void loadsEachImageOfAVaultByName() throws Exception {
		String[] names = {"first", "second.png"};
		BufferedImage[] images = {image(5, 4, 0), image(3, 7, 99)};
		byte[][] pngs = new byte[2][];
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(images[i], "png", out);
			pngs[i] = out.toByteArray();
		}
		// 4 header bytes, entry count, 24-byte entries (16-byte NUL-padded name, LE offset, LE length), data.
		ByteBuffer vault = ByteBuffer.allocate(5 + 24 * 2 + pngs[0].length + pngs[1].length).order(ByteOrder.LITTLE_ENDIAN);
		// The four header bytes come first, then the entry count 2 in a single byte.
		vault.put(new byte[] {'V', 'L', 'T', '1', 2});
		// Image data starts after the 5 header bytes and two 24-byte entries, at byte 53; each
		// entry's offset is counted from the start of the file.
		int offset = 5 + 24 * 2;
		for (int i = 0; i < 2; i++) {
			// copyOf pads the name with zero bytes to 16; "second.png" takes 10 of them.
			vault.put(Arrays.copyOf(names[i].getBytes("US-ASCII"), 16)).putInt(offset).putInt(pngs[i].length);
			offset += pngs[i].length;
		}
		vault.put(pngs[0]).put(pngs[1]);
		File file = tmp.newFile("test.vault");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(vault.array());
		}

		// Loading the second entry first checks that load finds an entry by its offset rather than
		// by reading the file in order.
		for (int i = 1; i >= 0; i--) {
			BufferedImage loaded = glEAssetLoader.load(file.getPath(), names[i]);
			assertEquals(images[i].getWidth(), loaded.getWidth());
			assertEquals(images[i].getHeight(), loaded.getHeight());
			for (int x = 0; x < loaded.getWidth(); x++)
				for (int y = 0; y < loaded.getHeight(); y++)
					assertEquals(names[i] + " " + x + "," + y, images[i].getRGB(x, y), loaded.getRGB(x, y));
		}
	}
}
