/*
 * Opens one glEEngine window shared by all the tests and resets its mode, camera and screen before
 * each test. Each test draws through the engine and reads pixels back from the buffer with
 * glReadPixels. The pixel helper moves engine coordinates, whose origin is the window centre with
 * y up, into window pixels by adding half of W and H. The tests cover texture filters, outline
 * rectangles in both draw modes, tint channel order, sprites, the camera offset, turned polygons
 * and hidden backgrounds, and they need a real display.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.lwjgl.opengl.GL11;

/** Generation A's renderer (002) on a real display: draw, then read the back buffer. */
public class GenARendererPixelsTest {
	/**
	 * These must match the size given to the window in open, because pixel adds half of each to
	 * find the window pixel.
	 */
	static final int W = 1024, H = 600;
	static final Color GREEN = new Color(0, 255, 0);
	static glEEngine eng;

	@BeforeClass
	public static void open() {
		eng = new glEEngine("genA", W, H);
	}

	@AfterClass
	public static void close() {
		eng.end();
	}

	@Before
	public void reset() {
		eng.setMode(glEEngine.game);
		eng.setCamLoc(new Coordinate(0, 0, 1));
		eng.clear();
	}

	/** Pixel at engine coordinates: origin at the window centre, y up. */
	static Color pixel(int x, int y) {
		ByteBuffer b = BufferUtils.createByteBuffer(3);
		// For example, pixel(0,0) reads window pixel (512,300); the & 255 below turns Java's
		// signed bytes back into 0..255.
		GL11.glReadPixels(x + W / 2, y + H / 2, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, b);
		return new Color(b.get(0) & 255, b.get(1) & 255, b.get(2) & 255);
	}

	static BufferedImage white(int size) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size, size);
		return img;
	}

	/** Draws the square (-50,-50)-(50,50) from its four corners; asserts the centre clear and the left edge lit. */
	static void assertOutline() {
		Coordinate[] sq = { new Coordinate(-50, -50), new Coordinate(50, -50), new Coordinate(50, 50), new Coordinate(-50, 50) };
		eng.drawRect(sq, Color.RED);
		eng.draw();
		// The centre of an outline stays black, since only a filled rectangle would paint it red.
		assertEquals(Color.BLACK, pixel(0, 0));
		boolean edge = false;
		// This searches x = -52..-48 around the left edge at -50, so a one- or two-pixel
		// rasterisation shift still passes.
		for (int x = -52; x <= -48; x++)
			edge |= pixel(x, 0).getRed() > 100;
		assertTrue("left edge drawn", edge);
	}

	@Test
	public void filterAfterALoadReachesItsOwnTexture() {
		int first = eng.load(white(8));
		eng.setFilter(first, glEEngine.FILTER_NEAREST);
		int second = eng.load(white(8));
		// This call names first, but the assertion reads second's min filter, so the test checks
		// that the call does not reach the texture loaded last, which should stay GL_NEAREST.
		eng.setFilter(first, glEEngine.FILTER_LINEAR);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, eng.textureList.get(second).getAddr());
		int secondMin = GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER);
		// Restores the binding the engine has recorded, so that its later draws meet the GL state
		// it expects.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, eng.boundTex);
		assertEquals("the texture loaded last keeps its filter", GL11.GL_NEAREST, secondMin);
	}

	@Test
	public void drawRectPaintsOnlyTheOutlineInBothModes() {
		assertOutline();
		eng.clear();
		// Switches to request mode; the finally block switches back so the tests that follow start
		// in texture mode.
		eng.drawByRequest(); // as LD26 draws
		try {
			assertOutline();
		} finally {
			eng.drawByTexture();
		}
	}

	@Test
	public void tintKeepsChannelOrder() {
		// A green tint on a white texture must read back as pure green; any swapped channels would
		// show as red or blue.
		eng.drawImage(eng.loadImage(white(16)), new Coordinate(0, 0), GREEN);
		eng.draw();
		assertEquals(GREEN, pixel(0, 0));
	}

	@Test
	public void spriteMadeWithDrawInfoDrawsInItsColour() {
		glESprite s = new glESprite(new BufferedImage[] { white(16) }, new String[] { "body" },
				new float[][] { { 0, 0, 1, 0, 0, 1, 1 } }, "genASprite");
		s.setColor("body", GREEN);
		eng.setRenderOrder(new String[] { "body" });
		eng.registerSprite(s);
		eng.drawSprite(s, 1f);
		eng.draw();
		assertEquals(GREEN, pixel(0, 0));
	}

	@Test
	public void imagesOnScreenAreDrawnWithTheCameraMoved() {
		int tex = eng.loadImage(white(16)).getAddress();
		// With the camera moved 100 to the right, images at x 450 and 600 land at 350 and 500; x
		// 600 is past the half width of 512 and would be off screen without the move.
		eng.setCamLoc(new Coordinate(100, 0, 1));
		eng.drawImage(new glEImage(tex, new Coordinate(450, 0), new Coordinate(16, 16)));
		eng.drawImage(new glEImage(tex, new Coordinate(600, 0), new Coordinate(16, 16)));
		eng.draw();
		assertEquals(Color.WHITE, pixel(350, 0));
		assertEquals(Color.WHITE, pixel(500, 0));
	}

	@Test
	public void polygonLandsAtOffsetTurnedByAngle() {
		// This 80 by 10 bar is turned by pi/4 and placed at (0,60): (20,80) is (0,60)+(20,20) and
		// lies along the turned bar, (20,40) lies across it, and (0,-60) checks that the offset is
		// not negated.
		eng.fillPoly(new double[] { -40, -5, 40, -5, 40, 5, -40, 5 }, Math.PI / 4, 0, 60, Color.RED);
		eng.draw();
		assertEquals(Color.RED, pixel(20, 80)); // turned counter-clockwise about (0,60)
		assertEquals(Color.RED, pixel(-20, 40));
		assertEquals(Color.BLACK, pixel(20, 40));
		assertEquals(Color.BLACK, pixel(0, -60));
	}

	@Test
	public void hiddenBackgroundIsNotDrawn() {
		glEImage img = eng.loadImage(white(64));
		eng.putBackgroundFrame(new glEBackgroundImage(img.getAddress(), new Coordinate(0, 0), img.getSize()), "genABg");
		eng.drawBackground();
		eng.draw();
		assertEquals(Color.WHITE, pixel(0, 0));
		eng.clear();
		// After the named background is hidden, the same drawBackground call must leave the centre
		// black.
		eng.setBackgroundVisibility("genABg", false);
		eng.drawBackground();
		eng.draw();
		assertEquals(Color.BLACK, pixel(0, 0));
	}
}
