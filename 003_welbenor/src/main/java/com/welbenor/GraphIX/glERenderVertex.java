package com.welbenor.GraphIX;

/**
 * Request object for creating or recycling OpenGL render requests -
 * individually for vertices in a set, instead of individual tris or quads.
 * 
 * @see glEEngine
 */
public class glERenderVertex {

	/**
	 * This vertex!
	 */
	float vertex[];

	/**
	 * The color of this vertex.
	 */
	float color[];

	/**
	 * This vertex's UV coordinates on an image
	 */
	float texture[];
	
	/**
	 * The next vertex in the list.
	 */
	glERenderVertex link;

	public glERenderVertex() {
		vertex = new float[3];
		color = new float[4];
		texture = new float[2];
	}
	
	/**
	 * These two overloads leave texture unchanged, so a reused vertex keeps its earlier UVs.
	 */
	public void load(float[] coord, float[] color, float depth)
	{
		vertex[0] = coord[0];
		vertex[1] = coord[1];
		vertex[2] = depth;
		// The color array is kept by reference, so vertices loaded with one array share it;
		// coordinates are copied.
		this.color = color;
	}
	
	public void load(float x, float y, float[] color, float depth)
	{
		vertex[0] = x;
		vertex[1] = y;
		vertex[2] = depth;
		this.color = color;
	}

	/**
	 * Fills this vertex with the given data.
	 * @param x
	 * @param y
	 * @param color 
	 * @param depth
	 * @param u
	 * @param v
	 */
	public void load(float x, float y, float[] color, float depth, float u, float v) {
		vertex[0] = x;
		vertex[1] = y;
		vertex[2] = depth;
		this.color = color;
		this.texture[0] = u;
		this.texture[1] = v;
	}

	public float[] getVertexCoords() {
		return vertex;
	}

	public float[] getColorCoords() {
		return color;
	}

	public float[] getTextureCoords() {
		return texture;
	}
	
	/**
	 * Next vertex in an intrusive list, so lists of vertices need no extra nodes.
	 */
	public void link(glERenderVertex successor) {
		this.link = successor;
	}

	public glERenderVertex getLink() {
		return link;
	}

	public void unlink() {
		this.link = null;
	}

}
