package com.welbenor.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/*
 * The IO Manager is a framework for loading various types of assets. Currently only images
 * are actually loaded.
 */
public class IOManager {
	//Stores the data from any currently loaded file.
	ArrayList<IODataStruct> files;
	File documentationDirectory;
	public static final int Images = 1;
	public static final int Sounds = 2;
	public static final int UserInput = 3;
	int type = -1; //Type of asset

	/**
	 * Constructor IOManager
	 * @param Type: An integer constant indicating the type of assets to be managed by this iomanager object. Valid types are images, sounds and userInput.
	 * @param Directory: A String containing the path of the directory where all of the assets to be handled exist.
	 */
	public IOManager(int type, String directory) {
		// Only the Images type scans the directory. Any other type keeps an empty list and a null
		// documentationDirectory, so every getFile on it throws.
		files = new ArrayList<IODataStruct>();
		documentationDirectory = null;
		this.type = type;
		switch(this.type) {
		case Images:
			documentationDirectory = new File(directory);
			analyzeFolder(documentationDirectory);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Function analyzeFolder
	 * @return void. Recursively discovers and enumerates available files.
	 * @param Folder        : A File object representing the folder to begin scanning.
	 * @InternalUse Warning : This method uses recursion and will be called once by the constructor. Other uses may be undefined and are not thread safe.
	 */
	public void analyzeFolder(File folder) {
		if (folder.isDirectory()) {
		 String[] dirList = folder.list();
		 // Anything that is not a regular file is scanned recursively as a folder. Paths are
		 // joined with "/".
		 for (int i = 0; i < dirList.length; i++) {
			 File input = new File(folder, dirList[i]);
			 if (input.isFile()) {
				 String fileLocat = folder.getPath() + "/" + dirList[i];
				 // The extension check is case-sensitive, so ".PNG" or ".BMP" files are skipped.
				 if (input.getName().endsWith(".bmp") || input.getName().endsWith(".png")) {
					 try {
						 // A file no ImageIO reader understands gives null rather than an
						 // exception, and that null is still stored.
						 BufferedImage img = ImageIO.read(new File(fileLocat));
						 files.add(new IODataStruct<BufferedImage>(fileLocat, img));
					 } catch (IOException e) {
						 System.out.println("[IOManager.analyzeFolder]: Something went wrong reading " + fileLocat);
					 }
				 } else if (input.getName().endsWith(".wav")) {
				 }
			 } else {
				 analyzeFolder(input);
			 }
		 }
		} else {
			System.out.println("[IOManager.analyzeFolder]: Why didn't you give the IOManager a folder?");
			try {
				System.out.println(folder.getCanonicalPath());
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Function printFiles()
	 * @return void
	 * Produces a simple enumeration of all files found by this and all subdirectories
	 */
	public void printFiles() {
		for (int i = 0; i < files.size(); i++) {
			System.out.println(files.get(i).getItemPath());
		}
	}
	
	public IODataStruct getFile(String filename) throws FileNotLoadedException {
		int index = 0;
		boolean found = false;
		// The first loaded path that contains filename as a substring wins. For example,
		// "tree.png" also matches "bigtree.png", and scan order decides between them.
		while (!found && index < files.size()) {
			if (files.get(index).getItemPath().contains(filename)) {
				found = true;
			} else {
				index++;
			}
		}
		if (found) {
			return files.get(index);
		} else {
			System.out.println("FAILFAILFAILFAILFAILFAILFAILFAILFAILFAIL");
			System.out.println(filename);
			if (documentationDirectory != null) {
				try {
					System.out.println(documentationDirectory.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			throw (new FileNotLoadedException());
		}
	}
	
	/**
	 * Returns null after printing the stack trace when nothing matches. The cast is unchecked, so
	 * a wrong T fails at the caller's assignment, not here.
	 */
	public <T> T getImage(String filename) {
		Object returnObj = null;
		try {
			returnObj = getFile(filename).getContents();
		} catch (FileNotLoadedException fnle) {
			fnle.printStackTrace();
		}
		return (T) returnObj;
	}
	
	public int getType() {
		return this.type;
	}
}
