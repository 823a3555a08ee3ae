package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;

/**
 * <p> UIText is a UI element representing a string with some graphical presentation.</p>
 */
public class UIText extends UIElement{
	
	/**
	 * Indexed by the vertical bits (centering >> 4): 0 means none, 1 is V_TOP, 2 is V_BOTTOM and 3
	 * is V_CENTER. Each row is {bottom offset, top offset}. The spans are fixed and do not depend
	 * on font height. A centering of 0x40 or more indexes past the table.
	 */
	static final int heights[][] = {{ -6,6},{0,12},{-12,0},{-6,6}};
	
	/**
	 * These split centering into its UIElement vertical and horizontal flags.
	 */
	static final int V_MASK = 0xF0;
	static final int H_MASK = 0x0F;
	
	Color textColor = new Color(1.0f,1.0f,1.0f);
	int centering;
	String text;
	
	int width;
	int height;
	/**
	 * The limit on how many characters are measured and drawn.
	 */
	int maxChars = 900;
	
	boolean textChanged = false;
	
	
	/**
	 * The constructor method for UIText.
	 * @param center - the coordinate of the center of this UIText object in the window.
	 * @param text - the text of this UIText object.
	 * @param centering - which direction the text is centered.
	 * @param glee - a glEEngine object (unused).
	 */
	public UIText(Coordinate center, String text, int centering, glEEngine glee){
		this(center, text, centering);
	}
	
	/**
	 * The constructor method for UIText.
	 * @param center - the coordinate of the center of this UIText object in the window.
	 * @param text - the text of this UIText object.
	 * @param centering - which direction the text is centered. 
	 */
	public UIText(Coordinate center, String text, int centering){
		this(center, text, centering, new Color(1.0f,1.0f,1.0f));
	}

	/**
	 * The constructor method for UIText, in the byte form its callers use (UITextInput).
	 * @param center - the coordinate of the center of this UIText object in the window.
	 * @param text - the text of this UIText object.
	 * @param centering - which direction the text is centered. 
	 */
	public UIText(Coordinate center, String text, byte centering){
		this(center, text, (int) centering);
	}
	
	/**
	 * The constructor method for UIText.
	 * @param center - the coordinate of the center of this UIText object in the window.
	 * @param text - the text of this UIText object.
	 * @param centering - which direction the text is centered.
	 * @param textColor - the color of the text in this UIText object. 
	 */
	public UIText(Coordinate center, String text, int centering, Color textColor){
		
		super(center);
		this.textColor = textColor;

		this.centering = 0 | centering;
	
		setText(text);
	}
	
	/**
	 * The constructor method for UIText.
	 * @param center - the coordinate of the center of this UIText object in the window.
	 * @param text - the text of this UIText object.
	 * @param centering - which direction the text is centered.
	 * @param glee - a glEEngine object (unused).
	 * @param textColor - the color of the text in this UIText object. 
	 */
	public UIText(Coordinate center, String text, int centering, glEEngine glee, Color textColor){
		this(center, text, centering, textColor);
	}
	
	/** 
	 * Determines whether a given point lies within the bounds of this UIText object.
	 * @param px - the given point.
	 * @return - whether or not the point lies within the bounds of this UIText object.
	 */
	@Override
	public boolean contains(Coordinate px){
		boolean answer = false;
		
		// width and height stay 0 until the first draw, so nothing is contained before then.
		if(Math.abs(centerpoint.getX() - px.getX()) < width){
			if(Math.abs(centerpoint.getY() - px.getY()) < height){
				answer = true;
			}
		}
		return answer;
	}
	
	/**
	 * Changes the direction the text is centered in the direction 'centering'.
	 * @param centering - the direction to center the text.
	 */
	public void setCenter(byte centering){
		// Does not remeasure; the offsets are taken from centering on the next draw.
		this.centering = centering;
	}
	
	/**
	 * Changes the text string to text.
	 * @param text - the new text string of this UIText object.
	 * @param glee - a glEEngine object (unused).
	 */
	public void setText(String text, glEEngine glee){
		setText(text);
	}
	
	/**
	 * Changes the text string to text.
	 * @param text - the new text string of this UIText object.
	 */
	public void setText(String text){
		this.text = text;
		textChanged = true;
	}
	/**
	 * Sets the number of displayed characters in this UIText object.
	 * @param numChars - the number of displayed characters in the UIText object.
	 */
	public void setNumChars(int numChars){
		// Does not set textChanged, so width keeps its old measurement until the next setText. A
		// negative value makes draw's substring throw.
		this.maxChars = numChars;
	}
	
	@Override
	/** 
	 * Renders the UIText to the given glEEngine.
	 * @param glee -- the glEEngine being rendered to.
	 */
	public void draw(glEEngine glee){
		if(textChanged){
			// Measuring waits until draw because the font is reachable only through glee; setText
			// only marks the text as changed.
			height = glee.getFont().getHeight();
			// Measures the same truncated text that is drawn.
			this.width = glee.getFont().getWidth(text.substring(0, Math.min(maxChars, text.length())));
			textChanged = false;		
		}
			

		
		int v = V_MASK & centering;
		int h = H_MASK & centering;
		
		// Offset the text according to its horizontal and vertical alignment
		
		int ho = 0;
		// Example: width 80 and H_LEFT give ho 40. Integer division truncates, so width 81 also
		// gives 40. With no horizontal flag or with H_CENTER, ho stays 0.
		if(h == H_LEFT){
			 ho = this.width / 2;
		}else if(h == H_RIGHT){
			 ho = -this.width / 2;
		}
		
		int vo = 0;
		
		if(v == V_TOP){
			 vo = this.height/2;
		}else if(v == V_BOTTOM){
			vo =  -this.height/2;
		}
		
		glee.drawString(text.substring(0, Math.min(maxChars, text.length())), centerpoint.getX() + ho, centerpoint.getY() + vo, textColor);
		
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void close(){}

	/**
	 * Returns the location of the right side.
	 * @return the x-coordinate of the right side.
	 */
	@Override
	public double right(){
		// With H_LEFT the centerpoint is the left edge. For x 100 and width 80 that gives left 100
		// and right 180, and with H_RIGHT it gives left 20 and right 100.
		return centerpoint.getX() + ((H_MASK & centering) == H_LEFT ? width : (H_MASK & centering) == H_RIGHT ? 0 : width / 2.0);
	}

	/**
	 * Returns the location of the left side.
	 * @return the x-coordinate of the left side.
	 */
	@Override
	public double left(){
		return centerpoint.getX() - ((H_MASK & centering) == H_RIGHT ? width : (H_MASK & centering) == H_LEFT ? 0 : width / 2.0);
	}

	/**
	 * Returns the location of the top side.
	 * @return the y-coordinate of the top side.
	 */
	@Override
	public double top(){
		// Example: for V_TOP (row 1) at y 50, top is 62 and bottom is 50.
		return centerpoint.getY()+heights[centering >> 4][1];
	}

	/**
	 * Returns the location of the bottom side.
	 * @return the y-coordinate of the bottom side.
	 */
	@Override
	public double bottom(){
		return centerpoint.getY()+heights[centering >> 4][0];
	}
}
