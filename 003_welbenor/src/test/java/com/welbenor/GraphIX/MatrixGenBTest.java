package com.welbenor.GraphIX;

import static org.junit.Assert.*;

import org.junit.Test;

/** generation B's glEMatrix, as a camera builds it: the last call applies to the point first. */
public class MatrixGenBTest {

	@Test
	public void projectsThroughTheCallsPushPopAndBatch() {
		// Last call applies first, so a point is translated by minus (300, 300) and then halved.
		glEMatrix m = new glEMatrix().scale(0.5f, 0.5f).translate(300, 300);
		// (400, 200) shifts to (100, -100) and halves to (50, -50); the third entry stays 1.
		assertArrayEquals(new float[] { 50, -50, 1 }, m.project(400, 200), 0);
		m.push();
		m.rotate((float) (Math.PI / 2)); // (x, y) -> (y, -x), then translated and scaled
		// (400, 200) turns to (200, -400), shifts to (-100, -700), halves to (-50, -350). The
		// tolerance absorbs the float rounding of PI/2.
		assertArrayEquals(new float[] { -50, -350, 1 }, m.project(400, 200), 1e-3f);
		m.pop();
		float[] pts = { 400, 200, 9, 300, 300, 9 };
		// Stride 3: every third value (the 9s) passes through untouched. The pop has restored
		// scale-then-translate.
		assertArrayEquals(new float[] { 50, -50, 9, 0, 0, 9 }, m.batchProject(pts, 3), 0);
		glEMatrix c = glEMatrix.composite(new glEMatrix().scale(0.5f, 0.5f), new glEMatrix().translate(300, 300));
		assertArrayEquals(m.getMatrix(), c.getMatrix(), 0);
		m.load(glEMatrix.identity());
		assertArrayEquals(new float[] { 400, 200, 1 }, m.project(400, 200), 0);
	}
}
