package com.welbenor.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Class: TextLoader
 */
public class TextLoader {
    
    private TextLoader() {}
    
    // Lines starting with '#' are treated as comments and skipped
    public static String[] loadFile(String path) {
        // A missing file gives an empty array. A read error partway through returns the lines
        // collected so far.
        LinkedList<String> retList = new LinkedList<String>();
        File fileToLoad = new File(path);
        if (!fileToLoad.exists()) {
            try {
                stdio.debug(new TextLoader(), "File (" + fileToLoad.getCanonicalPath() + ") to load does not exist.");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // FileReader decodes with the platform default charset.
                BufferedReader textInputtingThing = new BufferedReader(new FileReader(fileToLoad));
                String line = textInputtingThing.readLine();
                while (line != null) {
                    // Only a '#' in the very first column marks a comment. A line with leading
                    // spaces before '#' is kept.
                    if (!line.startsWith("#")) {
                        retList.add(line);
                    } else {
                        if (stdio.verbose()) {
                            stdio.debug(new TextLoader(), "ignoring a line from the text file");
                        }
                    }
                    line = textInputtingThing.readLine();
                }
                textInputtingThing.close();
            } catch (Exception someexception) {
                someexception.printStackTrace();
            }
        }
        return retList.toArray(new String[retList.size()]);
    }
    
    public static void writeFile(String path, String content, boolean overwrite) {
        try {
            File file = new File(path);
            // With overwrite false, an existing file is left untouched and only a debug message is
            // printed.
            if (file.exists() && !overwrite) {
                stdio.debug(new TextLoader(), "File to write exists. " + path);
                
            } else {
                File parent = file.getParentFile();
                if (parent != null) {
                    // Missing parent directories are created first, because FileOutputStream
                    // cannot create them.
                    parent.mkdirs();
                }
                file.createNewFile();
                // Opening the stream truncates an existing file, so overwrite replaces its whole
                // content.
                FileOutputStream outputFile = new FileOutputStream(file);
                // The content is encoded with the platform default charset, matching what
                // loadFile's FileReader expects on the same machine.
                byte[] aContents = content.getBytes();
                outputFile.write(aContents);
                outputFile.flush();
                outputFile.close();
            }
        } catch (Exception someException) {
            someException.printStackTrace();
        }
        
    }
}
