/*
 * Describes a font whose glyphs all sit side by side in one image, with each character code mapped
 * to the x offset where its glyph starts. setGlyphs supplies the image and records its width and
 * height, and setCharPosition records the offsets. Widths are then derived either from a fixed
 * charWidth or from the gap to the next placed glyph. Because the image size and offsets feed
 * every width query, both should be set before widths are asked for, and codes are limited to 0 to
 * 127.
 */
package com.welbenor.font;

import java.awt.image.BufferedImage;

public class FontDataAccelerated implements IxFont{
	String[] charDescs = new String[128];
	int[] glyphLocations = new int[128];  //The locations of each character. -1 if it does not exist
	/**
	 * Pixel size of the glyph image, copied in setGlyphs; it is 0 until then.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * Only stored and returned through the image-address accessors.
	 */
	int fontSetAddress;
	/**
	 * Fixed per-character width in pixels, used by the monospace path of getWidth(String, int,
	 * int).
	 */
	byte charWidth;
	/**
	 * While true, string widths ignore glyph offsets and use charWidth alone.
	 */
	boolean monospace = true;
	BufferedImage glyphSet;
	{
		charDescs[0] = "[NUL] null character";
		charDescs[1] = "[SOH] start of heading";
		charDescs[2] = "[STX] start of text";
		charDescs[3] = "[EXT]";
		charDescs[4] = "[EOT]";
		charDescs[5] = "[ENQ]";
		charDescs[6] = "[ACK]";
		charDescs[7] = "[BEL]";
		charDescs[8] = "[BS]";
		charDescs[9] = "[TAB]";
		charDescs[10] = "[LF]";
		charDescs[11] = "[VT]";
		charDescs[12] = "[FF]";
		charDescs[13] = "[CR]";
		charDescs[14] = "[SO]";
		charDescs[15] = "[SI]";
		charDescs[16] = "[DLE]";
		charDescs[17] = "[DC1]";
		charDescs[18] = "[DC2]";
		charDescs[19] = "[DC3]";
		charDescs[20] = "[DC4]";
		charDescs[21] = "[NAK]";
		charDescs[22] = "[SYN]";
		charDescs[23] = "[ETB]";
		charDescs[24] = "[CAN]";
		charDescs[25] = "[EM]";
		charDescs[26] = "[SUB]";
		charDescs[27] = "[ESC]";
		charDescs[28] = "[FS]";
		charDescs[29] = "[GS]";
		charDescs[30] = "[RS]";
		charDescs[31] = "[US]";
		charDescs[32] = "Space";
		charDescs[33] = "!";
		charDescs[34] = "quotation mark";
		charDescs[35] = "#";
		charDescs[36] = "$";
		charDescs[37] = "%";
		charDescs[38] = "&";
		charDescs[39] = "'";
		charDescs[40] = "(";
		charDescs[41] = ")";
		charDescs[42] = "*";
		charDescs[43] = "+";
		charDescs[44] = ",";
		charDescs[45] = "-";
		charDescs[46] = ".";
		charDescs[47] = "/";
		charDescs[48] = "0";
		charDescs[49] = "1";
		charDescs[50] = "2";
		charDescs[51] = "3";
		charDescs[52] = "4";
		charDescs[53] = "5";
		charDescs[54] = "6";
		charDescs[55] = "7";
		charDescs[56] = "8";
		charDescs[57] = "9";
		charDescs[58] = ":";
		charDescs[59] = ";";
		charDescs[60] = "<";
		charDescs[61] = "=";
		charDescs[62] = ">";
		charDescs[63] = "?";
		charDescs[64] = "@";
		charDescs[65] = "A";
		charDescs[66] = "B";
		charDescs[67] = "C";
		charDescs[68] = "D";
		charDescs[69] = "E";
		charDescs[70] = "F";
		charDescs[71] = "G";
		charDescs[72] = "H";
		charDescs[73] = "I";
		charDescs[74] = "J";
		charDescs[75] = "K";
		charDescs[76] = "L";
		charDescs[77] = "M";
		charDescs[78] = "N";
		charDescs[79] = "O";
		charDescs[80] = "P";
		charDescs[81] = "Q";
		charDescs[82] = "R";
		charDescs[83] = "S";
		charDescs[84] = "T";
		charDescs[85] = "U";
		charDescs[86] = "V";
		charDescs[87] = "W";
		charDescs[88] = "X";
		charDescs[89] = "Y";
		charDescs[90] = "Z";
		charDescs[91] = "[";
		charDescs[92] = "backslash";
		charDescs[93] = "]";
		charDescs[94] = "^";
		charDescs[95] = "_";
		charDescs[96] = "`";
		charDescs[97] = "a";
		charDescs[98] = "b";
		charDescs[99] = "c";
		charDescs[100] = "d";
		charDescs[101] = "e";
		charDescs[102] = "f";
		charDescs[103] = "g";
		charDescs[104] = "h";
		charDescs[105] = "i";
		charDescs[106] = "j";
		charDescs[107] = "k";
		charDescs[108] = "l";
		charDescs[109] = "m";
		charDescs[110] = "n";
		charDescs[111] = "o";
		charDescs[112] = "p";
		charDescs[113] = "q";
		charDescs[114] = "r";
		charDescs[115] = "s";
		charDescs[116] = "t";
		charDescs[117] = "u";
		charDescs[118] = "v";
		charDescs[119] = "w";
		charDescs[120] = "x";
		charDescs[121] = "y";
		charDescs[122] = "z";
		charDescs[123] = "{";
		charDescs[124] = "|";
		charDescs[125] = "}";
		charDescs[126] = "~";
		charDescs[127] = "[DEL]";
		// Every code starts as absent (-1) so that getWidth can tell placed glyphs from empty
		// ones.
		for (int i = 0; i < glyphLocations.length; i++)
			glyphLocations[i] = -1;
	}

	/**
	 * Stores the locations of this character on the image.
	 * */
	public void setCharPosition(int location, char c){
		// The index is the character code, so codes of 128 or more throw
		// ArrayIndexOutOfBoundsException.
		glyphLocations[c] = location;
	}
	
	public int charToLoc(char c){
		return glyphLocations[c];
	}
	
	public int getWidth(String s){
		// Measures the whole string, from index 0 up to its length.
		return getWidth(s, 0, s.length());
	}
	
	public int getWidth(String s, int stringStartIndex, int stringEndIndex){
		// Counts characters between the indexes, start inclusive and end exclusive: 5 characters
		// with charWidth 8 give 40. This path does no bounds checking.
		if (monospace)
			return (stringEndIndex - stringStartIndex) * charWidth;
		//For variable width font.
		if (stringStartIndex < 0){
			throw new ArrayIndexOutOfBoundsException();
		}
		else if (stringEndIndex > s.length()){
			throw new ArrayIndexOutOfBoundsException();
		}
		else{
			int totalWidth = 0;
			// Sums per-glyph widths, so a character without a glyph adds -1 to the total.
			for (int i = stringStartIndex; i < stringEndIndex; i++)
				totalWidth += getWidth(s.charAt(i));
			return totalWidth;
		}
	}
	
	public int getWidth(char c){
		char nextChar;
		int width, loc, nextLoc;
		// Width is the distance to the next placed glyph in code order, e.g. 'A' at 40 and 'B' at
		// 48 give 8.
		loc = glyphLocations[c];
		if (loc == -1)
			width = -1;
		else{
			nextChar = (char)(c+1);
			// Code 127 has no next slot, so the image's right edge serves as the end of the last
			// glyph.
			nextLoc = nextChar == 128 ? imageWidth : glyphLocations[nextChar];
			// Skips codes without glyphs; if none follow, the walk reaches 128 and uses
			// imageWidth, e.g. a last glyph at 40 in a 96-pixel image is 56 wide. The result is
			// positive only when offsets rise with the character code.
			while (nextChar != c && nextLoc == -1){
				nextChar++;
				if (nextChar == 128)
					nextLoc = imageWidth;
				else
					nextLoc = glyphLocations[nextChar];
			}
			width = nextLoc - loc;
		}
		return width;
	}
	
	/**
	 * 
	 * @return The image address of the font
	 */
	public int getImageAddress() {
		return fontSetAddress;
	}

	public void setCharWidth(byte charWidth) {
		this.charWidth = charWidth;
	}
	public byte getCharWidth() {
		return charWidth;
	}	
	
	/**
	 * 
	 * @param address The image address of the font
	 */
	public void setImageAddress(int address) {
		this.fontSetAddress = address;
	}
	
	
	public int getHeight(){
		// Glyph height is the full height of the image, so every character gets the same height.
		return imageHeight;
	}
	public int getHeight(char c){
		return getHeight();
	}

	public void setGlyphs(BufferedImage images) {
		this.glyphSet = images;
		// The cached sizes feed getWidth, getHeight and getRatio.
		imageWidth = images.getWidth(null);
		imageHeight = images.getHeight(null);
	}
	
	public BufferedImage getImage(){
		return glyphSet;
	}
	
	public float getRatio() {
		// A 256-pixel-wide image gives 1/256, about 0.0039; before setGlyphs imageWidth is 0 and
		// the float division yields Infinity.
		return 1f / imageWidth; //Scale by width
	}
}
