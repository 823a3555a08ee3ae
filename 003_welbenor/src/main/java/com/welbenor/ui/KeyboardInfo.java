/*
 * Turns raw keyboard state into a queue of key presses and reads characters from the head of that
 * queue. Each frame, sync takes the full key-state array; each key that goes from up to down adds
 * a Keypress holding the control, alt and shift states at that moment. Any frame with a new press
 * then ends with a key -1 marker. Readers check the head with keyPressed, keyAsChar or the
 * modifier getters, then drop it with nextKey.
 */
package com.welbenor.ui;

import com.welbenor.io.stdio;

import java.util.LinkedList;

// wraps keyboard events
public class KeyboardInfo {
	/**
	 * Key codes that index pressedKeys; keyAsChar reads codes 0 to 25 as letters and 37 to 46 as
	 * digits, and these names fill the codes around them.
	 */
	public final static int
					LSHIFT= 26, RSHIFT=27, LCONTROL=28,
					RCONTROL=29, ESCAPE=30, RETURN=31, PAUSE = 32, 
					BACKSPACE = 33, SPACE = 34, LALT = 35,
					RALT=36, LBRACE=47, RBRACE=48, MINUS=49,
					EQUALS=50, BSLASH=51, FSLASH=52, SEMICOLON=53, APOSTROPHE=54,
					COMMA=55, PERIOD=56, GRAVE =57, DELETE=58, TAB=60;
	class Keypress{
		/**
		 * Modifier states captured when the press was buffered, indexed by the constants below.
		 */
		boolean[] modifiers = new boolean[6];
			public final static int 
				CONTROL_L = 0,
				CONTROL_R = 1,
				ALT_L = 2,
				ALT_R = 3,
				SHIFT_L = 4,
				SHIFT_R = 5;
			
		int key;
		public Keypress(int k, boolean control1,boolean control2,
				boolean alt1,boolean alt2,boolean shift1,boolean shift2) {
			key = k;
			modifiers[CONTROL_L] = control1;
			modifiers[CONTROL_R] = control2;
			modifiers[ALT_L] = alt1;
			modifiers[ALT_R] = alt2;
			modifiers[SHIFT_L] = shift1;
			modifiers[SHIFT_R] = shift2;
		}
		
		public int getKey(){
			return key;
		}
		
		public boolean isAlphaNumeric() {
			return false;
		}
		
		public boolean isModifiedBy(int modifier) {
			return modifiers[modifier];
		}
	}
	
	/**
	 * Presses in arrival order; every getter reads only the head.
	 */
	LinkedList<Keypress> bufferedPresses = new LinkedList<Keypress>();
	boolean[] pressedKeys, alteredKeys;
	/**
	 * sl sizes both state arrays, and sync reads keys.length entries, so keys must not be longer
	 * than sl.
	 */
	public KeyboardInfo (int sl) {
		pressedKeys = new boolean[sl];
		alteredKeys = new boolean[sl];
	}
	
	public void sync(boolean[] keys) {
		boolean alteredState = false;
		for (int i = 0; i < keys.length; i++) {
			// Only a change from the stored state counts, so a key held across frames is buffered
			// once, and a release updates state without buffering anything.
			if (keys[i] != pressedKeys[i]) {
				alteredKeys[i] = true;
				pressedKeys[i] = keys[i];
				if (pressedKeys[i]) {
					alteredState = true;
					bufferedPresses.add(new Keypress(i,controlL(),controlR(),altL(),altR(),shiftL(),shiftR()));
				}
			}
		}
		// A marker with key -1 ends each frame's batch; keyPressed reports it as -1 and keyAsChar
		// maps it to 0.
		if (alteredState)
		bufferedPresses.add(new Keypress(-1,false,false,false,false,false,false));
	}
	
	/**
	 * A non-empty buffer always ends with a -1 marker, so only a size above one means a real press
	 * is waiting.
	 */
	public boolean hasNext() {
		return bufferedPresses.size() > 1;
	}
	
	public int numEventsBuffered(){
		return bufferedPresses.size();
	}
	
	/**
	 * The char's numeric value is used directly as the index into pressedKeys.
	 */
	public boolean isKeyPressed(char key){
		return pressedKeys[key];
	}
	
	public boolean isKeyUp(char key) {
		return !isKeyPressed(key);
	}
	
	public int keyPressed(){
		int ret = 0;
		// On an empty buffer, peekFirst gives null, so getKey throws and -1 is returned.
		try {
			ret = bufferedPresses.peekFirst().getKey();
		} catch (NullPointerException ex) {
			ret = -1;
		}
		return ret;
	}
	
	public boolean altL(){
		return pressedKeys[LALT];
	}
	public boolean altR(){
		return pressedKeys[RALT];
	}
	public boolean shiftL(){
		return pressedKeys[LSHIFT];
	}
	public boolean shiftR(){
		return pressedKeys[RSHIFT];
	}
	public boolean controlL(){
		return pressedKeys[LCONTROL];
	}
	public boolean controlR(){
		return pressedKeys[RCONTROL];
	}
	
	public boolean keyShift() {
		boolean ret = false;
		try {
			Keypress press = bufferedPresses.peekFirst();
			// Either shift side counts, using the state captured at buffering time rather than the
			// live key.
			ret = press.isModifiedBy(Keypress.SHIFT_L) |
				press.isModifiedBy(Keypress.SHIFT_R);
		} catch (NullPointerException ex) {
			stdio.debugAndLog(this,"No key events to read!");
		}
		return ret;
	}
	
	public boolean keyAlt() {
		boolean ret = false;
		try {
			Keypress press = bufferedPresses.peekFirst();
			ret = press.isModifiedBy(Keypress.ALT_L) |
				press.isModifiedBy(Keypress.ALT_R);
		} catch (NullPointerException ex) {
			stdio.debugAndLog(this,"No key events to read!");
		}
		return ret;
	}
	
	public boolean keyControl() {
		boolean ret = false;
		try {
			Keypress press = bufferedPresses.peekFirst();
			ret = press.isModifiedBy(Keypress.CONTROL_L) |
			press.isModifiedBy(Keypress.CONTROL_R);
		} catch (NullPointerException ex) {
			stdio.debugAndLog(this,"No key events to read!");
		}
		return ret;
	}
	
	public boolean nextKey(){
		boolean ret = false;
		if (bufferedPresses.size()>0) {
			ret = true;
			bufferedPresses.pollFirst();
		}
		return ret;
	}
	
	public char keyAsChar() {
		char ret = 0;
		int key = keyPressed();
		String retString = "";
		if (key<0)
			retString = "";
		else if (key<26) {
			key+=65;
			if (!keyShift())
				key|=32;
			retString=new Character((char)key).toString();
		}
		else if (key>36 && key<47) {
			// Digits: adding 11 maps 37 to 48 '0' and 46 to 57 '9'; with shift, each maps to its
			// symbol, so 38 gives '!' and 37 gives ')'.
			if (!keyShift()) {
				key+=11;
				retString=new Character((char)key).toString();
			}
			else
			if (key==38) retString="!";
			else
			if (key==39) retString="@";
			else
			if (key==40) retString="#";
			else
			if (key==41) retString="$";
			else
			if (key==42) retString="%";
			else
			if (key==43) retString="^";
			else
			if (key==44) retString="&";
			else
			if (key==45) retString="*";
			else
			if (key==46) retString="(";
			else
			if (key==37) retString=")";
		}
		else if (key==LBRACE) {
			if (keyShift()) retString="{";
			else retString="[";
		}
		else if (key==RBRACE) {
			if (keyShift()) retString="}";
			else retString="]";
		}
		else if (key==MINUS) {
			if (keyShift()) retString="_";
			else retString="-";
		}
		else if (key==EQUALS) {
			if (keyShift()) retString="+";
			else retString="=";
		}
		else if (key==BSLASH) {
			if (keyShift()) retString="|";
			else retString="\\";
		}
		else if (key==FSLASH) {
			if (keyShift()) retString="?";
			else retString="/";
		}
		else if (key==SEMICOLON) {
			if (keyShift()) retString=":";
			else retString=";";
		}
		else if (key==APOSTROPHE) {
			if (keyShift()) retString="\"";
			else retString="'";
		}
		else if (key==COMMA) {
			if (keyShift()) retString="<";
			else retString=",";
		}
		else if (key==PERIOD) {
			if (keyShift()) retString=">";
			else retString=".";
		}
		else if (key==GRAVE) {
			if (keyShift()) retString="~";
			else retString="`";
		}
		else if (key==RETURN) ret = '\n';
		else if (key==BACKSPACE) {
			System.out.println("Backspace.");
			ret = '\b';
		}
		else if (key==DELETE) {
			ret = 127;
		}
		else if (key==TAB)
			ret = '\t';
		// Space returns early; codes with no mapping, such as alt and control, stay 0, and a
		// non-empty retString replaces ret.
		if (key==SPACE)
			return ' ';
		if (retString.length()!=0)
			ret = retString.charAt(0);
		return ret;
	}
}
