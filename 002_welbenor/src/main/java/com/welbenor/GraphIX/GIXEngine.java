package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;
import com.welbenor.ui.ogl.MenuOGL;
import com.welbenor.ui.ogl.MenuStackOGL;

import java.awt.image.BufferedImage;

import org.lwjgl.opengl.Display;

/**
 *	The central class of the GraphIX package, the GIXEngine controls all glE graphics
 *	rendering, rendering order, and Menu or Interface management.
 */
public class GIXEngine extends Thread{
	
	//glE used for graphics ops
	glEEngine graphics;
	
	//State containers for mouse and keyboard
	CursorInfo cursorInfo;
	KeyboardInfo keyboardInfo;
	
	//Menu Management Structure for displaying and rendering
	MenuStackOGL menus;
	
	//State Containers for positioning and interpreting stuff
	Coordinate mouseLoc, clickLoc;
	boolean intercepted;
	
	//Constant Keeping Values
	Coordinate topLeft;
	Coordinate bottomLeft;
	Coordinate bottomRight;
	Coordinate topRight;
	Coordinate top;
	Coordinate bottom;
	Coordinate left;
	Coordinate right;
	
	/**
	 *	Constructor passing through size parameters
	 *	Called by extending program during initialization
	 * 
	 * @param width The width of the screen
	 * @param height The height of the screen
	 */
	public GIXEngine(int width,int height){
		this("Default Name",width,height);
	}
	
	/**
	 *	Constructor passing through name and size parameters
	 *	Called by extending program during initialization
	 * 
	 * @param title The title of the window
	 * @param width The width of the screen
	 * @param height The height of the screen
	 */
	public GIXEngine(String title,int width,int height){
		this(title,width,height,new String[0]);
	}
	
	/**
	 * 	Constructor passing through name and size and layer parameters
	 *	Initializes all glE graphics objects
	 *	Called by extending program during initialization
	 * 
	 * @param title The title of the window
	 * @param width The width of the screen
	 * @param height The height of the screen
	 * @param layers The layer names handed to the graphics engine
	 */
	public GIXEngine(String title,int width,int height, String[] layers){
		
		//Set up graphics object and layer order
		graphics = new glEEngine(title,layers,width,height);
		graphics.setMode(1);
		
		//Initialize input wrapper
		GIXInputWrapper.initInput();
		
		//Initialize Menu OGL Stack Object
		menus = new MenuStackOGL();
		
		//Initial position is center of screen
		mouseLoc = new Coordinate(0,0,0);
		clickLoc = null;
		intercepted = false;
		
		//Initialize Input State Objects
		cursorInfo = new CursorInfo(graphics.getSize().mult(.5),GIXVariables.mouseButtons.length);
		keyboardInfo = new KeyboardInfo(GIXVariables.keyPresses.length);
		
		//Set up constants for null space based on center
		topLeft 	= new Coordinate(-width/2,height/2);
		bottomLeft 	= new Coordinate(-width/2,-height/2);
		bottomRight	= new Coordinate(width/2,-height/2);
		topRight 	= new Coordinate(width/2,height/2);
		
		left 	= new Coordinate(-width/2,0);
		right 	= new Coordinate(width/2,0);
		
		top 	= new Coordinate(0,height/2);
		bottom 	= new Coordinate(0,-height/2);
	}
	
	/**
	 * 	Adds a menu to the stack
	 * 
	 * @param menu
	 */
	public void addMenu(MenuOGL menu){
		menus.addMenu(menu);
	}
	
	/**
	 * 	Removes a menu from the stack
	 * 
	 * @param menu
	 */
	public void removeMenu(MenuOGL menu){
		menus.removeMenu(menu);
	}
	
	/**
	 * 	Renders Menus, much similar to 
	 * 	drawing a layer but done separate to
	 * 	ensure all drawing in current level.
	 */
	public void renderMenus(){
		menus.draw(graphics);
	}
	
	/**
	 * 	getter...
	 * 
	 * @return menu
	 */
	public MenuStackOGL menus(){
		return menus;
	}
	
	/**
	 * 	sets render order in the glE 
	 * 	engine to specified String[]
	 * 
	 * @param renderOrder
	 */
	public void setRenderOrder(String[] renderOrder){
		graphics.setRenderOrder(renderOrder);
	}
	
	/**
	 * 	loads a new texture into GIXEngine
	 * 
	 * @param image
	 * @return the loaded texture
	 */
	public glEImage loadImage(BufferedImage image){
		return graphics.loadImage(image);
	}
	
	/**
	 * 	Updates all glE objects after draw calls
	 *	updates all inputs.
	 */
	public void update(){		
		
		// Draw calls made since the last update are presented here, before input is read. Clearing
		// comes last so the next frame starts empty.
		graphics.update();
		
		//Do Input Updates
		GIXInputWrapper.poll();
		
		//Update the mouse and key states
		cursorInfo.sync(GIXVariables.mousePosition.sub(graphics.getSize().mult(.5)),GIXVariables.mouseButtons,GIXVariables.mouseButtonsReleased);
		keyboardInfo.sync(GIXVariables.keyPresses);
		
		//Update mouse location to change
		mouseLoc  = cursorInfo.position();
		
		//Also check mouse
		checkMouse();
		
		//Clear the graphics for next pass
		graphics.clear();
	}
	
	// 	returns true when no mouse
	// 	position is available
	public boolean mouseIntercepted(){
		if(mouseLoc == null)
			return true;
		else
			return false;
	}
	
	//	returns mouse position
	public Coordinate mousePosition(){
		return mouseLoc;
	}
	
	//	returns the release location of a click
	//	not taken by a menu, otherwise null
	public Coordinate clickLoc(){
		return clickLoc;
	}
	
	//	checks states of mouse and keyboard
	//	after update and interprets results
	//
	//	determines new locations of mouse,
	//	state of mouse, etc.
	public void checkMouse(){
		// Reset every frame, so a click location is reported for one update only.
		clickLoc = null;
		// Menus get the first look at the input. When one takes it, the click is not reported
		// through clickLoc.
		intercepted = menus.check(cursorInfo, keyboardInfo);
		if(intercepted)
			return;
		if(cursorInfo.clicked(0))
			clickLoc = cursorInfo.releaseLoc(0);
	}
	
	//	returns the graphics engine associated with GIXEngine
	public glEEngine graphics(){ return graphics;}
	
	//returns state associated with keyboard
	public KeyboardInfo getKeyboardState(){ return keyboardInfo;}
	//returns state associated with mouse info
	public CursorInfo getCursorState(){ return cursorInfo;}
	
	//returns the size of the graphics area
	public Coordinate getSize(){ return graphics.getSize(); }
	
	//wrappers for cosine and sine for convenience
	public float cos(float angle){ return GIXVariables.fastMath.cos(angle);}
	public float sin(float angle){ return GIXVariables.fastMath.sin(angle);}
	
	//checks if user has closed window
	public boolean closeRequested(){ return graphics.closeRequested(); }
	
	//Some simple returns for getting key locations.
	
	public Coordinate topLeft(){ 	 		return topLeft; 	 	}
	public Coordinate bottomLeft(){  		return bottomLeft;	 	}
	public Coordinate bottomRight(){ 		return bottomRight;	 	}
	public Coordinate topRight(){    		return topRight; 	 	}
	public Coordinate left(){  		 		return left; 	 		}
	public Coordinate right(){  	 		return right; 	 		}
	public Coordinate top(){ 		 		return top;  	 		}
	public Coordinate bottom(){  	 		return bottom; 	 		}
	
	//	Call when resize happens in order to adjust 
	//	levels and menu positionings.
	public void resize(double x,double y){
		// These divisions use doubles, unlike the constructor, so a width of 801 gives 400.5.
		// Menus are told to reposition only after the new edges are set.
		topLeft 	= new Coordinate(-x/2,y/2);
		bottomLeft 	= new Coordinate(-x/2,-y/2);
		bottomRight	= new Coordinate(x/2,-y/2);
		topRight 	= new Coordinate(x/2,y/2);
		
		left 	= new Coordinate(-x/2,0);
		right 	= new Coordinate(x/2,0);
		
		top 	= new Coordinate(0,y/2);
		bottom 	= new Coordinate(0,-y/2);
		menus.resize();
	}

	//	returns true when a menu takes click
	public boolean clickIntercepted() {
		return intercepted;
	}
	
	//	shorthand for checking a key press
	public boolean pressed(char ch){
		// Expects a lowercase letter: 'a' maps to index 0 and 'z' to 25. Returns true only when
		// the key is down and its diff flag is set.
		return GIXVariables.keyPresses[ch - 97] && GIXVariables.diffs[ch - 97];
	}
	
	//Window position and size from the display

	public int windowX() { return Display.getX(); }
	public int windowY() { return Display.getY(); }
	public int windowWidth() { return Display.getWidth(); }
	public int windowHeight() { return Display.getHeight(); }
}
