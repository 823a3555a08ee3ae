/*
 * Copies LWJGL keyboard and mouse input into the static arrays of GIXVariables. The keyCodes table
 * maps each GIXVariables key index to an LWJGL key code, and keyIndices, built once when the class
 * loads, maps codes back to indices. Each poll first drains the queued events so that short
 * presses are not lost, then samples which keys and buttons are held now, and finally records the
 * mouse position and the wheel change.
 */
package com.welbenor.GraphIX;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.stdio;

/**
 * Reads LWJGL's keyboard and mouse into GIXVariables.
 */
public class GIXInputWrapper
{
	/** The LWJGL key code of each index of GIXVariables.keyPresses. */
	static final int[] keyCodes = {
		Keyboard.KEY_A, Keyboard.KEY_B, Keyboard.KEY_C, Keyboard.KEY_D, Keyboard.KEY_E, Keyboard.KEY_F,
		Keyboard.KEY_G, Keyboard.KEY_H, Keyboard.KEY_I, Keyboard.KEY_J, Keyboard.KEY_K, Keyboard.KEY_L,
		Keyboard.KEY_M, Keyboard.KEY_N, Keyboard.KEY_O, Keyboard.KEY_P, Keyboard.KEY_Q, Keyboard.KEY_R,
		Keyboard.KEY_S, Keyboard.KEY_T, Keyboard.KEY_U, Keyboard.KEY_V, Keyboard.KEY_W, Keyboard.KEY_X,
		Keyboard.KEY_Y, Keyboard.KEY_Z,
		Keyboard.KEY_LSHIFT, Keyboard.KEY_RSHIFT, Keyboard.KEY_LCONTROL, Keyboard.KEY_RCONTROL,
		Keyboard.KEY_ESCAPE, Keyboard.KEY_RETURN, Keyboard.KEY_PAUSE, Keyboard.KEY_BACK,
		Keyboard.KEY_SPACE, Keyboard.KEY_LMENU, Keyboard.KEY_RMENU,
		Keyboard.KEY_0, Keyboard.KEY_1, Keyboard.KEY_2, Keyboard.KEY_3, Keyboard.KEY_4,
		Keyboard.KEY_5, Keyboard.KEY_6, Keyboard.KEY_7, Keyboard.KEY_8, Keyboard.KEY_9,
		Keyboard.KEY_LBRACKET, Keyboard.KEY_RBRACKET, Keyboard.KEY_MINUS, Keyboard.KEY_EQUALS,
		Keyboard.KEY_BACKSLASH, Keyboard.KEY_SLASH, Keyboard.KEY_SEMICOLON, Keyboard.KEY_APOSTROPHE,
		Keyboard.KEY_COMMA, Keyboard.KEY_PERIOD, Keyboard.KEY_GRAVE, Keyboard.KEY_DELETE,
		Keyboard.KEY_NONE, Keyboard.KEY_TAB };
	/**
	 * Reverse lookup from an LWJGL key code to its keyCodes index, where -1 means the key is not
	 * tracked.
	 */
	static final int[] keyIndices = new int[Keyboard.KEYBOARD_SIZE];

	static
	{
		java.util.Arrays.fill(keyIndices, -1);
		for (int i = 0; i < keyCodes.length; i++)
		{
			// Index 59 holds KEY_NONE; skipping it means no key event can ever map to that slot.
			if (keyCodes[i] != Keyboard.KEY_NONE)
			{
				keyIndices[keyCodes[i]] = i;
			}
		}
	}

	/**
	 * Makes sure the keyboard and mouse exist. Call once the display does.
	 */
	public static void initInput()
	{
		try
		{
			if (!Keyboard.isCreated())
			{
				Keyboard.create();
			}
			if (!Mouse.isCreated())
			{
				Mouse.create();
			}
		}
		catch (LWJGLException e)
		{
			stdio.debugAndLog("Could not create the input devices: " + e);
		}
	}

	/**
	 * Copies the input state since the last poll into GIXVariables. Keys and
	 * buttons pressed and let go between two polls still show as held for
	 * one poll.
	 */
	public static void poll()
	{
		boolean[] tapped = new boolean[GIXVariables.keyPresses.length];
		while (Keyboard.next())
		{
			// Masks the event code to its low byte before the table lookup.
			int index = keyIndices[Keyboard.getEventKey() & 0xff];
			// Only presses are gathered from the queue; releases show up through isKeyDown below.
			if (index >= 0 && Keyboard.getEventKeyState())
			{
				tapped[index] = true;
			}
		}
		for (int i = 0; i < keyCodes.length; i++)
		{
			// Slot 59 always stays false, since it is never tapped and is excluded from isKeyDown.
			boolean down = tapped[i] || (keyCodes[i] != Keyboard.KEY_NONE && Keyboard.isKeyDown(keyCodes[i]));
			// True only when the state flipped, so a key held across two polls reports false on
			// the second one.
			GIXVariables.diffs[i] = down != GIXVariables.keyPresses[i];
			GIXVariables.keyPresses[i] = down;
		}

		// These arrays are new on each call, so a release counts only for the poll that drained
		// its event.
		boolean[] clicked = new boolean[GIXVariables.mouseButtons.length];
		boolean[] released = new boolean[GIXVariables.mouseButtons.length];
		while (Mouse.next())
		{
			int button = Mouse.getEventButton();
			// Events without a button (move or wheel) report -1, and buttons past the third are
			// ignored.
			if (button >= 0 && button < clicked.length)
			{
				if (Mouse.getEventButtonState())
				{
					clicked[button] = true;
				}
				else
				{
					released[button] = true;
				}
			}
		}
		for (int i = 0; i < clicked.length; i++)
		{
			GIXVariables.mouseButtons[i] = clicked[i] || Mouse.isButtonDown(i);
			GIXVariables.mouseButtonsReleased[i] = released[i];
		}
		// LWJGL measures y from the bottom, so it is flipped: with a height of 600, a raw y of 0
		// becomes 599.
		GIXVariables.mousePosition = new Coordinate(Mouse.getX(), Display.getHeight() - 1 - Mouse.getY());
		GIXVariables.mouseWheelMovement = Mouse.getDWheel();
	}
}
