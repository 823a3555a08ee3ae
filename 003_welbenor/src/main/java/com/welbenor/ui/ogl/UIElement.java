package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.datastruct.Coordinate;

//Base class describing text or images drawn on the screen.
public abstract class UIElement extends com.welbenor.ui.UIElement {
	
	public UIElement(Coordinate centerpoint) {
		super(centerpoint);
	}

	/**
	 * MenuOGL draws elements in the order they were added.
	 */
	public abstract void draw(glEEngine display);
	
	public Coordinate getCenter(){
		return centerpoint;
	}

	/**
	 * Stores the given reference as the new center.
	 */
	public void setCenter(Coordinate translation) {
		centerpoint = translation;		
	}
	
}
