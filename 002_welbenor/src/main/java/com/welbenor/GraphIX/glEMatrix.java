/*
 * Holds a 3x3 affine transform as nine row-major doubles and maps 2D points through it as row
 * vectors [x, y, 1], so translation sits in slots 6 and 7. rotate, translate and scale add a step
 * that points pass through after the existing ones, while the _p variants add one they pass
 * through first. Both kinds multiply into a spare buffer and swap it in, and push and pop save and
 * restore the current matrix.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * This 3,3 matrix is used to compute points quickly on the CPU. Not necessary in most renderer usages, but is useful for other things. 
 */
public class glEMatrix {
	/**
	 * intermediate is scratch space for each product; after a multiply the two arrays trade
	 * places, so neither is reallocated.
	 */
	double[] matrix, intermediate;
	
	LinkedList<double[]> matrixStack;
	
	/**
	 * Example: after scale(0.5, 0.5) then translate(300, 300), row 2 of the product is (-300,
	 * -300, 1), so project(0, 0) yields (-300, -300).
	 */
	public static void main(String[] args) {
		glEMatrix matrix = new glEMatrix();
		matrix.scale(0.5, 0.5);
		matrix.translate(300, 300);
		matrix.print();
		
		print(matrix.project(0, 0));
		
		matrix.rotate((float) Math.toRadians(45));
		matrix.print();
		print(matrix.project(32, 32));
	}
	
	public static void print(double[] arr) {
		for (int i = 0; i < arr.length; i++) {
			System.out.print(arr[i] + ", ");
		}
		System.out.println("");
	}
	
	{
		matrixStack = new LinkedList<double[]>();
	}
	
	public glEMatrix() {
		matrix = identity();
		
		intermediate = new double[9];
	}
	
	public void print() {
		System.out.println(this);
		System.out.println("Current matrix: ");
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) {
				System.out.print(matrix[3 * x + y] + ", ");
			}
			System.out.println("");
		}
		System.out.println("");
	}
	
	public void push() {
		// The old array goes onto the stack untouched, so changes made after push are dropped by
		// the matching pop.
		double[] newMatrix = Arrays.copyOf(matrix, matrix.length);
		matrixStack.push(matrix);
		matrix = newMatrix;
	}
	
	public void pop() {
		// LinkedList.pop throws NoSuchElementException when there was no matching push.
		matrix = matrixStack.pop();
	}
	
	public static double[] identity() {
		return new double[] {1, 0, 0, 0, 1, 0, 0, 0, 1};
	}
	
	public double[] getMatrix() {
		return matrix;
	}

	public void mult(glEMatrix mat) {
		mult(mat.getMatrix());
	}
	
	public glEMatrix rotate(double degreesRad) {
		mult(new double[] {Math.cos(degreesRad), -Math.sin(degreesRad), 0,
						   Math.sin(degreesRad),  Math.cos(degreesRad), 0,
						   0, 0, 1});
		return this;
	}
	
	public glEMatrix translate(Coordinate coord) {
		translate(coord.getX(), coord.getY());
		return this;
	}
	
	public glEMatrix translate(double x, double y) {
		// The third row holds -x, -y, so every projected point moves by (-x, -y).
		mult(new double[] {1, 0, 0,
						   0, 1, 0,
						   -x, -y, 1});
		return this;
	}
	
	public glEMatrix scale(double x, double y) {
		mult(new double[] {x, 0, 0,
				 0, y, 0,
				 0, 0, 1});
		return this;
	}
	
	/**
	 * Computes matrix × mat with the current matrix on the left, so under the row-vector
	 * convention the new step acts after the existing ones; arrays not of length 9 are ignored.
	 */
	private void mult(double[] mat) {
		if (mat.length == 9) {
			int x, y, i;
			double sum;
			
			for (x = 0; x < 3; x++) {
				for (y = 0; y < 3; y++) {
					sum = 0;
					
					for (i = 0; i < 3; i++) {
						sum += mat[3 * i + y] * matrix[3 * x + i];
					}
					intermediate[3 * x + y] = sum;
				}
			}
			
			// Swap
			double[] temp = matrix;
			matrix = intermediate;
			intermediate = temp;
		}
	}
		

	
	public glEMatrix rotate_p(double degreesRad) {
		mult_p(new double[] {Math.cos(degreesRad), -Math.sin(degreesRad), 0,
						   Math.sin(degreesRad),  Math.cos(degreesRad), 0,
						   0, 0, 1});
		return this;
	}
	
	public glEMatrix translate_p(double x, double y) {
		mult_p(new double[] {1, 0, 0,
						   0, 1, 0,
						   -x, -y, 1});
		return this;
	}
	
	public glEMatrix scale_p(double x, double y) {
		mult_p(new double[] {x, 0, 0,
							 0, y, 0,
							 0, 0, 1});
		return this;
	}
	
	/**
	 * Computes mat × matrix, the reverse of mult, so the new step acts on points before the
	 * existing transform.
	 */
	private void mult_p(double[] mat) {
		if (mat.length == 9) {
			int x, y, i;
			double sum;
			
			for (x = 0; x < 3; x++) {
				for (y = 0; y < 3; y++) {
					sum = 0;
					
					for (i = 0; i < 3; i++) {
						sum += mat[3 * x + i] * matrix[3 * i + y];
					}
					intermediate[3 * x + y] = sum;
				}
			}
			
			// Swap
			double[] temp = matrix;
			matrix = intermediate;
			intermediate = temp;
		}
	}

	
	public double[] project(double x, double y) {
		double[] output = new double[2];
		
		double newx, newy;
		newx = matrix[0] * x + matrix[3] * y + matrix[6];
		newy = matrix[1] * x + matrix[4] * y + matrix[7];
		
		output[0] = newx;
		output[1] = newy;
		
		return output;
	}

	public double[] project(double[] vec) {
		double x, y;
		
		// Both results are held in locals before writing back, since y still needs the original
		// vec[0].
		x = matrix[0] * vec[0] + matrix[3] * vec[1] + matrix[6];
		y = matrix[1] * vec[0] + matrix[4] * vec[1] + matrix[7];
		
		vec[0] = x;
		vec[1] = y;
		
		return vec;
	}
	
	static double[] batchProjectBuffer = new double[4];
	/**
	 * Transforms the first two values of each numDim-sized group in place and leaves the rest,
	 * such as z, as they were; a length that is not a multiple of numDim returns the array
	 * unchanged.
	 */
	public double[] batchProject(double[] vertices, int numDim) {
		if (vertices.length % numDim != 0)
			return vertices;
		else {
			for (int i = 0; i < vertices.length; i += numDim) {
				batchProjectBuffer[0] = vertices[i] * matrix[0] + vertices[i + 1] * matrix[3] + matrix[6];
				batchProjectBuffer[1] = vertices[i] * matrix[1] + vertices[i + 1] * matrix[4] + matrix[7];
				
				vertices[i] = batchProjectBuffer[0];
				vertices[i + 1] = batchProjectBuffer[1];
			}
		}
		
		return vertices;
	}
	
	/**
	 * Starts from identity, so the result is first × second: points pass through first, then
	 * second.
	 */
	public static glEMatrix composite(glEMatrix first, glEMatrix second) {
		glEMatrix output = new glEMatrix();
		
		output.mult(first);
		output.mult(second);
		
		return output;
	}

	public void load(double[] mat) {
		if (mat.length == 9)
			System.arraycopy(mat, 0, matrix, 0, matrix.length);
	}
}
