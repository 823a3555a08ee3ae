package com.welbenor.font;

import com.welbenor.dataops.BitOperations;
import com.welbenor.io.stdio;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads and writes two formats: .ixf holds one PNG per glyph, and .gixf holds one PNG strip with x
 * offsets.
 */
public class FontLoader {

	public static String fontFilesPath = ".";
	static String defaultLoadable = "/defaultIn.ixf";
	static String defaultSaveable = "/defaultOut.ixf";
	static String defaultAcceleratedSaveable = "/defaultOut.gixf";
	static String defaultAcceleratedLoadable = "/defaultIn.gixf";
	static String defaultGlyphImageName = "/glyphs.png";
	
	public void setPath(String newPath) {
		fontFilesPath = newPath;
	}

	/**
	 * .gixf layout: one header byte, one char-width byte, 128 four-byte offsets (512 bytes), then
	 * the PNG strip. The output goes to the working directory, not fontFilesPath.
	 */
	public static void writeFont(FontDataAccelerated inFont) {
		// loadAcceleratedFont accepts any negative first byte. Only -126 tells it that a width
		// byte follows.
		int header = -126;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // write the image to a in memory output stream 
        try {
			ImageIO.write(inFont.getImage(), "PNG", baos);
	        baos.toByteArray();
			File fontFile = new File("." + defaultAcceleratedSaveable);
			FileOutputStream fs = new FileOutputStream(fontFile);
			fs.write(header);
			fs.write(inFont.getCharWidth());
			for (char i = 0; i < 128; i++)
				fs.write(BitOperations.toByteArray(inFont.charToLoc(i)));
			fs.write(baos.toByteArray());
			fs.flush();
			fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * .ixf Font file specification:
	 * First byte: Font writer version number
	 * Next 512 bytes: 4 byte pointers to the image data, as an offset from the very first byte
	 * Remainder of file: PNG encoded images for each glyph.
	 * 
	 */
	public static void writeFont(FontData inFont) {
		// charToImage falls back to the default image, so when one is set every code gets an
		// image. Codes with no image become zero-length entries, so each code still gets an
		// offset.
		byte[][] glyphs = new byte[128][];
		ByteArrayOutputStream baos;
		for (char i = 0; i < 128; i++){
			if (inFont.charToImage(i) != null){
                baos = new ByteArrayOutputStream();
                // write the image to a in memory output stream 
				try {
					// The cast requires a BufferedImage. A failed write is ignored, and whatever
					// bytes were produced become the glyph.
					ImageIO.write((BufferedImage)inFont.charToImage(i), "PNG", baos);
				} catch (IOException e) {}
				glyphs[i] = baos.toByteArray();
			}
			else
				glyphs[i] = new byte[0];
		}
		try {
			File fontFile = new File("." + defaultSaveable);
			FileOutputStream fs = new FileOutputStream(fontFile);
			fs.write(1); //Font writer version number
			// 513 is 1 version byte plus 128 four-byte offsets, so the first glyph starts right
			// after the table. If glyph 0 is 300 bytes, glyph 1 starts at 813.
			int currentPosition = 513;
			for (char i = 0; i < 128; i++){
				fs.write(BitOperations.toByteArray(currentPosition));
				// An empty glyph shares its offset with the next one, and loadFont reads that zero
				// gap as absent.
				currentPosition += glyphs[i].length;
			}
			for (char i = 0; i < 128; i++){
				fs.write(glyphs[i]);
			}
			fs.flush();
			fs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a font from the directory specified by fontFilesPath
	 * @return FontData object populated from the files
	 */
	public static FontData makeFont() {
		FontData out = new FontData();
		String fileName;
		File file;
		for (int i = 0; i < 128; i++){
			// Files are named by decimal code, e.g. 65.png for 'A'. Missing files are skipped and
			// read errors are ignored.
			fileName = i + ".png";
			file = new File(fontFilesPath + "/" + fileName);
			if (file.exists())
				try {
					out.setChar(i, ImageIO.read(file));
				} catch (IOException e) {}
		}
		return out;
	}
	
	/**
	 * Loads the font from the path specified in the path variable.
	 * 
	 * @return FontDataAccelerated object populated from the files
	 */
	public static FontDataAccelerated makeAcceleratedFont() {
		return makeAcceleratedFont(fontFilesPath);
	}
	
	/**
	 * Builds an "accelerated" font using the default character width.
	 * 
	 * @return FontDataAccelerated object populated from the files
	 */
	public static FontDataAccelerated makeAcceleratedFont(String path) {
		// 8 is the default width of a monospaced character.
		return makeAcceleratedFont(path, (byte)8);
	}
	
	/**
	 * 
	 * @param path directory where the glyphLocations.txt and glyph.bmp file live, or should live
	 * @param charWidth width of each character, used for monospaced width calculations
	 * @return FontDataAccelerated object populated from the files
	 */
	public static FontDataAccelerated makeAcceleratedFont(String path, byte charWidth) {
		FontDataAccelerated out = new FontDataAccelerated();
		out.setCharWidth(charWidth);
		File imageLocationFile;
		// The path is joined with File(parent, child), while makeFont concatenates "/" itself.
		File imagesFile = new File(path, "glyph.bmp");
		try {
			System.out.println("Loading image: " + imagesFile.getCanonicalPath());
		}catch(IOException ex) { System.out.println("Failed to find glyph file at " + path + "glyph.bmp"); }
		try {
			out.setGlyphs(ImageIO.read(imagesFile));
			imageLocationFile = new File(path, "glyphLocations.txt");
			try {
				System.out.println(imageLocationFile.getCanonicalPath());
			}catch(IOException ex) { 
				ex.printStackTrace(); 
				System.out.println("Couldn't find glyph location file!");
			}
			BufferedReader fReader = new BufferedReader(new FileReader(imageLocationFile));
			String line = fReader.readLine();
			char c;
			String[] parsedCharPosition;
			int index = 0;
			// Each line is "code position" with a single space, e.g. "65 120" puts 'A' at x 120.
			// Only IOException is caught, so a malformed line or a code above 127 throws out of
			// this method.
			while (line != null) {
				System.out.println(line);
				parsedCharPosition = line.split(" ");
				c = (char)Integer.parseInt(parsedCharPosition[0]); //The character value first
				out.setCharPosition(Integer.parseInt(parsedCharPosition[1]), c); //Then the position
				line = fReader.readLine();
			}
			fReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}
	
	/**
	 * Loads an "accelerated" font from a .gixf file.
	 * 
	 * @return FontDataAccelerated object populated from the file, or null if it cannot be read or the header is invalid
	 */
	public static FontDataAccelerated loadAcceleratedFont(String file) {
		stdio.debugAndLog("Loading font: " + file);
		FontDataAccelerated out = new FontDataAccelerated();
		File fontFile = new File(file);
		byte[] inFile = new byte[(int) fontFile.length()];
		int index = 0;
		try (FileInputStream in = new FileInputStream(fontFile)) {
			in.read(inFile);
		} catch (IOException e) {
			stdio.debugAndLog("Unable to locate font: " + file);
			e.printStackTrace();
			return null;
		}
		int[] pointerLocations = new int[128]; //Relative to the beginning of the file.
		// Byte 0 is the header. The offset table starts at index 1, or at 2 when a width byte is
		// present.
		index++; //Skip the version # for now
		// A negative first byte marks .gixf, whereas writeFont for .ixf writes 1. For a negative
		// header other than -126, no width is read and charWidth stays 0.
		if(inFile[0]<0) {
			if (inFile[0]==-126)out.setCharWidth(inFile[index++]); //Read in the characterWidth for this string (new format).
			byte[] intReader = new byte[4];
			for (char i = 0; i < 128; i++){
				System.arraycopy(inFile, index, intReader, 0, 4);
				out.setCharPosition(BitOperations.toInt(intReader),i);
				index += 4;
			}
			// Everything after the offset table is the single PNG strip.
			byte[] pngFormatGraphic = new byte[inFile.length - index];
			System.arraycopy(inFile, index, pngFormatGraphic, 0, pngFormatGraphic.length);
			ByteArrayInputStream bais = new ByteArrayInputStream(pngFormatGraphic);
			try {
				out.setGlyphs(ImageIO.read(bais));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return out;
		}else {
			stdio.debugAndLog("Invalid header. This file is marked as an .ixf, not .gixf");
			return null;
		}
	}
	
	/**
	 * Loads a font from a specification file.
	 * 
	 * See FontLoader.writeFont() for a definition of a font file.
	 * @return FontData object populated from the file, or null if it cannot be read
	 */
	public static FontData loadFont(String file) {
		FontData out = new FontData();
		File fontFile = new File(file);
		byte[] inFile = new byte[(int) fontFile.length()];
		int index = 0;
		try (FileInputStream in = new FileInputStream(fontFile)) {
			in.read(inFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		int[] pointerLocations = new int[128]; //Relative to the beginning of the file.
		byte[] intReader = new byte[4];
		index++; //Skip the version # for now
		// Offsets are absolute from the start of the file.
		for (int i = 0; i < 128; i++){
			System.arraycopy(inFile, index, intReader, 0, 4);
			pointerLocations[i] = BitOperations.toInt(intReader);
			index += 4;
		}
		byte[] pngFormatGraphic;
		ByteArrayInputStream imageReader;
		// A glyph's length is the next offset minus its own, and a zero or negative gap means the
		// glyph is absent.
		for (int i = 0; i < 127; i++){
			if (pointerLocations[i+1] - pointerLocations[i] > 0){
				pngFormatGraphic = new byte[pointerLocations[i+1]-pointerLocations[i]];
				System.arraycopy(inFile, pointerLocations[i], pngFormatGraphic, 0, pngFormatGraphic.length);
                imageReader = new ByteArrayInputStream(pngFormatGraphic);
                try {
					out.setChar(i, ImageIO.read(imageReader));
					imageReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//Doing the last one separately because the end of the array is unreachable via
		//pointerLocations[127+1]
		if(inFile.length - pointerLocations[127] > 0){
			pngFormatGraphic = new byte[inFile.length-pointerLocations[127]];
			System.arraycopy(inFile, pointerLocations[127], pngFormatGraphic, 0, pngFormatGraphic.length);
			imageReader = new ByteArrayInputStream(pngFormatGraphic);
			try {
				out.setChar(127, ImageIO.read(imageReader));
				imageReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out;
	}
	
	/**
	 * Resolves to fontFilesPath followed by /defaultIn.ixf.
	 */
	public static FontData loadFromDefaultPath(){
		return loadFont(fontFilesPath + defaultLoadable);
	}
	public static FontDataAccelerated loadFromDefaultAcceleratedPath(){
		return loadAcceleratedFont(fontFilesPath + defaultAcceleratedLoadable);
	}

}
