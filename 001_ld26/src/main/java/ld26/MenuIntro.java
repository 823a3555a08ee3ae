/*
 * Intro menu placed on top; mode 1 advances the game through main.nextFrame, and mode resets to -1
 * after each call so an action runs once.
 */
package ld26;

import com.welbenor.ui.ogl.MenuOGL;
import com.welbenor.ui.ogl.MenuStackOGL;
import com.welbenor.ui.ogl.UIActiveElement;
import com.welbenor.ui.ogl.UIElement;

public class MenuIntro extends MenuOGL {


	public MenuIntro(MenuStackOGL st) {
		super(st);
		top = true;
	}

	@Override
	public void doStuff() {
		switch (mode) {
		case 1:
			main.nextFrame();
			break;
		}
		mode = -1;
	}
	
	public void remove(UIElement e) {
		elements.remove(e);
		if (e instanceof UIActiveElement) {
			activeElements.remove(e);
		}
	}

}
