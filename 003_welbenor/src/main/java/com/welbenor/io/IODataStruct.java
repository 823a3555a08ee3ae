package com.welbenor.io;

/**
 * Class: IODataStruct
 * @category Data Loading
 *
 * IODataStruct holds data loaded by IOManager together with the path it was loaded from.
 */
public class IODataStruct<T> {
	private T data;
	/**
	 * Holds the path exactly as IOManager built it, with the folder and file name joined by "/".
	 */
	String location;
	
	public IODataStruct(String location, T data) {
		this.location = location;
		this.data = data;
	}
	
	public T getContents() {
		return data;
	}
	
	public String getItemPath() {
		return this.location;
	}
}
