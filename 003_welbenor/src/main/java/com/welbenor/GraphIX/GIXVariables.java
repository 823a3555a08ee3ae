package com.welbenor.GraphIX;

import com.welbenor.datastruct.Coordinate;

/**
 * The engine's shared state: the fast math tables, the game size and the
 * input state that GIXInputWrapper fills at each poll.
 * 
 * Key indices follow com.welbenor.ui.KeyboardInfo: 0-25 a-z, 26/27 shift,
 * 28/29 control, 30 escape, 31 return, 32 pause, 33 backspace, 34 space,
 * 35/36 alt, 37-46 digits 0-9, 47-58 punctuation and delete, 60 tab.
 */
public class GIXVariables
{
	public static GIXMath fastMath;
	public static int gamewidth, gameheight;

	/** Keys held at the last poll. */
	public static boolean[] keyPresses = new boolean[61];
	/** Keys that changed at the last poll. */
	public static boolean[] diffs = new boolean[61];

	/** Mouse buttons held: left, right, middle. */
	public static boolean[] mouseButtons = new boolean[3];
	/** Mouse buttons released since the poll before the last. */
	public static boolean[] mouseButtonsReleased = new boolean[3];
	/** In window pixels, origin top-left, y down. */
	public static Coordinate mousePosition = new Coordinate(0, 0);
	/** Wheel change since the poll before the last, 120 a notch. */
	public static int mouseWheelMovement = 0;
}
