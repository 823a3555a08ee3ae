/*
 * Static console and in-memory logging. debug prints a message, log appends it to a shared static
 * list, and debugAndLog does both. dumpLog writes the collected list to a file. Each message is
 * prefixed with the calling method's name and, in the Object overloads, the full class name of
 * who.
 */
package com.welbenor.io;

import java.util.ArrayList;

public class stdio {
	static ArrayList<String> log = new ArrayList<String>();
	private static boolean verboseness = false;
	public static void debug(Object who, String out) {
		// Stack index 2 is read as the method that called debug. A call from TextLoader.loadFile
		// therefore prints "com.welbenor.io.TextLoader.loadFile]: " followed by the message.
		out = who.getClass().getName()+"."+Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		System.out.println(out);
	}
	
	public static void log(Object who, String out) {
		out = who.getClass().getName()+"."+Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		log.add(out);
	}
	
	public static void debugAndLog(Object who, String out) {
		out = who.getClass().getName()+"."+Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		System.out.println(out);
		log.add(out);
	}
	
	public static void debug(String out) {
		out = Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		System.out.println(out);
	}
	
	public static void log(String out) {		
		out = Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		log.add(out);
	}
	
	public static void debugAndLog(String out) {
		out = Thread.currentThread().getStackTrace()[2].getMethodName()+"]: "+out;
		System.out.println(out);
		log.add(out);
	}
	
	public static void dumpLog(String filename) {
		TextWriter.writeFile(log.toArray(new String[log.size()]), filename);
	}
	
	public static void dumpLog() {
		// The default name holds the current time in milliseconds, so dumps made in different
		// milliseconds go to different files.
		dumpLog("logfileOf"+System.currentTimeMillis()+".txt");
	}
	
	public static void setVerbose(boolean verboseness) {
		stdio.verboseness = verboseness;
	}
	
	public static ArrayList<String> getLog() {
		return log;
	}
	
	public static boolean verbose() {
		return verboseness;
	}

	public static void println(String str) {
		System.out.println(str);
	}
    public static void print(byte[] bytes) {
        for (int z = 0; z < bytes.length; z++) {
            System.out.print(bytes[z]);
            System.out.print(" ");
        }
    }

    public static void println(byte[] bytes) {
        print(bytes);
        System.out.println("");
    }
}
