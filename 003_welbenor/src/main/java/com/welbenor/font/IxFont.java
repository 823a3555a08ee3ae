/*
 * Minimal contract both font classes implement: per-character width and one shared height.
 */
package com.welbenor.font;

interface IxFont {
	public int getWidth(char c);
	public int getHeight();
}
