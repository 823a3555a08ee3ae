package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * A wrapper for directly operating on an internal matrix operation stack.
 * Alternatively, a matrix composite.
 * Use glECamera for a more camera-oriented wrapper.
 */
public class glEMatrix {

	/**
	 * Row-major 3x3, indexed y*3+x. Points are row vectors, so the translation lives in slots 6
	 * and 7.
	 */
	float[] matrix;
	/**
	 * Scratch buffer swapped with matrix on every mult. An array taken from getMatrix becomes this
	 * scratch after the next mult and is overwritten by the one after.
	 */
	float[] intermediate;

	LinkedList<float[]> matrixStack = new LinkedList<float[]>();

	public static void main(String[] args) {
		glEMatrix testmat = new glEMatrix();
		testmat.scale(0.5f, 0.5f);
		testmat.translate(300, 300);
		testmat.print();
		print(testmat.project(0, 0));
		testmat.rotate((float) Math.toRadians(45));
		testmat.print();
		print(testmat.project(32, 32));
	}
	
	public static void print(float[] send)
	{
		for (int i = 0; i < send.length; i++)
		{
			System.out.print(send[i] + ", ");
		}
		System.out.println("");
	}
	
	public void print()
	{
		System.out.println(this);
		System.out.println("Current matrix: ");
		for (int y = 0; y < 3; y++)
		{
			for (int x = 0; x < 3; x++)
			{
				System.out.print(matrix[(y * 3) + x] + ", ");
			}
			System.out.println("");
		}
		System.out.println("");
	}

	public glEMatrix() {
		matrix = identity();
		intermediate = new float[9];
	}

	/**
	 * Pushes the current matrix back onto a stack, and creates a copy as the
	 * current matrix. Use this before performing a composite on a copy of the
	 * base camera matrix for temporary effects, away from the base projection.
	 */
	public void push() {
		// The old array goes onto the stack untouched and work continues on a copy, so pop
		// restores the exact previous values.
		float[] copyMat = Arrays.copyOf(matrix, matrix.length);
		matrixStack.push(matrix);
		matrix = copyMat;
	}

	/**
	 * Takes a temporary copy off the stack and sets it as the current matrix.
	 * Use this after performing something with a push, to get the base camera
	 * matrix back.
	 */
	public void pop() {
		matrix = matrixStack.pop();
	}

	/**
	 * @return A new, identity-initialized 3x3 float array.
	 */
	public static float[] identity() {
		float[] newMatrix = new float[9];
		newMatrix[0] = 1;
		newMatrix[4] = 1;
		newMatrix[8] = 1;
		return newMatrix;
	}

	public float[] getMatrix() {
		return matrix;
	}

	public void mult(glEMatrix other) {
		mult(other.getMatrix());
	}

	/**
	 * The angle is in radians.
	 */
	public glEMatrix rotate(float rotation) {
		float[] otherMatrix = new float[9];
		otherMatrix[0] = (float) Math.cos(rotation);
		otherMatrix[1] = -(float) Math.sin(rotation);
		otherMatrix[3] = (float) Math.sin(rotation);
		otherMatrix[4] = (float) Math.cos(rotation);
		otherMatrix[8] = 1;
		mult(otherMatrix);
		return this;
	}

	public glEMatrix translate(Coordinate point) {
		translate((float) point.getX(), (float) point.getY());
		return this;
	}

	public glEMatrix translate(float x, float y) {
		float[] otherMatrix = new float[9];
		otherMatrix[0] = 1;
		otherMatrix[4] = 1;
		otherMatrix[8] = 1;
		// Offsets are stored negated, and each new operation reaches a point first. In main, scale
		// 0.5 then translate 300 maps (0, 0) to (-300, -300), then to (-150, -150).
		otherMatrix[6] = -x;
		otherMatrix[7] = -y;
		mult(otherMatrix);
		return this;
	}

	public glEMatrix scale(float scaleX, float scaleY) {
		float[] otherMatrix = new float[9];
		otherMatrix[0] = scaleX;
		otherMatrix[4] = scaleY;
		otherMatrix[8] = 1;
		mult(otherMatrix);
		return this;
	}

	/**
	 * Matrix multiplication for two 3x3 matrices.
	 * 
	 * @param otherMatrix
	 *            The matrix to multiply the current one by, from the left.
	 */
	private void mult(float[] otherMatrix) {
		// A wrong-sized array is ignored with no error.
		if (otherMatrix.length != 9)
			return;
		float[] beforeMatrix = matrix;
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				float sum = 0;
				for (int i = 0; i < 3; i++) {
					sum += otherMatrix[(y * 3) + i]
							* beforeMatrix[(i * 3) + x];
				}
				intermediate[(y * 3) + x] = sum;
			}
		}
		// Swapping the arrays avoids allocating a new one on every multiply.
		float[] pre = matrix;
		matrix = intermediate;
		intermediate = pre;
	}
	
	public float[] project(float x, float y)
	{
		return project(new float[] { x, y, 1 });
	}

	/**
	 * Works in place: only indexes 0 and 1 are read and replaced, and any third value is left
	 * alone.
	 */
	public float[] project(float[] point) {
		float tx = (point[0] * this.matrix[0]) + (point[1] * this.matrix[3])
				+ this.matrix[6];
		float ty = (point[0] * this.matrix[1]) + (point[1] * this.matrix[4])
				+ this.matrix[7];
		point[0] = tx;
		point[1] = ty;
		return point;
	}
	
	/**
	 * Static and shared by every matrix, so batchProject must not run concurrently.
	 */
	static float[] batchProjectBuffer = new float[4];

	/**
	 * Projects a set of points at once.
	 * 
	 * @param points The points to project.
	 * @param stride The number of floats per point; the first two of each are projected.
	 * @return The points, projected in place.
	 */
	public float[] batchProject(float[] points, int stride)
	{
		// stride must be at least 2. A stride of 0 throws ArithmeticException here, and a length
		// that is not a multiple of stride is returned unchanged.
		if (points.length % stride != 0)
		{
			return points;
		}else
		{
			for (int i = 0; i < points.length; i+= stride)
			{
				batchProjectBuffer[0] = (points[i] * this.matrix[0]) + (points[i + 1] * this.matrix[3])
						+ this.matrix[6];
				batchProjectBuffer[1] = (points[i] * this.matrix[1]) + (points[i + 1] * this.matrix[4])
						+ this.matrix[7];
				points[i] = batchProjectBuffer[0];
				points[i+1] = batchProjectBuffer[1];
			}
		}
		return points;
	}

	/**
	 * The result is B times A, so a projected point meets matrixB's transform before matrixA's.
	 */
	public static glEMatrix composite(glEMatrix matrixA, glEMatrix matrixB) {
		glEMatrix compositeMatrix = new glEMatrix();
		compositeMatrix.mult(matrixA);
		compositeMatrix.mult(matrixB);
		return compositeMatrix;
	}
	
	/**
	 * Directly loads a new matrix (as float values, some sort of float buffer - length 9)
	 * 
	 * @param newmatrix 3x3 float buffer of values to load.
	 */
	public void load(float[] newmatrix)
	{
		if (newmatrix.length == 9)
		{
			// Copies into the existing array, so references from getMatrix see the new values;
			// other lengths are ignored.
			System.arraycopy(newmatrix, 0, this.matrix, 0, matrix.length);
		}
	}
}
