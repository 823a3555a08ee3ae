package com.welbenor.io;

import java.util.ArrayList;

/**
 * Class: stdio
 * DESCRIPTION: stdio prints debug messages to the console and keeps an in-memory log that can be dumped to a file.
 */
public class stdio {
    static ArrayList<String> log;
    private static boolean verboseness = false;

    static {
        log = new ArrayList<String>();
    }

    /**
     * Function debug
     * @return void
     * @param source
     *        : The object which is reporting the error
     * @param message
     *        : A message (WHOLE) to print to the error out
     * This method prints messages to the console and does
     * not write to any files.
     */
    public static void debug(Object source, String message) {
        // Index 2 of the stack trace is the method that called debug: 0 is getStackTrace and 1 is
        // debug itself.
        String toPrint = source.getClass().getName() + "." + Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        System.out.println(toPrint);
    }

    /**
     * Function stdio.log(Object, String) Same as debug without printing anything out
     * 
     */
    public static void log(Object source, String message) {
        String toPrint = source.getClass().getName() + "." + Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        log.add(toPrint);
    }

    /**
     * Function stdio.debugAndLog(Object, String) Does 2 things: 1. Prints an error message (see above for details) 2. Logs the same message.
     */
    public static void debugAndLog(Object source, String message) {
        // Unlike debug and log, this overload leaves out the source's class name.
        String toPrint = Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        System.out.println(toPrint);
        log.add(toPrint);
    }

    /*
     * Just tells you which method you are in along with the message you passed.
     */
    public static void debug(String message) {
        String toPrint = Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        System.out.println(toPrint);
    }

    /**
     * Function stdio.log(String) Same as debug without printing anything out
     * 
     */
    public static void log(String message) {
        String toPrint = Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        log.add(toPrint);
    }

    /**
     * Function stdio.debugAndLog(String) Does 2 things: 1. Prints an error message (see above for details) 2. Logs the same message.
     */
    public static void debugAndLog(String message) {
        String toPrint = Thread.currentThread().getStackTrace()[2].getMethodName() + "]: " + message;
        System.out.println(toPrint);
        log.add(toPrint);
    }

    /**
     * Writes the in-memory log without clearing it, so a second dump repeats earlier entries.
     */
    public static void dumpLog(String filename) {
        TextWriter.writeFile(log.toArray(new String[log.size()]), filename);
    }

    public static void dumpLog() {
        // The default file name uses milliseconds since the epoch, so it lands in the working
        // directory.
        dumpLog("logfileOf" + System.currentTimeMillis() + ".txt");
    }

    public static void setVerbose(boolean b) {
        verboseness = b;
    }

    /**
     * Returns the live list itself, so changes made by the caller alter the log.
     */
    public static ArrayList<String> getLog() {
        return log;
    }

    /**
     * Defaults to false until setVerbose is called.
     */
    public static boolean verbose() {
        return verboseness;
    }

    public static void println(String output) {
        System.out.println(output);
    }
    
    /**
     * Bytes are printed as signed decimals, so 0xFF shows as -1.
     */
    public static void print(byte[] towrite) {
        for (int i = 0; i < towrite.length; i++) {
            System.out.print(towrite[i]);
            System.out.print(" ");
        }
    }
    
    public static void println(byte[] towrite) {
        print(towrite); System.out.println("");
    }
}
