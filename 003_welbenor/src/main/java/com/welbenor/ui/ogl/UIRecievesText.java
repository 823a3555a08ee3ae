/*
 * Declares a single callback that hands one typed character to a receiver.
 */
package com.welbenor.ui.ogl;

public interface UIRecievesText {
	public boolean recieveText(char c);
}
