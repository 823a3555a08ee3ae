/*
 * Stores a polygon as absolute vertex positions, each given offset plus the element's center, and
 * draws it through the engine as an outline or, when fill is set, as a filled shape. setCoords
 * records the farthest offsets on each side of the center, and right, left, top and bottom add
 * those to the center to give the element's extent. setCenter shifts every stored vertex by the
 * change of center, so the shape keeps its form.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

public class UIPoly extends UIElement{

	Coordinate[] vertices;			// An array of Coordinates specifying the location of the corners of the polygon.
	Color drawCol;					// The color to use to draw the polygon.
	boolean fill;					// whether or not to fill the polygon (if not, then it will only draw lines)
	/**
	 * Each extreme starts at zero before the scan, so the center always lies inside the reported
	 * extent; offsets (3,1) and (5,-2) give maxRight 5, maxLeft 0, maxTop 1 and maxBottom -2.
	 */
	double maxRight,maxLeft,		// Maximum distances of vertices from center.
			maxTop,maxBottom;

	public UIPoly(Coordinate centerpoint, Coordinate[] vertices, Color drawCol) {
		super(centerpoint);
		fill = false;
		this.vertices = vertices;
		setCoords(vertices);
		this.drawCol = drawCol;

	}

	public UIPoly(Coordinate[] vertices, Color drawCol) {
		super(new Coordinate(0,0,0));
		fill = false;
		this.vertices = vertices;
		setCoords(vertices);
		this.drawCol = drawCol;
	}

	/*
	 * (non-Javadoc)
	 * @see UIElement#setCenter(Coordinate)
	 */
	public void setCenter(Coordinate centerpoint){
		for(int i=0;i<vertices.length;i++) {
			System.out.println(vertices[i]);
			// The old center is subtracted before the new one is added, so each vertex moves by
			// the difference; this must run before super.centerpoint is replaced.
			vertices[i] = vertices[i].sub(super.centerpoint).add(centerpoint);
		}
		super.centerpoint = centerpoint;
	}

	public void setColor(Color drawCol) {
		this.drawCol = drawCol;
	}

	public void setCoords(Coordinate[] coordinates) {
		this.vertices = new Coordinate[coordinates.length];
		this.maxRight = 0;
		this.maxLeft = 0;
		this.maxTop = 0;
		this.maxBottom = 0;
		for(int i=0;i<vertices.length;i++) {
			this.maxRight = Math.max(this.maxRight, coordinates[i].getX());
			this.maxLeft = Math.min(this.maxLeft, coordinates[i].getX());
			this.maxTop = Math.max(this.maxTop, coordinates[i].getY());
			this.maxBottom = Math.min(this.maxBottom, coordinates[i].getY());
			this.vertices[i] = coordinates[i].add(centerpoint);
		}
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public void draw(glEEngine eng) {
		double[] verts = new double[2*vertices.length];
		for(int i=0;i<vertices.length;i++) {
			verts[2*i] = vertices[i].getX();
			verts[2*i+1] = vertices[i].getY();
		}
		if(fill)
			eng.fillPoly(verts, drawCol);
		else
			eng.drawPoly(verts, drawCol);
	}

	@Override
	public void close() {

	}

	public double right() {
		return centerpoint.getX() + maxRight;
	}
	public double left() {
		return centerpoint.getX() + maxLeft;
	}
	public double top() {
		return centerpoint.getY() + maxTop;
	}
	public double bottom() {
		return centerpoint.getY() + maxBottom;
	}

	public boolean contains(Coordinate c) {
		return false;
	}

}
