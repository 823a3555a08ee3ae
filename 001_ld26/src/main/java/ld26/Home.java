package ld26;

import java.awt.Color;
import java.util.List;

/**
 * A node that stores the resources pulled into it, by colour.
 */
public interface Home {
	public List<Color> resourceTypes();
	public boolean store(Color col);
	public boolean remove(int num, Color col);
	public boolean has(int num, Color col);
	public List<List<Color>> resources();
}
