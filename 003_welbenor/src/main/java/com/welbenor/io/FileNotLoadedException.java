package com.welbenor.io;

import java.io.File;

/**
 *<b>
 * Class: FileNotLoadedException
 * @category Exceptions, Data Loading
 *</b>
 *<p>
 * FileNotLoadedException is thrown when an IOManager was asked to provide an asset that it didn't have.
 *</p>
 */
@SuppressWarnings("serial")
public class FileNotLoadedException extends Exception {
    
    /**
     * These messages only carry a file's last name component, because File.getName drops the
     * directories.
     */
    public FileNotLoadedException() {
    	super("An asset was requested that an IOManager did not have loaded.");
    }
    
    public FileNotLoadedException(String fileName) {
    	super("The asset " + fileName + " was requested, but the IOManager did not have it loaded.");
    }
    
    public FileNotLoadedException(File file) {
    	super("The asset " + file.getName() + " was requested, but the IOManager did not have it loaded.");
    }
    
    /**
     * getType is printed as the raw integer constant, e.g. 1 for Images, and the manager is
     * printed through its toString.
     */
    public FileNotLoadedException(IOManager source) {
    	super("An asset was requested that type " + source.getType() + " IOManager " + source  +" did not have loaded.");
    }
    
    public FileNotLoadedException(String fileName, IOManager source) {
    	super("The asset " + fileName + " was requested, but type " + source.getType() + " IOManager " + source  +" did not have it loaded.");
    }
    
    public FileNotLoadedException(File file, IOManager source) {
    	super("The asset " + file.getName() + " was requested, but type " + source.getType() + " IOManager " + source  +" did not have it loaded.");
    }
}
