/*
 * Draws one line of text at a center point, shifting it by half its measured width or height
 * according to alignment bits: the low nibble for left or right, the high nibble for top or
 * bottom. Measuring needs the engine's font, so draw redoes it only after setText flags a change.
 * At most maxChars characters are measured and drawn.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

public class UIText extends UIElement {

	/*
	0: none
	1: left
	2: right
	16: top
	32: bottom
	 */
	
	static final int[][] heights = {{-6,6},{0,12},{-12,0},{-6,6}};

	static final int V_MASK = 240;
	static final int H_MASK = 15;

	Color textColor = new Color(1.0f,1.0f,1.0f);
	int centering;
	String text;
	int width,height;
	int maxChars = 900;

	boolean textChanged = false;

	public UIText(Coordinate center, String text, byte centering, glEEngine eng) {
		this(center,text,centering);
	}
	public UIText(Coordinate center, String text, byte centering) {
		this(center,text,centering,new Color(1.0f,1.0f,1.0f));
	}

	public UIText(Coordinate center, String text, byte centering, Color color) {
		super(center);
		this.textColor = color;
		this.centering = 0 | centering;
		setText(text);
	}
	public UIText(Coordinate center, String text, byte centering, glEEngine eng, Color color) {
		this(center,text,centering,color);
	}

	public boolean contains(Coordinate c) {
		boolean result = false;
		// The full measured width and height act as half-extents around the center here.
		if(Math.abs(this.centerpoint.getX()-c.getX())<this.width && Math.abs(this.centerpoint.getY()-c.getY())<this.height)
			result = true;
		return result;
	}

	public void setCenter(byte centering) {
		this.centering = centering;
	}

	public void setText(String text, glEEngine eng) {
		setText(text);
	}


	public void setText(String text) {
		this.text = text;
		textChanged = true;
	}

	public void setNumChars(int n) {
		// Stores n+1 as the limit, so setNumChars(10) lets up to 11 characters be drawn.
		maxChars = n+1;
	}

	@Override
	public void draw(glEEngine eng) {
		int tempX,tempY;
		// Width and height stay zero until the first draw measures them.
		if(textChanged) {
			height = eng.getFont().getHeight();
			width = eng.getFont().getWidth(text.substring(0,Math.min(maxChars,text.length())));
			textChanged = false;

		}
		// top
		if((centering&V_MASK)==V_TOP)
			tempY = this.height/2;
		// bottom
		else if((centering&V_MASK)==V_BOTTOM)
			tempY = -this.height/2;
		else
			tempY = 0;

		// left
		if((centering&H_MASK)==H_LEFT)
			tempX = this.width/2;
		// right
		else if((centering&H_MASK)==H_RIGHT)
			tempX = -this.width/2;
		else
			tempX = 0;
		eng.drawString(this.text.substring(0,Math.min(maxChars,text.length())), (this.centerpoint.getX()+tempX), (this.centerpoint.getY()+tempY), this.textColor);

	}

	@Override
	public void close() {

	}
	@Override
	public double right() {
		return this.centerpoint.getX();
	}
	@Override
	public double left() {
		return this.centerpoint.getX();
	}
	@Override
	public double top() {
		// The high nibble picks the heights row: centering 16 selects row 1, so top is center+12
		// and bottom is center+0.
		return this.centerpoint.getY()+heights[centering>>4][1];
	}
	@Override
	public double bottom() {
		return this.centerpoint.getY()+heights[centering>>4][0];
	}


}
