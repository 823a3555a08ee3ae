/*
 * Holds a 2D view as a glEMatrix plus a view size and a separate depth. Move, scale and rotate
 * calls are passed to the matrix and return this so they can be chained. Location is read back
 * from matrix elements 6 and 7.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

public class glECamera {
	
	Coordinate view;
	double rotation;
	glEMatrix projection;
	
	double depth;

	public glECamera(Coordinate location, Coordinate viewableSection, double angle){
		projection = new glEMatrix();
		
		translate(location.getX(),location.getY());
		rotate(angle);
		view = viewableSection;
	}
	
	/**
	 * Depth is not part of the matrix, so it comes from the field set by setDepth.
	 */
	public Coordinate getLocation(){ return new Coordinate(projection.getMatrix()[6],projection.getMatrix()[7],depth); }
	public Coordinate getViewBounds(){ return view; }
	public void setDepth(double d){ depth = d; }
	public double getDepth(){ return depth; }
	
	public void setViewBounds(Coordinate c){ view = c; }
	
	public glECamera translate(double dx,double dy){ projection.translate(dx, dy); return this; }
	public glECamera translate_p(double dx,double dy){ projection.translate_p(dx, dy); return this; }
	
	public glECamera scale(double amountX,double amountY){ projection.scale(amountX,amountY);  return this; }
	public glECamera scale_p(double amountX,double amountY){ projection.scale_p(amountX,amountY);  return this; }
	
	/**
	 * rotation keeps only the last angle passed, not a sum: rotate(30) then rotate(15) leaves
	 * rotation at 15.
	 */
	public glECamera rotate(double deg){ rotation = deg; projection.rotate(deg); return this; }
	public glECamera rotate_p(double deg){ rotation = deg; projection.rotate_p(deg); return this; }

	
	public void pushProjection(){
		projection.push();
	}
	
	public void popProjection(){
		projection.pop();
	}
	
	public double[] project(double[] data){
		return projection.project(data);
	}
	
	public double[] batchProject(double[] data,int len){
		return projection.batchProject(data, len);
	}
	
	/**
	 * Bounds are half the view size per axis and strict: with an 800x600 view a point counts only
	 * if |x| < 400 and |y| < 300.
	 */
	public boolean visible(double[] test){
		project(test);
		return (Math.abs(test[0]) < view.getX()/2) && (Math.abs(test[1]) < view.getY()/2);
	}
	
	public void load(double[] m){
		projection.load(m);
	}
	
	public void identity(){
		projection.load(glEMatrix.identity());
	}
	
	//	replaces the projection with its transposed cofactors divided by the determinant
	public void invert(){
		double[] m = projection.getMatrix();
		double[] n = new double[9];
		// The determinant comes from cofactor expansion along the first row; a zero determinant
		// makes every entry infinite or NaN under double division.
		double d = m[0]*(m[4]*m[8] - m[5]*m[7]) - m[1]*(m[8]*m[3] - m[5]*m[6]) + m[2]*(m[3]*m[7] - m[4]*m[6]);
		n[0] =    m[4]*m[8] - m[5]*m[7];
		n[3] =    m[5]*m[6] - m[8]*m[3];
		n[6] =    m[3]*m[7] - m[4]*m[6];
		n[1] =    m[2]*m[7] - m[1]*m[8];
		n[4] =    m[0]*m[8] - m[2]*m[6];
		n[7] =    m[6]*m[1] - m[0]*m[7];
		n[2] =    m[1]*m[5] - m[2]*m[4];
		n[5] =    m[2]*m[3] - m[0]*m[5];
		n[8] =    m[0]*m[4] - m[1]*m[3];

		for(int i = 0; i < 9; i++){
			n[i] /= d;
		}
		projection.load(n);
	}

}
