/*
 * Packs one textured, colored quad into flat float arrays for drawing: four vertices of x, y, z,
 * four texture pairs, four RGBA colors and a texture id. Each load overload takes eight 2D
 * coordinates and one depth that it copies to all four vertices; color arrives as a
 * java.awt.Color, 0-255 ints, floats, or a caller array. link, getLink and unlink chain requests
 * into a singly linked list.
 */
package com.welbenor.GraphIX;

import java.awt.Color;

public class glERenderRequest {
	int texture;
	/**
	 * Twelve floats: vertex k occupies slots 3k to 3k+2, taking vertices[2k], vertices[2k+1] and
	 * z.
	 */
	float[] vertFloats;
	
	float[] texFloats;
	/**
	 * Sixteen floats, one RGBA group for each of the four vertices.
	 */
	float[] colorFloats;
	
	glERenderRequest link;
	
	{
		texture = -1;
		vertFloats = new float[12];
		texFloats = new float[8];
		colorFloats = new float[16];
		
		link = null;
	}

	/** Load in a square of vertices, colored white */
	public void load(int texture, double[] vertices, float[] texCoords, double z) {
		load(texture, vertices, texCoords, z, Color.white);
	}
	
	public void load(int texture, double[] vertices, float[] texCoords, double z, Color color) {
		// Color components are 0-255 ints here; the int overload divides by 255, so white gives
		// 1.0f in every channel.
		load(texture, vertices, texCoords, z, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/** Load in a square of vertices; the given color array is used directly */
	public void load(int texture, float vertices[], float[] texCoords, float z, float[] color) {
		this.texture = texture;
		vertFloats[0] = vertices[0];
		vertFloats[1] = vertices[1];
		vertFloats[10] = vertices[7];
		vertFloats[9] = vertices[6];
		vertFloats[7] = vertices[5];
		vertFloats[6] = vertices[4];
		vertFloats[4] = vertices[3];
		vertFloats[3] = vertices[2];
		
		vertFloats[2] = z;
		vertFloats[5] = z;
		vertFloats[8] = z;
		vertFloats[11] = z;
		
		// The caller's array is kept by reference, not copied, so later edits to it change this
		// request.
		this.texFloats = texCoords;

		// From here colorFloats is the caller's array, so a later RGBA load writes its values into
		// that same array.
		colorFloats = color;
	}

	/** Load in a square of vertices with one RGBA color - DESTRUCTIVE COLOR */
	public void load(int texture, float vertices[], float[] texCoords, float z, float r, float g, float b, float a) {
		this.texture = texture;
		vertFloats[0] = vertices[0];
		vertFloats[1] = vertices[1];
		vertFloats[10] = vertices[7];
		vertFloats[9] = vertices[6];
		vertFloats[7] = vertices[5];
		vertFloats[6] = vertices[4];
		vertFloats[4] = vertices[3];
		vertFloats[3] = vertices[2];
		
		vertFloats[2] = z;
		vertFloats[5] = z;
		vertFloats[8] = z;
		vertFloats[11] = z;
		
		this.texFloats = texCoords;

		// The single color is repeated into all four vertex slots.
		colorFloats[0] = r;
		colorFloats[1] = g;
		colorFloats[2] = b;
		colorFloats[3] = a;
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

	/** Load in a square of vertices with one RGBA color given as 0-255 values - DESTRUCTIVE COLOR */
	public void load(int texture, double[] vertices, float[] texCoords, double z, int r, int g, int b, int a) {
		this.texture = texture;
		vertFloats[0] = (float) vertices[0];
		vertFloats[1] = (float) vertices[1];
		vertFloats[2] = (float) z;
		
		vertFloats[3] = (float) vertices[2];
		vertFloats[4] = (float) vertices[3];
		vertFloats[5] = (float) z;
		
		vertFloats[6] = (float) vertices[4];
		vertFloats[7] = (float) vertices[5];
		vertFloats[8] = (float) z;
		
		vertFloats[9] = (float) vertices[6];
		vertFloats[10] = (float) vertices[7];
		vertFloats[11] = (float) z;
		
		this.texFloats = texCoords;

		// Example: a component of 128 becomes 128 / 255.0f, about 0.502.
		colorFloats[0] = r / 255.0f;
		colorFloats[1] = g / 255.0f;
		colorFloats[2] = b / 255.0f;
		colorFloats[3] = a / 255.0f;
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
	

	/**
	 * Stays -1 until a load sets a texture.
	 */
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
	
	public void link(glERenderRequest next) {
		link = next;
	}
	
	public glERenderRequest getLink() {
		return link;
	}
	
	public void unlink() {
		link = null;
	}
}
