/*
 * Checks generation A's glEMatrix by projecting points through chains of plain and _p calls, push
 * and pop, batchProject and composite. It also checks that an inverted glECamera maps a projected
 * point back to where it started.
 */
package com.welbenor.GraphIX;

import static org.junit.Assert.*;

import org.junit.Test;

import com.welbenor.datastruct.Coordinate;

/** generation A's glEMatrix: plain calls apply to the point in call order, the _p forms before the others. */
public class MatrixGenATest {

	@Test
	public void projectsThroughTheCallsPushPopAndBatch() {
		// Worked out: (400,200) halved gives (200,100), then 300 comes off each coordinate, giving
		// (-100,-200).
		glEMatrix m = new glEMatrix().scale(0.5, 0.5).translate(300, 300);
		assertArrayEquals(new double[] { -100, -200 }, m.project(400, 200), 0);
		// Here the _p translate applies first: (100,-100), which halved is (50,-50).
		glEMatrix p = new glEMatrix().scale_p(0.5, 0.5).translate_p(300, 300);
		assertArrayEquals(new double[] { 50, -50 }, p.project(400, 200), 0);
		m.push();
		m.rotate(Math.PI / 2); // then (x, y) -> (y, -x)
		assertArrayEquals(new double[] { -200, 100 }, m.project(400, 200), 1e-4);
		m.pop();
		// pop drops the rotation; the batch holds two points, and (0,0) becomes (0,0) halved,
		// minus 300.
		assertArrayEquals(new double[] { -100, -200, -300, -300 }, m.batchProject(new double[] { 400, 200, 0, 0 }, 2), 0);
		glEMatrix c = glEMatrix.composite(new glEMatrix().scale(0.5, 0.5), new glEMatrix().translate(300, 300));
		assertArrayEquals(m.getMatrix(), c.getMatrix(), 0);
	}

	@Test
	public void invertedCameraUndoesItsRotationAndTranslation() {
		glECamera cam = new glECamera(new Coordinate(30, -20), new Coordinate(800, 600), 0.5);
		double[] p = cam.project(new double[] { 7, 11 });
		cam.invert();
		assertArrayEquals(new double[] { 7, 11 }, cam.project(p), 1e-9);
	}
}
