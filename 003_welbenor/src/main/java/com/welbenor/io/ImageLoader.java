package com.welbenor.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/*
 * Class: ImageLoader
 * This is here to help manage all of the io for game images.
 */
public class ImageLoader {
    private ImageLoader() {}
    
	/**
	 * Returns null when the file is missing, cannot be read, or is in a format ImageIO has no
	 * reader for.
	 */
	public static BufferedImage loadFile(String path) {
		if (stdio.verbose()) { stdio.debug(new ImageLoader(), "Loading file " + path); }
	  	BufferedImage img = null;
	  	try {
			img = ImageIO.read(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			stdio.log(new ImageLoader(), path + " requested, but file was not present. (Probably.)");
		}
		return img;
	}
}
