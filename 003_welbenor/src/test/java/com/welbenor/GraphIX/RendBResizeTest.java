/*
 * Resizes a live window to the engine's last listed display mode. It draws a rectangle and an
 * image near the new top-right corner and reads pixels back, then switches to full screen and
 * checks that the viewport matches the desktop mode. The engine is ended in finally, even when an
 * assertion fails.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/** Generation B's renderer after a resize and in full screen (own JVM: it changes the window). */
public class RendBResizeTest {
	/**
	 * Red channel of one window pixel, with the origin at the bottom left.
	 */
	static int red(int x, int y) {
		ByteBuffer b = BufferUtils.createByteBuffer(3);
		glReadPixels(x, y, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, b);
		return b.get(0) & 255;
	}

	@Test
	public void drawsAfterResizeAndFillsTheDesktopInFullScreen() {
		glEEngine eng = new glEEngine("RendBResize", 400, 300);
		try {
			eng.setMode(glEEngine.game);
			int mode = eng.getNumModes() - 1;
			eng.resize(mode, false);
			int w = eng.getModes()[mode].getWidth(), h = eng.getModes()[mode].getHeight();
			assertTrue("a mode larger than the first window", w > 480 && h > 360);
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.RED);
			g.fillRect(0, 0, 32, 32);
			eng.clear();
			eng.fillRect(new Coordinate(100.0, 100.0), new Coordinate(140.0, 140.0), Color.RED);
			// Placed at half the new width and height less 20, so its pixels land 20 in from the
			// top-right corner only if culling uses the new size.
			eng.drawImage(new glEImage(eng.loadImage(img), new Coordinate(w / 2 - 20, h / 2 - 20)));
			eng.draw();
			// The rectangle spans world 100 to 140 on both axes, so window point w/2+120 is its
			// middle. Both reads come after draw and before update, while the frame is still in
			// the buffer.
			int rect = red(w / 2 + 120, h / 2 + 120), corner = red(w - 20, h - 20);
			eng.update();
			assertEquals(255, rect);
			assertEquals("image near the new corner is not culled", 255, corner);

			eng.fullscreenToDesktopResolution();
			IntBuffer vp = BufferUtils.createIntBuffer(16);
			glGetInteger(GL_VIEWPORT, vp);
			DisplayMode desk = Display.getDesktopDisplayMode();
			// Entries 2 and 3 of the viewport are its width and height.
			assertEquals(desk.getWidth(), vp.get(2));
			assertEquals(desk.getHeight(), vp.get(3));
		} finally {
			eng.end();
		}
	}
}
