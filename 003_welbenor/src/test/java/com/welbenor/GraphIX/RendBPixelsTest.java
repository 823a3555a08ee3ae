/*
 * One engine window serves the whole class: it is opened before the first test and ended after the
 * last. Before each test the camera is set to (0, 0, 1) and the frame is cleared. Each check draws
 * through the engine and reads pixels back to test colour, placement, rotation direction, culling,
 * visibility and texture filters. px leaves every frame ended and cleared, so the tests can share
 * the window in any order.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;

/** Generation B's renderer on a real window: draw, let the engine flush its batches, read the pixels back. */
public class RendBPixelsTest {
	/**
	 * Colours are packed as red, green, blue from the high byte down, the same way px assembles
	 * the bytes it reads back.
	 */
	static final int W = 400, H = 300, BLACK = 0, RED = 0xff0000, GREEN = 0x00ff00, YELLOW = 0xffff00;
	static glEEngine eng;

	@BeforeClass
	public static void open() {
		eng = new glEEngine("RendBPixels", new String[] { "Default" }, W, H);
		eng.setMode(glEEngine.game);
	}

	@AfterClass
	public static void close() {
		eng.end();
	}

	@Before
	public void frame() {
		eng.setCamLoc(new Coordinate(0.0, 0.0, 1.0));
		eng.clear();
	}

	static BufferedImage flat(Color c) {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 32, 32);
		return img;
	}

	/** Flushes the batches (draw(), as update() does before swapping), reads the RGB at world (x,y), ends the frame as GIXEngine does. */
	static int px(int x, int y) {
		eng.draw();
		ByteBuffer b = BufferUtils.createByteBuffer(3);
		// glReadPixels counts rows from the bottom of the window, so a positive y reads above the
		// centre pixel.
		glReadPixels(W / 2 + x, H / 2 + y, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, b);
		// Each byte is masked to 0-255 before shifting; without the mask, values above 127 would
		// sign-extend and fill the higher channels with ones.
		int rgb = (b.get(0) & 255) << 16 | (b.get(1) & 255) << 8 | (b.get(2) & 255);
		eng.update();
		eng.clear();
		return rgb;
	}

	@Test
	public void rectIsAnOutline() {
		eng.drawRect(new Coordinate(-40.0, -40.0), new Coordinate(40.0, 40.0), Color.RED);
		eng.draw();
		ByteBuffer b = BufferUtils.createByteBuffer(W * 3);
		// Reads the whole middle row at once: W pixels of three bytes each.
		glReadPixels(0, H / 2, W, 1, GL_RGB, GL_UNSIGNED_BYTE, b);
		eng.update();
		eng.clear();
		// Byte offset x*3 is the red channel of pixel x, so the middle of the outline must still
		// read 0.
		assertEquals("centre stays clear", 0, b.get(W / 2 * 3) & 255);
		int edge = 0;
		// Scans two pixels either side of x = W/2 - 40, the left side of the 80-wide rectangle, so
		// an off-by-one line from rasterisation is still found.
		for (int x = W / 2 - 42; x <= W / 2 - 38; x++) {
			edge = Math.max(edge, b.get(x * 3) & 255);
		}
		assertEquals("left edge drawn", 255, edge);
	}

	@Test
	public void tintKeepsChannelOrder() {
		glEImage white = eng.loadImage(flat(Color.WHITE));
		// A white texture tinted pure green must come out pure green; swapped channels would show
		// another colour.
		eng.drawImage(white, 0f, 0f, new Color(0, 255, 0));
		assertEquals(GREEN, px(0, 0));
	}

	@Test
	public void polyPlacedAndTurned() {
		double[] bar = { -40, -5, 40, -5, 40, 5, -40, 5 };
		// The bar is 80 by 10, turned by pi/4 about (0, 60). Point (21, 81) lies (21, 21) from
		// that centre, 29.7 along the 45-degree axis and inside the half-length of 40, so only an
		// anticlockwise turn covers it. Point (21, 39) is its mirror below.
		eng.fillPoly(bar, Math.PI / 4, 0, 60, Color.RED);
		assertEquals("on the bar turned 45 anticlockwise about (0,60)", RED, px(21, 81));
		// px ended the previous frame, so the bar is drawn again before the second read.
		eng.fillPoly(bar, Math.PI / 4, 0, 60, Color.RED);
		assertEquals("not turned clockwise", BLACK, px(21, 39));
	}

	@Test
	public void hiddenBackgroundNotDrawn() {
		glEImage red = eng.loadImage(flat(Color.RED));
		// A background sized W by H, stored under the name that setBackgroundVisibility uses
		// below.
		eng.putBackgroundFrame(new glEBackgroundImage(red.getAddress(), new Coordinate(0.0, 0.0), new Coordinate(W, H)), "rendBsky");
		eng.drawBackground();
		assertEquals(RED, px(0, 0));
		eng.setBackgroundVisibility("rendBsky", false);
		eng.drawBackground();
		assertEquals(BLACK, px(0, 0));
	}

	@Test
	public void cullingFollowsMovedCamera() {
		eng.setCamLoc(new Coordinate(500.0, 0.0, 1.0));
		// The image sits at world x 500, under the moved camera, so it reaches the centre pixel
		// only if culling uses the camera's new place.
		glEImage there = new glEImage(eng.loadImage(flat(Color.RED)), new Coordinate(500.0, 0.0));
		// Built from the first image with x -500, away from the camera, so it must report that it
		// is not visible.
		glEImage behind = new glEImage(there, new Coordinate(-500.0, 0.0));
		assertFalse(behind.isVisible(eng.getCam()));
		eng.drawImage(there);
		assertEquals(RED, px(0, 0));
	}

	@Test
	public void spriteFromDrawInfo() {
		float[][] info = { { 0, 0, 1, 0, 0, 1, 1 } };
		glESprite s = new glESprite(new BufferedImage[] { flat(Color.WHITE) }, new String[] { "Default" }, info, "rendBSprite");
		eng.registerSprite(s);
		// The tint set by part name must reach the drawn pixels.
		s.setColor("Default", new Color(0, 255, 0));
		eng.drawSprite(s, 1f);
		assertEquals(GREEN, px(0, 0));
	}

	@Test
	public void filterAfterALoadReachesItsOwnTexture() {
		int first = eng.load(flat(Color.RED));
		eng.setFilter(first, glEEngine.FILTER_NEAREST);
		int second = eng.load(flat(Color.RED));
		// Changing the first texture's filter after the second is loaded must leave the second
		// texture's minification filter at nearest.
		eng.setFilter(first, glEEngine.FILTER_LINEAR);
		glBindTexture(GL_TEXTURE_2D, eng.textureList.get(second).getAddr());
		int secondMin = glGetTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER);
		// Rebinds the texture the engine records as bound, so its cached binding matches the
		// OpenGL state again for later tests.
		glBindTexture(GL_TEXTURE_2D, eng.boundTex);
		assertEquals("the texture loaded last keeps its filter", GL_NEAREST, secondMin);
	}

	@Test
	public void inMemoryAnimationLoadsAndDraws() {
		// The archive is built in memory and never written to a file, then loaded straight into
		// the engine.
		glEAnimArchive a = new glEAnimArchive(2);
		a.setName("rendBAnim");
		a.setImage(0, flat(Color.RED));
		a.setImage(1, flat(Color.YELLOW));
		glEAnim anim = a.load(eng);
		// Frame 1 is the yellow image.
		anim.setFrame(1);
		eng.drawImage(anim.current(), 0f, 0f);
		assertEquals(YELLOW, px(0, 0));
	}
}
