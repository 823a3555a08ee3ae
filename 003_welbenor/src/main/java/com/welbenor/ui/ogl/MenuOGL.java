package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.ui.AbstractMenu;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

import java.util.ArrayList;

//A specific container for placing items on the screen.
public class MenuOGL implements AbstractMenu{
		
	protected ArrayList<UIElement> elements;
	protected ArrayList<UIActiveElement> activeElements;
	protected boolean top, occludable;
	protected int mode = -1;
	protected int behaviorOnActiveChange = CHANGE_ONLY_TO_TEXT;
	protected UIRecievesText activeText;
	protected UIActiveElement mostRecentElement;
	protected double closeTime, closeStartTime;
	
	protected MenuStackOGL parent = null;
	
	public static final int CHANGE_ONLY_TO_TEXT = 0;
	public static final int CHANGE_TO_ANY_ELEMENT = 1;
	
	
	//Create a new menu with parent as its referencing menu stack.
	public MenuOGL(MenuStackOGL parent){
		this.parent = parent;
		elements = new ArrayList<UIElement>();
		activeElements = new ArrayList<UIActiveElement>();
		top = false;
		occludable = true;
		closeTime = 0.0;
		closeStartTime = 0.0;
	}
	
	public ArrayList<UIElement> getElements(){
		return elements;
	}
	
	public boolean isOccludable(){
		return occludable;
	}
	
	public boolean topMenu(){
		return top;
	}

	//Ensure that the graphical rep coincides with the displayable area.
	public void resize() {
		
	}

	public void draw(glEEngine display){
		for(int i = 0; i < elements.size(); i++){
			elements.get(i).draw(display);
		}
	}
	
	/**
	 * True only if a mouse button is clicked or pressed while the cursor is over some element. An
	 * empty menu never blocks.
	 */
	public boolean checkForMouseOcclusion(CursorInfo c){
		boolean selectControl = false;
		
		for(int i = 0; i < elements.size(); i++){
			if(c.clicked(CursorInfo.LEFT) || c.clicked(CursorInfo.RIGHT) 
			|| c.pressed(CursorInfo.LEFT) || c.pressed(CursorInfo.RIGHT)){
			if(elements.get(i).contains(c.position())){
				selectControl = true;
			}
			}
		}

		return selectControl;
	}
	
	//Wrap around all the active elements on this menu and check if they
	//are active.
	public boolean check(CursorInfo c, KeyboardInfo k){
		
		// Occlusion is computed before any active element is tested.
		boolean receivesInput = checkForMouseOcclusion(c);
		
		// If several elements become active in one pass, the last one takes focus and sets the
		// mode. getMode clears that element's active flag.
		for(int i = 0; i < activeElements.size(); i++){
			activeElements.get(i).testForActive(c);
			
			if(activeElements.get(i).isActive()){
				if(mostRecentElement != null) mostRecentElement.setFocused(false);
				mostRecentElement = activeElements.get(i);
				mostRecentElement.setFocused(true);
				if(mostRecentElement instanceof UIRecievesText) 
					activeText = ((UIRecievesText) mostRecentElement);
				else{
					// Under CHANGE_ONLY_TO_TEXT, activating a non-text element keeps the previous
					// text target.
					if(behaviorOnActiveChange == CHANGE_TO_ANY_ELEMENT) activeText = null;
				}
				mode = activeElements.get(i).getMode();
			}
		}
		
		boolean acceptedText = activeText != null; //Was the most recent recieveText() call accepted?
				
		// Keys go to the text target until one is rejected. The rejected key is still consumed.
		while(k.hasNext() && acceptedText){
			acceptedText = activeText.recieveText(k.keyAsChar());
			k.nextKey();
		}
		
		//Now do tabs.
		if(k.hasNext()){
			k.nextKey();
			// 10 is a line feed, taken as Enter.
			if(k.keyAsChar() == 10){
				//Enter was pressed. If there's a destination lined up toggle the event.
				if(mostRecentElement != null) mode = mostRecentElement.boundMode;
			}
			else if(k.keyAsChar() == '\b' && activeElements.size() > 0){ 
				//Backspace was pressed. Move on to the next element and toggle its event.
				System.out.println("Tab...!");
				// Cycles to the next active element, wrapping from the last to the first. With no
				// previous element, indexOf gives -1, so this starts at index 0.
				mostRecentElement = activeElements.get((activeElements.indexOf(mostRecentElement) + 1) % activeElements.size());
				// getMode gives -1 unless that element is currently active.
				mode = mostRecentElement.getMode();
			}
		}
		
		doStuff();
		
		return receivesInput;
	}

	/**
	 * The longest delay of any element, or 0 for an empty menu.
	 */
	public double getCloseDelay() {
		double defDelay = 0.0;
		for(int i = 0; i < elements.size(); i++){
			double delay = elements.get(i).getCloseDelay();
			defDelay = Math.max(delay, defDelay);
		}
		return defDelay;
	}

	public boolean closed(){
		// Times are in milliseconds. Before close() runs, closeStartTime is 0, so the elapsed time
		// counts from the epoch.
		return (getCloseDelay() < System.currentTimeMillis() - closeStartTime);
	}
	
	public void close(){
		closeStartTime = System.currentTimeMillis();
		for(int i = 0; i < elements.size(); i++){
			elements.get(i).close();
		}
	}

	//Always override. This checks for things like game events and tracking user input.
	public void doStuff(){}

	//When the active item is activated this message is passed on to help the player.
	public String whatWillThisDo(int mode){
		return "This is the default menu. It won't do anything for any mode.";
	}

	//The amount of valid modes for determining which ActiveElements receive signals.
	public int validModes(){
		// One mode per active element.
		return activeElements.size();
	}

	//Adds the element, also tracking it as active if it is one.
	public void add(UIElement element){
		// elements sets draw and occlusion order. Active ones are also kept in activeElements for
		// input checks.
		elements.add(element);
		if(element instanceof UIActiveElement){
			activeElements.add((UIActiveElement) element);
		}
	}
	
}
