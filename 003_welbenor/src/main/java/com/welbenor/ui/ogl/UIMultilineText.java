/*
 * Scrollback text box. giveString keeps up to 200 messages newest first, and resizeMessages
 * rewraps all of them into splitLines each time. draw prints the first lines of splitLines
 * downward from the top edge, as many as the height allows.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;

public class UIMultilineText extends UIElement{

	LinkedList<String> srcMessages = new LinkedList<String>();
	LinkedList<String> splitLines = new LinkedList<String>();
	int size = 200;
	int width, height;
	Color backgroundColor, textColor;
	
	public UIMultilineText(Coordinate center, Coordinate dimensions) {
		super(center);
		width = dimensions.intX();
		height = dimensions.intY();
		
		backgroundColor = new Color(.8f,.85f,.9f); 
		textColor = new Color(1,1,0.9f);
	}

	public void giveString(String s){
		srcMessages.push(s);
		// push adds at the front, so pollLast drops the oldest message once there are more than
		// size.
		if(srcMessages.size() > size)srcMessages.pollLast();
		resizeMessages();
	}
	
	public void resizeMessages(){
		// Assumes eight units per character, minus one, so width 200 gives 24 characters per line.
		int lineCap = (width / 8) - 1;
		if(lineCap > 0){
			StringBuilder perLine = new StringBuilder(lineCap);
			Iterator<String> i = srcMessages.iterator();
			splitLines.clear();
		
			LinkedList<String> tempPreResizePush = new LinkedList<String>();
			while(i.hasNext()){
				int charCount = 0;
				String s = i.next();
				System.out.println("Handling " + s);
				for(int h = 0; h < s.length(); h++)
				{
					if(charCount == lineCap){
						tempPreResizePush.push(perLine.toString());					
						// Deleting up to capacity clears the builder, since delete clamps its end
						// to the length.
						perLine.delete(0, perLine.capacity());
						charCount = 0;
					}
					// A \r is skipped. A trailing \r ends the message, and a \r not followed by \n
					// is simply dropped.
					if(s.charAt(h) == '\r'){ //Handle '\r' + '\n' as a single character.
						h++;
						if(h >= s.length()) break;
					}
					
					if(s.charAt(h) == '\n'){
						tempPreResizePush.push(perLine.toString());					
						perLine.delete(0, perLine.capacity());	
						charCount = 0;
					}else{
						perLine.append( s.charAt(h) );
						charCount ++;
					}
				}
				
				if(perLine.length() > 0){
					tempPreResizePush.push(perLine.toString());					
					perLine.delete(0, perLine.capacity());
				}
				
				// The temporary stack reverses the message's lines, and pushing them back onto
				// splitLines restores reading order, with older messages ending up ahead of newer
				// ones.
				while(tempPreResizePush.size() > 0){
					System.out.println("Finalized to store " + tempPreResizePush.peekFirst());
					splitLines.push(tempPreResizePush.pop());
				}
			}
			
		}
	}
	
	
	@Override
	public void draw(glEEngine display) {
		double left = centerpoint.getX() - width/2 +3;
		double top =  centerpoint.getY() + height/2 - 3; // y points up: start at the top edge
		
		double lineHeight = 15.0; //The height of each line measured in pixels.
		// Height 100 gives 100/15 - 1 = 5 lines.
		int amountLines = height/(int)lineHeight - 1; //Minus one for padding.
		
		double y = top;
		double x = left;
		for(int i = 0; i < amountLines; i++){
			if(splitLines.size() > i){
				String s = splitLines.get(i);
				// Shifts right by four units per character, half the eight that resizeMessages
				// assumes.
				display.drawString(s, x + (s.length() * 4), y - 6.0);
				y -= lineHeight;
			}
		}
		
		
	}

	@Override
	public double right() {
		return centerpoint.getX() + width/2;
	}

	@Override
	public double top() {
		return centerpoint.getY() + height/2;
	}

	@Override
	public double bottom() {
		return centerpoint.getY() - height/2;
	}

	@Override
	public double left() {
		return centerpoint.getX() - width/2;
	}

	@Override
	public void close() {
		
	}

}
