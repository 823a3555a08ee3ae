/*
 * Effects name resources, draw via an engine, test camera visibility.
 */
package com.welbenor.GraphIX;

public interface glEEffect
{
	String[] getResources();

	void draw(glEEngine engine);

	boolean isVisible(glECamera camera);
}
