/*
 * Holds one textured, tinted quad: four vertices sharing one depth, UV coordinates and a
 * per-vertex RGBA colour, plus a link so requests can be chained and reused through
 * glERequestList.
 */
package com.welbenor.GraphIX;

import java.awt.Color;

/**
 * Request object for creating or recycling OpenGL render requests
 * @see glEEngine
 */
public class glERenderRequest {

	/**
	 * Texture ID for this request
	 */
	int texture = -1;

	/**
	 * Each of the vertex coordinates for this request (3 dims)
	 */
	float[] vertFloats;

	/**
	 * UV texture coordinates
	 */
	float[] texFloats;
	
	/**
	 * Tint coordinates.
	 */
	float[] colorFloats;

	/**
	 * Next request in a chain; glERequestList sets it on push and clears it in pollFirst.
	 */
	glERenderRequest link = null;

	/**
	 * Sized for four vertices: 4×3 position floats, 4×2 UV floats and 4×4 colour floats.
	 */
	public glERenderRequest() {
		vertFloats = new float[12];
		texFloats = new float[8];
		colorFloats = new float[16];
	}

	public void load(int texture, float[] vertexCoords, float[] texCoords, float depth) {
		// White has every channel at 255, so each tint float becomes 1.0.
		load(texture, vertexCoords, texCoords, depth, Color.WHITE);
	}
	
	public void load(int texture, float[] vertexCoords, float[] texCoords, float depth, Color tint)
	{
		load(texture, vertexCoords, texCoords, depth, tint.getRed(), tint.getGreen(), tint.getBlue(), tint.getAlpha());
	}

	public void load(int texture, float[] vertexCoords, float[] texCoords, float depth, int r, int g, int b, int a) {
		this.texture = texture;
		// The eight incoming floats are four x,y pairs, each widened to x,y,depth; e.g.
		// vertexCoords[2..3] land in vertFloats[3..4], with depth at 5.
		vertFloats[0] = vertexCoords[0];
		vertFloats[1] = vertexCoords[1];
		vertFloats[2] = depth;
		vertFloats[3] = vertexCoords[2];
		vertFloats[4] = vertexCoords[3];
		vertFloats[5] = depth;
		vertFloats[6] = vertexCoords[4];
		vertFloats[7] = vertexCoords[5];
		vertFloats[8] = depth;
		vertFloats[9] = vertexCoords[6];
		vertFloats[10] = vertexCoords[7];
		vertFloats[11] = depth;
		// The caller's UV array is kept by reference, not copied, so later writes to it show up
		// here.
		texFloats = texCoords;
		
		// Channels in 0–255 become 0.0–1.0, e.g. 128/255 ≈ 0.502; the same RGBA is then repeated
		// for all four vertices.
		colorFloats[0] = (float)r/255;
		colorFloats[1] = (float)g/255;
		colorFloats[2] = (float)b/255;
		colorFloats[3] = (float)a/255;
		colorFloats[4] = colorFloats[0];
		colorFloats[5] = colorFloats[1];
		colorFloats[6] = colorFloats[2];
		colorFloats[7] = colorFloats[3];
		colorFloats[8] = colorFloats[0];
		colorFloats[9] = colorFloats[1];
		colorFloats[10] = colorFloats[2];
		colorFloats[11] = colorFloats[3];
		colorFloats[12] = colorFloats[0];
		colorFloats[13] = colorFloats[1];
		colorFloats[14] = colorFloats[2];
		colorFloats[15] = colorFloats[3];
				
	}

	public int getTexID() {
		return texture;
	}

	public float[] getVertexCoords() {
		return vertFloats;
	}

	public float[] getTextureCoords() {
		return texFloats;
	}
	
	public float[] getColorCoords() {
		return colorFloats;
	}

	public void link(glERenderRequest successor) {
		this.link = successor;
	}

	public glERenderRequest getLink() {
		return link;
	}

	public void unlink() {
		this.link = null;
	}
}
