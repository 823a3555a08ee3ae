package com.welbenor.GraphIX;

/**
 * An animation: a list of images played one after another at a fixed
 * number of milliseconds per frame.
 * 
 * @see glEAnimArchive
 */
public class glEAnim
{

	glEImage[] frames;
	int currImage = 0;
	int numLoops;
	int msPerFrame;
	long lastFrameTime;

	/**
	 * @param frames
	 *            The images, in playing order.
	 * @param loops
	 *            Number of loops to execute before stopping, -1 for ever.
	 * @param msPerFrame
	 *            Milliseconds per frame.
	 */
	public glEAnim(glEImage[] frames, int loops, int msPerFrame)
	{
		this.frames = frames;
		this.numLoops = loops;
		this.msPerFrame = msPerFrame;
		start();
	}

	/**
	 * @return A new player over the same frames.
	 */
	public glEAnim copy()
	{
		return new glEAnim(frames, numLoops, msPerFrame);
	}

	public glEImage current()
	{
		return frames[currImage];
	}

	public void setFrame(int frame)
	{
		if (frame < numFrames() && frame >= 0)
		{
			currImage = frame;
		}
	}

	public void next()
	{
		if (currImage < frames.length - 1)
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

	public void prev()
	{
		if (currImage > 0)
		{
			currImage--;
		}
		else if (numLoops > 0)
		{
			currImage = frames.length - 1;
			numLoops--;
		}
		else if (numLoops == -1)
		{
			currImage = frames.length - 1;
		}
	}

	public boolean atEnd()
	{
		return currImage == numFrames() - 1;
	}

	public int numFrames()
	{
		return frames.length;
	}

	public int animLength()
	{
		return msPerFrame * frames.length;
	}

	public void setMsPerFrame(int msPerFrame)
	{
		this.msPerFrame = msPerFrame;
	}

	public void setLoops(int loops)
	{
		this.numLoops = loops;
	}

	/**
	 * Starts the frame clock at the current time.
	 */
	public void start()
	{
		lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Advances one frame for each whole frame period passed since the last
	 * frame change.
	 * 
	 * @param timenow
	 *            The current time in milliseconds.
	 */
	public void next(long timenow)
	{
		if (msPerFrame <= 0)
		{
			return;
		}
		while (timenow - lastFrameTime >= msPerFrame)
		{
			next();
			lastFrameTime += msPerFrame;
		}
	}

}
