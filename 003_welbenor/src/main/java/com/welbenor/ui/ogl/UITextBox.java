/*
 * Lays out text in a fixed box, wrapping at spaces and newlines and drawing only the lines that
 * fit. setText only records the string; draw then rebuilds the line starts with the engine's font,
 * because measuring needs it. textData ends with a marker one past the text, so line i runs from
 * textData[i] to textData[i+1]-1 and textData.size()-1 is the line count.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.font.FontDataAccelerated;

import java.awt.Color;
import java.util.ArrayList;

public class UITextBox extends UIElement{

	double width,height;				// dimensions of the whole printed text region
	byte alignment;
	boolean textChanged;				// has the text been changed?
	boolean drawBoxEdges;				// should it draw the rectangle around the bounds of this text box.
	String textsrc;
	String splitText;
	ArrayList<Integer> textData;		// list of character indices in the text at which each new line starts.






	public UITextBox(Coordinate centerPoint, double width, double height) {
		this(centerPoint,width,height,"");
	}
	public UITextBox(Coordinate centerPoint, double width, double height, String initialText) {
		super(centerPoint);

		this.width = width;
		this.height = height;
		textData = new ArrayList<Integer>();
		textsrc = initialText;
		this.drawBoxEdges = false;
		setText(textsrc);
	}

	public void setAlignment(byte align) {
		this.alignment = align;
	}

	public void drawBoxEdges(boolean draw) {
		this.drawBoxEdges = draw;
	}

	public void draw(glEEngine eng) {
		int x,y;
		// low nibble: 1 = left, 2 = right; high nibble: 16 = top, 32 = bottom
		int horiz = (this.alignment & 0xf);
		int vert = (this.alignment & 0xf0);


		if(textChanged) {
			setText(textsrc,eng);
			textChanged = false;
		}
		FontDataAccelerated font = eng.getFont();

			// Top alignment starts at (height - fontHeight)/2; height 100 and font height 20 give
			// y 40.
			if(vert==V_TOP)
				y = (int)Math.round((height-font.getHeight())/2.0);
		else if(vert==V_BOTTOM)
				y = (int)Math.round(-height/2.0+(textData.size()-1)*font.getHeight());
			else
				y = Math.round((textData.size()+1)*font.getHeight()/2);
		// Each pass lowers y by one line: from 40 the lines land at 40, 20, 0, -20 and -40, and
		// the loop stops at -60, past the bottom edge at -50.
		for(int i =0;i<textData.size()-1 && -y < height/2.0;y-=font.getHeight(), i++) {
			if(y>height/2.0) continue;
			if( horiz == H_LEFT )
				x = (int)Math.round(-(width - font.getWidth(textsrc,textData.get(i), textData.get(i+1)-1))/2.0);
			else if(horiz == H_RIGHT)
				x = (int)Math.round((width - font.getWidth(textsrc,textData.get(i), textData.get(i+1)-1))/2.0);
		else
			x = 0;
			eng.drawString(textsrc, textData.get(i), textData.get(i+1)-1, (centerpoint.getX()+x), (centerpoint.getY()+y), new Color(255,255,255));
		}
		if(drawBoxEdges) {
		}

	}

	public void setText(String text) {
		this.textChanged = true;
		this.textsrc = text;
	}

	public void setText(String text, glEEngine eng) {

		FontDataAccelerated font = eng.getFont();
		if (font == null) throw new NullPointerException("No font is loaded! Cannot draw text.");
		double lineWidth = 0;
		textData.clear();
		textData.add(0);
		int i,lastSpace;
		lastSpace = -1;
		for(i=0;i<text.length();i++) {
			if(text.charAt(i) != ' ' && text.charAt(i) != '\n')
				continue;

			// When the text from the current line start to this space reaches the box width, the
			// line breaks just after the previous space.
			if(font.getWidth(text,textData.get(textData.size()-1), i)>=width) {
				lineWidth = 0;
				textData.add(lastSpace+1);
			}
			if(text.charAt(i)=='\n')
				textData.add(i+1);
			lineWidth += font.getWidth(text,lastSpace, i);
			lastSpace = i;
		}
		// The text after the last break gets the same width test, so a tail that is too long still
		// splits at the final space.
		if(font.getWidth(text,textData.get(textData.size()-1), text.length())<width) {

		}
		else {

			lineWidth = 0;
			textData.add(lastSpace+1);
		}
		lineWidth += font.getWidth(text,lastSpace, i);
		lastSpace = i;
		textData.add(text.length()+1);
	}

	public void setWidth(int width) {
		this.width = width;
		setText(textsrc);
	}
	@Override
	public void close() {

	}
	@Override
	public double right() {
		return centerpoint.getX() + width/2.0;
	}
	@Override
	public double left() {
		return centerpoint.getX() - width/2.0;
	}
	@Override
	public double top() {
		return this.centerpoint.getY() + height/2.0;
	}
	@Override
	public double bottom() {
		return this.centerpoint.getY() - height/2.0;
	}


}
