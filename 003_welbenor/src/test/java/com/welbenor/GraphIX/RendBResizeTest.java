package com.welbenor.GraphIX;

import static org.junit.Assert.*;
import static org.lwjgl.opengl.GL11.*;

import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.lwjgl.BufferUtils;

/** Generation B's renderer keeps drawing in place after a resize (own JVM: it changes the window). */
public class RendBResizeTest {
	@Test
	public void drawsAfterResize() {
		glEEngine eng = new glEEngine("RendBResize", 400, 300);
		try {
			eng.setMode(glEEngine.game);
			int mode = eng.getNumModes() - 1;
			eng.resize(mode, false);
			int w = eng.getModes()[mode].getWidth(), h = eng.getModes()[mode].getHeight();
			eng.clear();
			eng.fillRect(new Coordinate(100.0, 100.0), new Coordinate(140.0, 140.0), Color.RED);
			eng.draw();
			ByteBuffer b = BufferUtils.createByteBuffer(3);
			glReadPixels(w / 2 + 120, h / 2 + 120, 1, 1, GL_RGB, GL_UNSIGNED_BYTE, b);
			eng.update();
			assertEquals(255, b.get(0) & 255);
		} finally {
			eng.end();
		}
	}
}
