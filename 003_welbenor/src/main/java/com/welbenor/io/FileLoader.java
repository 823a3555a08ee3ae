package com.welbenor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Class: FileLoader
 * @category: Data Loading
 */
public class FileLoader {

    /**
     * Function loadFile
     * @return byte[] containing the contents the file found at <path>, or null if it does not exist
     * @param path: String containing the path to a file (absolute or relative)
     */
	public static byte[] loadFile(String path) {
		// Returns null both when the file is missing and when reading fails, so callers cannot
		// tell the two apart.
		byte[] contents = null;
		File fileToLoad = new File(path);
		if (fileToLoad.exists()) {
			try {
				contents = new byte[Math.round(fileToLoad.length())];
				FileInputStream inStream = new FileInputStream(fileToLoad);
				inStream.read(contents);
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				contents = null;
			}
		} else {
			// stdio.debug reports the class name of the object it is given, which is why a
			// throwaway instance is passed.
			stdio.debug(new FileLoader(), "File path given does not point to an existing file!");
			if (stdio.verbose()) {
				stdio.debug(new FileLoader(), path);
			}
		}
		return contents;
	}
	
	/**
	 * Function: Exists
	 * @return true if there is a file located at <path>
	 */
	public static boolean exists(String path) {
		return new File(path).exists();
	}
	
	/**
	 * Returns 0 for a missing file, the same value as for an empty one.
	 */
	public static int length(String path) {
		int length = 0;
		File fileToLoad = new File(path);
		if (fileToLoad.exists()) {
			length = (int)fileToLoad.length();
		}
		return length;
	}
}
