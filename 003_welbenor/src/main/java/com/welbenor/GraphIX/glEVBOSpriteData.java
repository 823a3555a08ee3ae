/*
 * Holds where one sprite's vertex and texture data sit: a buffer handle, offset and skew pairs and
 * a vertex count, set by the constructor and read back through accessors.
 */
package com.welbenor.GraphIX;

public class glEVBOSpriteData {
	int bufferPointer;
	int vertexOffset;
	int vertexSkew;
	int textureOffset;
	int textureSkew;
	int numVerticies;
	public glEVBOSpriteData(int bufferPointer, int vertexOffset,
			int vertexSkew, int textureOffset, int textureSkew,int numVerticies) {
		super();
		this.bufferPointer = bufferPointer;
		this.vertexOffset = vertexOffset;
		this.vertexSkew = vertexSkew;
		this.textureOffset = textureOffset;
		this.textureSkew = textureSkew;
		this.numVerticies=numVerticies;
	}
	public int stride(){
		// Always 20 (2*4 + 2*4 + 4), whatever the constructor received.
		return 2*4+2*4+4;
	}
	public int numVerticies() {
		return numVerticies;
	}
	public int pointer() {
		return bufferPointer;
	}
	public int vertexOffset() {
		return vertexOffset;
	}
	public int vertexSkew() {
		return vertexSkew;
	}
	public int textureOffset() {
		return textureOffset;
	}
	public int textureSkew() {
		return textureSkew;
	}
}
