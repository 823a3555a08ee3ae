package com.welbenor.ui.ogl;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;

public abstract class UIActiveElement extends UIElement{
	
	/**
	 * -1 means no mode is bound, the same value getMode returns when idle.
	 */
	protected int boundMode = -1;
	protected boolean toggleActiveMode = false;
	protected boolean active = false;
	protected boolean focused;

 
	public UIActiveElement(Coordinate center) {
		super(center);
	}

	public UIActiveElement(Coordinate center, int boundMode){
		super(center);
		bindMode(boundMode);
	}
	
	//This capacity should only be used when parsed into a menu context.
	//Otherwise it just is not used.
	public void bindMode (int mode){
		
		this.boundMode = mode;
	}
	
	/**
	 * Reading the mode consumes the activation: it returns boundMode once, then -1 until activated
	 * again.
	 */
	public int getMode(){
		if(active){
			active = false;
			return boundMode;
		}
		return -1;
	}

	public abstract void testForActive(CursorInfo c);

	public boolean isActive(){
		return active;
	}
	
	//Makes the element active if it needs to be shown that way.
	protected void makeActive(){
		// Activation only comes from a pending toggle, which is used up here.
		if(toggleActiveMode){
			active = true;
			toggleActiveMode = false;
		}
	}

	//Sets the element drawn normally on the screen.
	public abstract void setAppearance();

	//Sets the element drawn selected on the screen.
	public abstract void setActiveAppearance();

	public void setFocused(boolean focus) {
		focused = focus;
		
	}
}
