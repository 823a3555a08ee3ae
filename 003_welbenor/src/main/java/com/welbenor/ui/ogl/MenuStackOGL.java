/*
 * Keeps menus in layers in a two-dimensional array whose index 0 is the top layer, with each layer
 * holding its menus newest first. Adding a top menu opens a new layer, and removal shrinks or
 * drops layers. draw, check and resize walk the layers, but only the top layer receives input.
 */
package com.welbenor.ui.ogl;

import com.welbenor.GraphIX.glEEngine;
import com.welbenor.ui.CursorInfo;
import com.welbenor.ui.KeyboardInfo;

public class MenuStackOGL {

	/**
	 * Arrays are replaced rather than resized: each add or remove builds a new array and copies
	 * the rest across.
	 */
	MenuOGL[][] menuStack = new MenuOGL[0][0];

	public int getDepth(){
		return menuStack.length;
	}
	
	public void addMenu(MenuOGL menu){
		System.out.println(menu + " is a top? " + menu.topMenu());
		// For example, on an empty stack adding A, then B, then top menu C gives [[A]], then
		// [[B,A]], then [[C],[B,A]].
		if(menu.topMenu() || menuStack.length == 0){
			pushMenus();
		}
		add(menu);
	}

	private void pushMenus(){
		MenuOGL[][] temp = new MenuOGL[menuStack.length + 1][];
		System.arraycopy(menuStack, 0, temp, 1, menuStack.length);
		temp[0] = new MenuOGL[0];		
		menuStack = temp;
	}

	private void add(MenuOGL menu){
		MenuOGL[] temp;
		if(menuStack.length == 0){
			temp = new MenuOGL[1];
			temp[0] = menu;
		}else{
			temp = new MenuOGL[menuStack[0].length + 1];
			System.arraycopy(menuStack[0], 0, temp, 1, menuStack[0].length);
			temp[0] = menu;				
		}
		menuStack[0] = temp;

	}

	public MenuOGL getMenu(){
		// Throws ArrayIndexOutOfBoundsException when the stack is empty.
		return menuStack[0][0];
	}

	public void removeMenu(MenuOGL menu){

		for(int i = 0; i < menuStack.length; i++){
			for(int j = 0; i < menuStack.length && j < menuStack[i].length; j++){			
				if(menuStack[i][j] == menu) this.remove(i,j);
			}
		}

	}
	
	private void popMenus(int num){
		MenuOGL[][] temp = new MenuOGL[menuStack.length-1][];
		System.arraycopy(menuStack, 0, temp, 0, num);
		// Copies the layers before and after num; with three layers and num 1, layers 0 and 2 are
		// kept.
		System.arraycopy(menuStack, num + 1, temp, num, temp.length - num);		
		menuStack = temp;
	}
	
	public MenuOGL[] getTopMenus(){
		return menuStack[0];
	}

	public void resize() {
		for(int j = 0; j < menuStack.length; j++){
			for(int i = 0; i < menuStack[j].length; i++){			
				menuStack[j][i].resize();
			}
		}
	}

	private void remove(int num, int i) {
		MenuOGL[] temp = new MenuOGL[menuStack[num].length - 1];
		// A layer that would be left empty is dropped whole instead.
		if(temp.length == 0){
			popMenus(num);
			return;
		}
		MenuOGL[] old = menuStack[num];
		System.arraycopy(old, 0, temp, 0, i);
		System.arraycopy(old, i + 1, temp, i, temp.length - i);
		menuStack[num] = temp;
	}

	public void draw(glEEngine display){

		for(int j = menuStack.length -1; j >= 0; j--){

			for(int i = menuStack[j].length -1 ; i >= 0; i--){
				// Layers are walked deepest first and [0][0] is drawn last, so the newest top menu
				// paints over the rest. Other menus are drawn only when they are not occludable.
				if(i == 0 && j == 0){
					menuStack[j][i].draw(display);
				}else{
					if(!menuStack[j][i].isOccludable()){
						menuStack[j][i].draw(display);
					}
				}
			}
		}
	}

	/*
	 * Checks the menus on the top level of the stack for active elements.
	 * Returns true if input was occluded/used.
	 */
	public boolean check(CursorInfo c, KeyboardInfo k){
		boolean handled = false;

		for(int i = 0; (menuStack.length) > 0 && i < menuStack[0].length; i++){
				// The call comes before ||, so every top-layer menu is checked even after one has
				// handled the input.
				handled = menuStack[0][i].check(c, k) || handled;
		}

		return handled;
	}

	public String toString(){
		String temp = "";
		for(int j = 0; j < menuStack.length; j++){

			for(int i = 0; i < menuStack[j].length; i++){
				temp = temp.concat  (menuStack[j][i] + "@ " + j + " " + i + "\n\r");

			}
		}
		return temp;
	}

	public void resetMenus() {
		menuStack = new MenuOGL[0][0];

	}
}
