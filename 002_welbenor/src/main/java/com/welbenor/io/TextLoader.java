/*
 * Static helpers that read a text file into an array of lines, dropping lines that begin with '#'.
 * They also write a string to a file, creating parent directories and writing only when the file
 * is absent or overwrite is set. Caught I/O errors are printed rather than thrown.
 */
package com.welbenor.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

public class TextLoader {
	/**
	 * The constructor is private but still used inside the class, because stdio.debug takes an
	 * instance to read the class name from.
	 */
	private TextLoader() {};
	
	/**
	 * Loads a file using newline purely as a delimiter.
	 * Lines starting with '#' are skipped.
	 */
	public static String[] loadFile(String filename) {
		LinkedList<String> linesAsList = new LinkedList<String>();
		File f = new File(filename);
		if (!f.exists()) {
			try {
				stdio.debug(new TextLoader(),"File ("+f.getCanonicalPath()+") to load does not exist.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try (BufferedReader r = new BufferedReader(new FileReader(f))) {
				String lineString = "";
				lineString = r.readLine();
				while(lineString != null) {
					if (!lineString.startsWith("#")) {
						linesAsList.add(lineString);
					} else {
						if (stdio.verbose())
							stdio.debug(new TextLoader(),"ignoring a line from the text file");
					}
					lineString = r.readLine();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// A missing file yields an empty array, and a read error keeps the lines read before it.
		return linesAsList.toArray(new String[linesAsList.size()]);
	}
	
	public static void writeFile(String filename, String stuff, boolean overwrite) {
		try {
			File f = new File(filename);
			if (!f.exists() || overwrite) {
				File parent = f.getParentFile();
				if (parent != null)
					parent.mkdirs();
				f.createNewFile();
				FileOutputStream out = new FileOutputStream(f);
				out.write(stuff.getBytes());
				out.flush();
				out.close();
			} else {
				stdio.debug(new TextLoader(),"File to write exists. " + filename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
