/*
 * Wraps a texture handle with its pixel size and the fraction of the nearPow2 size that the image
 * covers, and precomputes four texture corners from those fractions.
 */
package com.welbenor.GraphIX;

public class glETexture {
	int imageAddress;
	float width;
	float height;
	float potWidth;
	float potHeight;
	float widthRatio;
	float heightRatio;
	float[] texCoords;
	public glETexture(int imageAddress,int w,int h){
		this.imageAddress=imageAddress;
		width = w;
		height = h;
		potWidth=glEEngine.nearPow2(w);
		potHeight=glEEngine.nearPow2(h);
		widthRatio=width/potWidth;
		heightRatio=height/potHeight;
		// Corners run (0,h), (0,0), (w,0), (w,h), where w and h are the ratios; if nearPow2 gave
		// 128 for a width of 100, w would be 0.78125.
		texCoords=new float[]{0,texSpaceHeight(),
							  0,0,
							  texSpaceWidth(),0,
							  texSpaceWidth(),texSpaceHeight()};		
	}
	public int getAddr() {
		return imageAddress;
	}
	public float texSpaceWidth(){
		return widthRatio;
	}
	public float texSpaceHeight(){
		return heightRatio;
	}
	public float[] getTexCoords() {
		return texCoords;
	}
}
