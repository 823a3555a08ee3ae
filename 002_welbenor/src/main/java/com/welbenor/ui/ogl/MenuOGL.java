package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.ui.AbstractMenu;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

import java.util.ArrayList;

public class MenuOGL implements AbstractMenu{
	
	protected ArrayList<UIElement> elements;
	protected ArrayList<UIActiveElement> activeElements;
	protected boolean top;
	protected boolean occludable;
	protected double closeTime;
	protected double closeStartTime;
	/**
	 * Stays -1 until an active element becomes active or Tab selects one.
	 */
	protected int mode = -1;
	/**
	 * Holds CHANGE_ONLY_TO_TEXT or CHANGE_TO_ANY_ELEMENT. With the default, selecting a non-text
	 * element leaves the previous text receiver in place.
	 */
	protected int behaviorOnActiveChange = 0;
	protected UIRecievesText activeText;
	protected UIActiveElement mostRecentElement;

	protected MenuStackOGL parent = null;
	
	public MenuOGL(MenuStackOGL par){

		parent = par;
		elements = new ArrayList<UIElement>();
		activeElements = new ArrayList<UIActiveElement>();
		top = false;
		occludable = true;
		closeTime = 0;
		closeStartTime = 0;
	}
	
	/**
	 * @return All of the UI elements belonging to the Menu
	 */
	public ArrayList<UIElement> getElements(){
		return elements;
	}
	
	/**
	 * Returns whether the Menu is occludable
	 * @return Can the menu be occluded
	 */
	public boolean isOccludable(){
		return occludable;
	}
	
	@Override
	public boolean topMenu(){
		return top;
	}
	
	@Override
	public void doStuff(){}

	@Override
	public String whatWillThisDo(int mode) {
		return "This is the default menu. It won't do anything for any mode.";
	}

	@Override
	public int validModes() {
		// One mode per active element.
		return activeElements.size();
	}
	
	/**
	 * Recalculates the Menu; typically for window size changes
	 */
	public void resize(){

	}
	
	public void draw(glEEngine glee){
		for(int i = 0; i < elements.size(); i ++){
			elements.get(i).draw(glee);
		}
	}
	
	/**
	 * Check to see if the cursor is clicking or pressing over the Menu.
	 * @param mousey The Cursor object to detect with
	 * @return Whether the cursor is clicking or pressing over the menu or not
	 */
	public boolean checkForMouseOcclusion(CursorInfo mousey){
		boolean occluded = false;
		
		// Boolean OR separately for each element incase of action
		for(int i = 0; i < elements.size(); i ++){
			// There is no early exit, so contains is called on every element while any button is
			// clicked or held.
			if(mousey.clicked(CursorInfo.LEFT) || mousey.clicked(CursorInfo.RIGHT) || mousey.pressed(CursorInfo.LEFT) || mousey.pressed(CursorInfo.RIGHT)){
				if(elements.get(i).contains(mousey.position())){
					occluded = true;
				}
			}	
		}
		return occluded;
	}
	
	
	/**
	 * Check to see if NEW key buffers or mouse actions have changed anything.
	 * @param mouse - Information about the Cursor
	 * @param keyboard - The keyboard buffer
	 * @return Whether the mouse is occluded by the menu
	 */
	public boolean check(CursorInfo mouse, KeyboardInfo keyboard){
		
		
		
		boolean answer = checkForMouseOcclusion(mouse);

		
		// Check for active element selection
		for(int i = 0; i < activeElements.size(); i ++){
			// Each element updates its own state. If several are active in one pass, the last in
			// list order ends up with focus and sets the mode.
			activeElements.get(i).testForActive(mouse); //typically mouse occlusion
		
			if(activeElements.get(i).isActive()){
				// The previous holder is unfocused first so that only one element has focus at a
				// time.
				if(mostRecentElement != null){
					mostRecentElement.setFocused(false);
				}
				//grab the precedence
				mostRecentElement = activeElements.get(i);
				mostRecentElement.setFocused(true);
				if(mostRecentElement instanceof UIRecievesText){
					//we can send text
					activeText = (UIRecievesText)mostRecentElement;
				}else if(behaviorOnActiveChange == CHANGE_TO_ANY_ELEMENT){
					//we still need to nullify it
					activeText = null;
				}
				//we should select the mode
				mode = activeElements.get(i).getMode();
				
			}
		}
		
		//deliver all the characters to the active text elt
		boolean sentKey = activeText != null;
		

		// Delivery stops at the first key the receiver refuses. That key has already been consumed
		// by then.
		while(keyboard.hasNext() && sentKey){
			sentKey = activeText.recieveText(keyboard.keyAsChar());
			keyboard.nextKey();
		}
		
		//revert to "most recent element" if you hit return
		if(keyboard.hasNext()){ //one key has been pressed, maybe more
			keyboard.nextKey();
			if(keyboard.keyAsChar() == '\n'){
				if(mostRecentElement != null){
					// Return uses the boundMode field, while Tab and selection use getMode().
					mode = mostRecentElement.boundMode;
				}
			}else if(keyboard.keyAsChar() == '\t' && activeElements.size() > 0){
				//perform the tab action
				System.out.println("Tab...!");
				if(mostRecentElement != null){
					mostRecentElement.setFocused(false);
				}
				// indexOf gives -1 when nothing is focused, so (-1+1) % n selects element 0. With
				// 3 elements, index 2 wraps to 0.
				mostRecentElement = activeElements.get((activeElements.indexOf(mostRecentElement) + 1) % activeElements.size());
				mostRecentElement.setFocused(true);
				if(mostRecentElement instanceof UIRecievesText){
					activeText = (UIRecievesText)mostRecentElement;
				}else if(behaviorOnActiveChange == CHANGE_TO_ANY_ELEMENT){
					activeText = null;
				}
				mode = mostRecentElement.getMode();
			}
		}
		doStuff();
		
		
		return answer;
	}
	
	/** How long it will take for the menu to close */
	public double getCloseDelay(){
		// This is the longest element delay, or 0 for an empty menu; negative element delays count
		// as 0.
		double answer = 0;
		for(int i = 0; i < elements.size(); i ++){
			if(elements.get(i).getCloseDelay() > answer){
				answer = elements.get(i).getCloseDelay();
			}
		}
		return answer;
	}
	
	/**
	 * Returns whether the menu has completed closing (using getCloseDelay())
	 * @return The boolean representing whether the menu has finished closing
	 */
	public boolean closed(){
		
		// We are closed if we have been closed longer than a period of getCloseDelay() milliseconds
		return getCloseDelay() < System.currentTimeMillis() - closeStartTime;
	}
	
	/**
	 * Close the menu
	 */
	@Override
	public void close(){
		// The start time is taken before the elements close, and closed() reads the delays again
		// on every call, so delays set by an element's close() are counted.
		closeStartTime = System.currentTimeMillis();
		for(int i = 0; i < elements.size(); i ++){
			elements.get(i).close();
		}
	}
	
	/**
	 * Add a Menu Element to the Menu
	 * @param elt The element to be added to the Menu .
	 */
	public void add(UIElement elt){
		
		elements.add(elt);
		
		if(elt instanceof UIActiveElement){
			activeElements.add((UIActiveElement)elt);
		}
		
	}
	/**
	 * Values for behaviorOnActiveChange.
	 */
	public static final int CHANGE_ONLY_TO_TEXT = 0;
	public static final int CHANGE_TO_ANY_ELEMENT = 1;	
}
