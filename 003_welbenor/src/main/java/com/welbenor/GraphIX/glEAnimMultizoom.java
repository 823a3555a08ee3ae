package com.welbenor.GraphIX;

/**
 * A modified animation, with several zoom levels per frame.
 * 
 * @see glEAnim
 */
public class glEAnimMultizoom extends glEAnim
{

	/**
	 * Indexed [frame][zoom level], with level 0 the least detailed.
	 */
	glEImage[][] multiframes;

	/**
	 * @param frames
	 *            One array of images per frame, one image per zoom level,
	 *            with the least detailed version at 0
	 * @param loops
	 *            Number of loops to execute before stopping.
	 * @param mspf
	 *            Milliseconds per frame.
	 */
	@SuppressWarnings("unused")
	public glEAnimMultizoom(glEImage[][] frames, int loops, int mspf)
	{
		// The superclass gets no frames, so every frame access is overridden to use multiframes.
		super(null, loops, mspf);
		this.multiframes = frames;
	}

	@Override
	public glEAnimMultizoom copy()
	{
		// The copy shares the same frame arrays and starts with the loops still remaining, not the
		// original count.
		return new glEAnimMultizoom(multiframes, numLoops, msPerFrame);
	}

	@Override
	public glEImage current()
	{
		return multiframes[currImage][0];
	}

	/**
	 * Returns the current image at a specified zoom level. Returns null if
	 * there's no such zoom level.
	 * 
	 * @param zoom
	 *            The zoom level.
	 */
	public glEImage current(int zoom)
	{
		if (multiframes[currImage].length > zoom) { return multiframes[currImage][zoom]; }
		return null;
	}

	@Override
	public void setFrame(int frame)
	{
		if (frame < multiframes.length && frame >= 0)
		{
			currImage = frame;
		}
	}

	@Override
	public void next()
	{
		// On the last frame, a positive loop count wraps to 0 and uses up one loop. -1 wraps
		// forever, and 0 stays on the last frame.
		if (currImage < multiframes.length - 1)
		{
			currImage++;
		}
		else if (numLoops > 0)
		{
			currImage = 0;
			numLoops--;
		}
		else if (numLoops == -1)
		{
			currImage = 0;
		}
	}

	@Override
	public void prev()
	{
		// Mirrors next(): wraps to the last frame under the same loop rules.
		if (currImage > 0)
		{
			currImage--;
		}
		else if (numLoops > 0)
		{
			currImage = multiframes.length - 1;
			numLoops--;
		}
		else if (numLoops == -1)
		{
			currImage = multiframes.length - 1;
		}
	}

	@Override
	public boolean atEnd()
	{
		boolean back = false;
		if (currImage == multiframes.length - 1)
		{
			back = true;
		}
		return back;
	}

	@Override
	public int numFrames()
	{
		return multiframes.length;
	}

	@Override
	public int animLength()
	{
		// For example, 10 frames at 50 ms gives 500 ms.
		return msPerFrame * multiframes.length;
	}

}
