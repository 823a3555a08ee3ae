package com.welbenor.ui;

/**
 * This interface controls the inheritance requirements of all menus
 * within the game.
 * 
 */
public interface AbstractMenu {

	/**
	 * Top menus are the root menus which contain all others, aka the last/first menus to be seen when backtracking
	 * @return whether this is a top menu
	 */
	public boolean topMenu();
	/**
	 * Does any update logic before rendering
	 */
	public void doStuff();

	/**
	 * Describes what the option at the given index does.
	 * @param index - the option index
	 * @return a description of the option
	 */
	public String whatWillThisDo(int index);

	/**
	 * Returns the number of options in the menu
	 * @return the number of options
	 */
	public int validModes();

	/**
	 * Closes the menu.
	 */
	public void close();
}
