/*
 * Writes lines of text to a file, either through an instance that keeps the file open across calls
 * or through the static writeFile, which writes a whole array at once. The constructor creates or
 * truncates the file and sets open; writeLines and writeLine write only while open is true, and
 * close clears it.
 */
package com.welbenor.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class TextWriter {
	String outputFileName = "";
	File outputFile;
	BufferedWriter writer;
	FileOutputStream outputStream;
	boolean open;
	
	public TextWriter(String outFile) {
		try{
			outputFileName = outFile;
			outputFile = new File(outFile);
			outputFile.createNewFile();
			outputStream = new FileOutputStream(outputFile);
			writer = new BufferedWriter(new OutputStreamWriter(outputStream));
			open = true;
		} catch (IOException e) {
			open = false;
			stdio.debug(this, "Opening file " + outFile + " failed somehow?");
			e.printStackTrace();
		}
	}
	
	public void writeLines(String[] lines) {
		if (open) {
			try {
				for (int i = 0; i < lines.length; i++) {
					writer.write(lines[i]);
					writer.newLine();
					// Flushing after each line sends it to the file at once, so lines written
					// before a failure are kept.
					writer.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
				stdio.debug(this, "Write failed for some reasion: IOException.");
				stdio.log(this, "Write of " + lines.length + " lines failed on account of an IOException");
			}
		} else {
			stdio.log(this, "Writer's connection was not open to file: " + outputFileName + ", write of " + lines.length + " lines was aborted.");
		}
	}
	
	public void writeLine(String line) {
		String[] placeholderArray = new String[1];
		placeholderArray[0] = line;
		this.writeLines(placeholderArray);
	}
	
	public static void writeFile(String[] lines, String path) {
		try {
			File output = new File(path);
			output.createNewFile();
			BufferedWriter the_bufferedwriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output)));
			int i = 0;
			// Every line but the last is followed by a line break, so the file ends without one,
			// and a null entry becomes an empty line; {"a", null, "b"} gives a, a blank line, then
			// b.
			for (i = 0; i < lines.length - 1; i++) {
				if (lines[i] != null) {
					the_bufferedwriter.write(lines[i], 0, lines[i].length());
				}
				the_bufferedwriter.newLine();
			}
			// The length check covers an empty array, where the loop never runs and i stays 0.
			if (lines.length > 0 && lines[i] != null) {
				the_bufferedwriter.write(lines[i], 0, lines[i].length());
			}
			the_bufferedwriter.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void close() {
		try {
			outputStream.flush();
			outputStream.close();
		} catch (IOException e) {
		}
		open = false;
	}
}
