/*
 * Holds the named images that make up one sprite, with per-image draw parameters, visibility,
 * blend color and pixel size kept in parallel arrays indexed by image position. Name-based
 * accessors scan names case-insensitively and use the last match, so duplicate names resolve to
 * the later image; unknown names yield null, false or no change. Position, spin, a shading flag,
 * sprite indices and VBO data are set separately by callers.
 */
package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public class glESprite {
	/**
	 * One row of seven floats per image; the first constructor fills each row with 0, 0, 1, 0, 0,
	 * 1, 1.
	 */
	float[][] drawInfo;
	Coordinate[] sizes;
	BufferedImage[] images;
	String[] names;
	/**
	 * Null until setSpriteIndices is called, so getSpriteIndices, or a getSpriteIndex call that
	 * finds its name, throws NullPointerException before then.
	 */
	Integer[] indices;
	boolean[] visible;
	Color[] blendColor;

	String typeName;

	public double x, y;
	public float spin;
	
	boolean shadable;
	
	/**
	 * Null until initVBOData, which is exactly what vboEstablished tests.
	 */
	glEVBOSpriteData[] vboData;
	

	{
		x = 0;
		y = 0;
		spin = 0;
		
		shadable = true;
	}

	public glESprite(BufferedImage[] images, String[] names, String typeName) {
		super();

		this.images = images;
		this.names = names;

		this.typeName = typeName;
		
		vboData = null;

		// Create dummy array
		drawInfo = new float[images.length][7];
		for (int i = 0; i < drawInfo.length; i++) {
			drawInfo[i][0] = 0;
			drawInfo[i][1] = 0;
			drawInfo[i][2] = 1;
			drawInfo[i][3] = 0;
			drawInfo[i][4] = 0;
			drawInfo[i][5] = 1;
			drawInfo[i][6] = 1;
		}

		visible = new boolean[images.length];
		for (int i = 0; i < visible.length; i++)
			visible[i] = true;

		blendColor = new Color[images.length];
		for (int i = 0; i < blendColor.length; i++) {
			// Default blend is opaque white, with a separate Color object per image.
			blendColor[i] = new Color(1f, 1f, 1f, 1f);
		}

		sizes = new Coordinate[images.length];
		// Sizes are read from each image's pixel width and height once, at construction.
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = new Coordinate(images[i].getWidth(null), images[i].getHeight(null));
	}

	public glESprite(BufferedImage[] images, String[] names, float[][] info, String typeName) {
		super();

		this.images = images;
		this.names = names;

		this.typeName = typeName;
		
		vboData = null;

		// The caller's rows are adopted by reference without the length checks that setDrawInfo
		// performs.
		this.drawInfo = info;

		visible = new boolean[images.length];
		for (int i = 0; i < visible.length; i++)
			visible[i] = true;

		blendColor = new Color[images.length];
		for (int i = 0; i < blendColor.length; i++)
			blendColor[i] = new Color(1f, 1f, 1f, 1f);
		sizes = new Coordinate[images.length];
		for (int i = 0; i < sizes.length; i++)
			sizes[i] = new Coordinate(images[i].getWidth(null), images[i].getHeight(null));
	}
	
	public void initVBOData(glEVBOSpriteData[] data) {
		vboData = data;
	}
	
	public boolean vboEstablished() {
		return vboData != null;
	}
	
	public glEVBOSpriteData[] getVBOData() {
		return vboData;
	}

	public void setDrawInfo(float[][] dInfo) {
		// All-or-nothing: the array replaces drawInfo only if it has one row per image and every
		// row has seven entries; otherwise each problem is logged and the old data stays.
		boolean okToChange = true;

		if (images.length == dInfo.length) {

			for (int i = 0; i < dInfo.length; i++) {
				if (dInfo[i].length != 7) {
					okToChange = false;
					stdio.debugAndLog(this, "Inalid drawInfo array. Length of array for \"" + typeName + "(" + names[i] + ")\" is not 6");
				}
			}

			if (okToChange)
				drawInfo = dInfo;

		} else {
			stdio.debugAndLog(this, "Invalid drawInfo array. Length does not match number of images in this sprite. (" + typeName + ")");
		}
	}

	public void setDrawInfo(String name, float[] dInfo) {
		int inx = -1;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name)) {
				inx = i;
			}
		}

		// An unknown name or a row whose length is not 7 is ignored without logging.
		if (inx != -1 && dInfo.length == 7) {
			drawInfo[inx] = dInfo;
		}
	}

	public Integer[] getSpriteIndices() {
		// Returns a copy, so callers cannot change the stored indices through it.
		return Arrays.copyOf(indices, indices.length);
	}

	public boolean shadable() {
		return shadable;
	}

	public void setShadable(boolean s) {
		shadable = s;
	}

	public void setVisibility(String name, boolean vis) {
		int resource = -1;

		// Linear scan with no early exit, so the last matching name wins; no match leaves every
		// flag unchanged.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				resource = i;
		}

		if (resource != -1)
			visible[resource] = vis;
	}

	public boolean isVisible(String name) {
		int resource = -1;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				resource = i;
		}

		if (resource != -1)
			return visible[resource];
		else
			return false;
	}

	public void setColor(String name, Color blend) {
		int resource = -1;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				resource = i;
		}

		if (resource != -1)
			blendColor[resource] = blend;
	}

	public Color getColor(String name) {
		int resource = -1;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				resource = i;
		}

		if (resource != -1)
			return blendColor[resource];
		else
			return null;
	}

	public BufferedImage getImage(String name) {
		BufferedImage result = null;

		int index = -1;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name))
				index = i;
		}

		// Unlike the other lookups, a missing name is logged before null is returned.
		if (index == -1)
			stdio.debugAndLog(this, "Sprite requested was not found in this sprite. " + name);
		else
			result = images[index];

		return result;
	}

	public float[][] getDrawInfo() {
		return drawInfo;
	}

	public float[] getDrawInfo(String spriteName) {
		float[] dInfo = null;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(spriteName))
				dInfo = drawInfo[i];
		}

		return dInfo;
	}

	public BufferedImage[] getImages() {
		return images;
	}

	public String[] getResources() {
		return names;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setPosition(Coordinate posn) {
		// Casting to float first reduces the coordinates to float precision before they are stored
		// in the double fields.
		x = (float) posn.getX();
		y = (float) posn.getY();
	}
	
	public void setSpin(Coordinate spinCoords) {
		// Only the X component is used as the spin value.
		spin = (float) spinCoords.getX();
	}

	public Integer getSpriteIndex(String spriteName) {
		int result = -1;
		Integer bufferResult = null;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(spriteName))
				result = i;
		}

		// indices must have an entry at the matched position; an unknown name returns null.
		if (result != -1)
			bufferResult = indices[result];

		return bufferResult;
	}

	public void setSpriteIndices(Integer[] spriteIndices) {
		this.indices = spriteIndices;
	}

	public int numResources() {
		// Equals the number of images, since visible is sized from images.length.
		return visible.length;
	}

	public Coordinate getSize(String spriteName) {
		int resource = -1;
		Coordinate result = null;

		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(spriteName))
				resource = i;
		}

		if (resource != -1)
			result = sizes[resource];

		return result;
	}
}
