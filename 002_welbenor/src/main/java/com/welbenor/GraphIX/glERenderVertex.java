package com.welbenor.GraphIX;

/**
 * One vertex: xyz position, rgba color and uv texture coordinate, plus a link for chaining.
 */
public class glERenderVertex {
	// Data to be renderered
	float[] vertex;
	float[] color;
	float[] texture;

	int texID;

	int vertexCount;

	// Data to move along the pipeline
	glERenderVertex link; // Allow for forming list of GLRenderVerts

	{
		vertex = new float[3];
		color = new float[4];
		texture = new float[2];

		texID = -1;

		// No method shown here changes this count.
		vertexCount = 4; // Default is a square

		link = null;
	}

	/**
	 * Load in a vertex, assuming it came from a matrix. If you want per-vertex coloring it should be backed by the matrix as well, in the data structure. 
	 * @param vertex
	 * @param rgba
	 * @param z
	 */
	public void load(double[] vertex, float[] rgba, double z) {
		this.vertex[0] = (float) vertex[0];
		this.vertex[1] = (float) vertex[1];
		this.vertex[2] = (float) z;

		// Kept by reference, so this array is shared with the caller. The r,g,b,a overload later
		// writes into that shared array.
		this.color = rgba;

		// Every load resets the texture to -1, so setTex must follow load.
		texID = -1;
	}
	
	/**
	 * Texture coordinates keep whatever the previous load left.
	 */
	public void load(double x, double y, float[] rgba, double z) {
		vertex[0] = (float) x;
		vertex[1] = (float) y;
		vertex[2] = (float) z;

		this.color = rgba;

		texID = -1;
	}
	
	public void load(double x, double y, float[] rgba, double z, float u, float v) {
		vertex[0] = (float) x;
		vertex[1] = (float) y;
		vertex[2] = (float) z;

		this.color = rgba;
		
		texture[0] = u;
		texture[1] = v;

		texID = -1;
	}

	/**
	 * Assumes a vertex loaded from an array or something (ie, not transformed by a matrix) with a 1:1 corespondance to color data
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 * @param z
	 * @param u
	 * @param k
	 */
	public void load(double x, double y, float r, float g, float b, float a, double z, float u, float k) {
		vertex[0] = (float) x;
		vertex[1] = (float) y;
		vertex[2] = (float) z;

		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;

		texture[0] = u;
		texture[1] = k;

		texID = -1;
	}

	public void setTex(int texID) {
		this.texID = texID;
	}

	public int getTex() {
		return texID;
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

	public void link(glERenderVertex next) {
		link = next;
	}

	public glERenderVertex getLink() {
		return link;
	}

	public void unlink() {
		link = null;
	}
}
