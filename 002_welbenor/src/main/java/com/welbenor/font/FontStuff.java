/*
 * Renders a string into an ARGB image glyph by glyph, sized from the font's per-character widths
 * and its single height.
 */
package com.welbenor.font;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class FontStuff {
	IxFont fontToUse = null;
	public FontStuff(FontData fontToUse) {
		this.fontToUse = fontToUse;
	}
	
	public BufferedImage drawString(String str) {
		try {
			FontData f = (FontData) fontToUse; 
			int stringlen = getWidth(str);
			int stringheight = getHeight(str);
			BufferedImage image = new BufferedImage(stringlen,stringheight,BufferedImage.TYPE_INT_ARGB);
			Graphics2D graphics = image.createGraphics();
			
			// Each glyph is drawn at the running offset before that offset grows by the glyph's
			// width. With widths 5 and 7, "ab" puts 'a' at x 0 and 'b' at x 5 in a 12-pixel-wide
			// image.
			for (int z = 0,xspot = 0; z < str.length(); xspot += fontToUse.getWidth(str.charAt(z)),z++)
				graphics.drawImage(f.charToImage(str.charAt(z)),xspot,0,null);
			
			return image;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Invalid type of font set for current mode! Probably trying to use an accelerated font.");
			return new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
		}
	}
	
	public int getWidth(String str) {
		int tot = 0;
		for (int z = 0; z < str.length(); tot += getWidth(str.charAt(z++)));
		return tot;
	}
	public int getWidth(char a) {
		return fontToUse.getWidth(a);
	}
	public int getHeight(String input) {
		return fontToUse.getHeight();
	}
	public int getHeight() {
		return fontToUse.getHeight();
	}
}
