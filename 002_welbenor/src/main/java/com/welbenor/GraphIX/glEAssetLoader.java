/*
 * Pulls one image out of a packed asset file. getResourceLocation scans the file's directory for
 * the named entry and returns its byte offset and length. load then reads that byte range and
 * decodes it with ImageIO, returning null on an IOException.
 */
package com.welbenor.GraphIX;

import com.welbenor.dataops.BitOperations;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class glEAssetLoader {

	public static BufferedImage load(String pack,String asset){
		BufferedImage image = null;

		try{

			File vaultFile = new File(pack);
			int[] offsetAndLength = getResourceLocation(vaultFile,asset);

			FileInputStream fis = new FileInputStream(vaultFile);

			byte[] data = new byte[offsetAndLength[1]];

			fis.skip(offsetAndLength[0]);
			fis.read(data,0,offsetAndLength[1]);
			fis.close();

			image = ImageIO.read(new ByteArrayInputStream(data));

		} catch (IOException ioe){
			ioe.printStackTrace();
		}


		return image;
	}


	/**
	 * Directory layout as read here: byte 4 holds the entry count (one unsigned byte, so at most
	 * 255), and entries start at byte 5, 24 bytes each: a 16-byte name, a 4-byte offset, then a
	 * 4-byte length; entry 2 starts at byte 53.
	 */
	public static int[] getResourceLocation(File vaultFile,String resourceName){
		int[] result = new int[2];
		byte[] vault = new byte[0];
		int itemCount = 0;

		try{
			FileInputStream fis = new FileInputStream(vaultFile);
			fis.skip(4);

			itemCount = fis.read();
			fis.close();

			fis = new FileInputStream(vaultFile);
			vault = new byte[5 + 24*itemCount]; //alloc buffer for vault directory

			fis.read(vault); //load vault dir
			fis.close();


		} catch(IOException ioe){
			ioe.printStackTrace();
		}


		for(int i = 0; i < itemCount; i++){
			byte[] name = new byte[16];
			System.arraycopy(vault, 5 + i*24, name, 0, 16);
			// There is no break, so with duplicate names the last match wins; a name that never
			// matches leaves offset and length both 0.
			if(new String(name).trim().equalsIgnoreCase(resourceName)){

				byte[] offset = new byte[4];
				byte[] length = new byte[4];
				System.arraycopy(vault, 5 + i*24 + 16, offset, 0, 4);
				System.arraycopy(vault, 5 + i*24 + 20, length, 0, 4);

				result[0] = BitOperations.toInt(offset);
				result[1] = BitOperations.toInt(length);
			}
		}

		return result;
	}
}
