package com.welbenor.GraphIX;

import com.welbenor.dataops.BitOperations;
import com.welbenor.io.FileLoader;
import com.welbenor.io.MarkedInputStream;
import com.welbenor.io.MarkedOutputStream;
import com.welbenor.io.stdio;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An archive holding the frames of an animation.
 * 
 * @see glEImage
 */
@SuppressWarnings("javadoc")
public class glEAnimArchive
{
	BufferedImage[] images;
	
	byte version; // File version
	int[] imageSizes; // lengths of each image in the array, since they're
						// separate images
	int msPerFrame; // How many ms per frame - as int
	int defaultLoops;
	String archiveName;

	String archiveLoc;

	/**
	 * Creates an empty archive to be filled with setImage().
	 * 
	 * @param numFrames
	 *            The amount of images this should hold
	 */
	public glEAnimArchive(int numFrames)
	{
		version = 2;
		images = new BufferedImage[numFrames];
		// Spreads one second over the frames, e.g. 10 frames gives 100 ms each. A frame count of 0
		// leaves no exception here: 1000.0 / 0 is Infinity, which the int cast turns into
		// Integer.MAX_VALUE.
		msPerFrame = (int) (1000.0 / numFrames);
		defaultLoops = 0;
		archiveName = "";
	}

	/**
	 * 
	 * @param location
	 *            The archive location
	 */
	public glEAnimArchive(String location)
	{
		// When the file is missing, archiveLoc stays null, so getImage only serves frames from the
		// in-memory array.
		if (!FileLoader.exists(location))
		{
			stdio.debugAndLog(this, "File requested was not found! " + location);
		}
		else
		{
			archiveLoc = location;
		}
	}

	/**
	 * 
	 * @param renderer
	 *            The graphics engine that will render this archive.
	 * @return The animation encoded by this archive.
	 */
	public glEAnim load(glEEngine renderer)
	{
		return renderer.load(this);
	}

	/**
	 * Header layout: version byte, then the frame count as an unsigned byte (0-255). Next come the
	 * loop count as a signed byte, the name length as an unsigned byte, and the name bytes. After
	 * that is a 4-byte ms per frame, then one 4-byte size per frame.
	 */
	public void loadArchiveHeader()
	{
		stdio.debugAndLog("Loading header!");
		MarkedInputStream is = new MarkedInputStream(FileLoader.loadFile(archiveLoc));
		byte b = -1;
		byte[] readbytes;
		int bint;

		b = is.get();
		version = b;
		stdio.debugAndLog("Version: " + version);
		b = is.get();
		int size = b & 0xFF;
		stdio.debugAndLog("Frame count: " + size);
		b = is.get();
		// Read as a signed byte, so a stored 0xFF becomes -1.
		defaultLoops = b;
		stdio.debugAndLog("Num loops: " + defaultLoops);
		b = is.get();
		int namelen = (b & 0xFF);
		readbytes = is.get(namelen);
		archiveName = new String(readbytes);
		System.out.println("Name: " + archiveName);

		// version 1 archives store their integers with swapped byte order
		if (version == 1)
		{
			readbytes = BitOperations.swapEndianness(is.get(4));
			bint = BitOperations.toInt(readbytes);
			msPerFrame = bint;
			imageSizes = new int[size];
			for (int i = 0; i < size; i++)
			{
				readbytes = is.get(4);
				readbytes = BitOperations.swapEndianness(readbytes);
				bint = BitOperations.toInt(readbytes);
				imageSizes[i] = bint;
			}
			// Only sizes the array; frames are decoded one at a time by getImage.
			images = new BufferedImage[size];
			return;
		}
		else
		{
			readbytes = is.get(4);
			bint = BitOperations.toInt(readbytes);
			msPerFrame = bint;
			imageSizes = new int[size];
			for (int i = 0; i < size; i++)
			{
				readbytes = is.get(4);
				bint = BitOperations.toInt(readbytes);
				imageSizes[i] = bint;
			}
			images = new BufferedImage[size];
			return;
		}
	}

	public static glEAnim loadArchive(String location, glEEngine renderer)
	{
		return renderer.load(new glEAnimArchive(location));
	}

	public byte[] asBytes()
	{
		MarkedOutputStream out = new MarkedOutputStream();
		out.write(version);
		// Frame count, loop count and name length get one byte each, so only values up to 255 read
		// back unchanged. For example, 300 frames is written as 44.
		out.write((byte) images.length);
		out.write((byte) defaultLoops);
		byte[] readBytes = archiveName.getBytes(); // platform default charset
		out.write((byte) readBytes.length);
		out.write(readBytes);

		// Written without a byte swap, which is the layout the non-version-1 read path expects.
		out.write(BitOperations.toByteArray(msPerFrame));

		byte[][] imageRaws = new byte[images.length][];
		for (int i = 0; i < images.length; i++)
		{
			ByteArrayOutputStream nbaos = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(images[i], "PNG", nbaos);
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			imageRaws[i] = nbaos.toByteArray();
		}

		// All sizes must come before all image data, because getImage computes each frame's offset
		// from the size table.
		for (int i = 0; i < images.length; i++)
		{
			out.write(BitOperations.toByteArray(imageRaws[i].length));
		}
		for (int i = 0; i < images.length; i++)
		{
			out.write(imageRaws[i]);
		}
		return out.getBuffer();
	}

	/**
	 * Sets the image of one frame.
	 * 
	 * @param index
	 *            The frame number
	 * @param img
	 *            The image to set
	 */
	public void setImage(int index, BufferedImage img)
	{
		images[index] = img;
	}

	public BufferedImage getImage(int index)
	{
		// An archive built in memory has no file behind it, so it returns the stored frame
		// directly.
		if (archiveLoc == null)
		{
			return images[index];
		}
		if (imageSizes == null)
		{
			loadArchiveHeader();
		}
		BufferedImage back = null;
		int frameSize = 0;
		// header: version, frame count, loops, name length, ms per frame, then one size per frame
		int off = 8 + archiveName.getBytes().length + (imageSizes.length * 4);
		for (int i = 0; i < index; i++)
		{
			off += imageSizes[i];
		}
		// Every call reloads the file and decodes only the requested frame.
		MarkedInputStream is = new MarkedInputStream(FileLoader.loadFile(archiveLoc));
		is.skip(off);
		ByteArrayInputStream bais = new ByteArrayInputStream(is.get(imageSizes[index]));
		try
		{
			back = ImageIO.read(bais);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return back;
	}

	public BufferedImage[] getImages()
	{
		return images;
	}

	public int numFrames()
	{
		if (images == null)
		{
			loadArchiveHeader();
		}
		return images.length;
	}

	public int getMsPerFrame()
	{
		return msPerFrame;
	}

	public int getDefaultLoops()
	{
		return defaultLoops;
	}

	public String name()
	{
		return archiveName;
	}

	public void setMsPerFrame(int ms)
	{
		msPerFrame = ms;
	}

	public void setDefaultLoops(int i)
	{
		defaultLoops = i;
	}

	public void setName(String name)
	{
		archiveName = name;
	}
}
