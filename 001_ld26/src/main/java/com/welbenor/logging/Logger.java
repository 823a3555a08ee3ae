package com.welbenor.logging;

import com.welbenor.io.stdio;

import java.util.ArrayList;
import java.util.List;

/*
 * Provides general logging functionality.
 */

public class Logger {
	List<String> logs;
	List<String> newLogs;
	Verbosity verbosity = null;
	boolean stdioLog = false; // Write to out as well as within instance
	
	public Logger() {
		this.logs = new ArrayList<String>();
		this.newLogs = new ArrayList<String>();
	}
	
	public Logger(Verbosity v) {
		this.logs = new ArrayList<String>();
		this.newLogs = new ArrayList<String>();
		this.verbosity = v;
	}
	
	/**
	 * Set whether this logger should send output to IO.
	 * @param useStdio Output to stdio or not
	 */
	public void logToStdio(boolean useStdio) {
		this.stdioLog = useStdio;
	}
	
	/**
	 * Set the current verbosity level - vital if using type-marked logging
	 * @param v The desired verbosity level.
	 */
	public void setVerbosity(Verbosity v) {
		this.verbosity = v;
	}
	
	/**
	 * Log a string provided that it is of a type the logger is set to record
	 * @param s String to log
	 * @param t Type the String is representative of
	 */
	public void log(String s, int t) {
		// A null verbosity records everything; otherwise t must share at least one bit with the
		// current level.
		if (verbosity == null || verbosity.reports(t)) {
			log(s);
		}
	}
	
	public void log(String s) {
		logs.add(System.currentTimeMillis() + ": " + s);
		// currentTimeMillis is read again here, so the two copies of an entry can carry different
		// timestamps.
		newLogs.add(System.currentTimeMillis() + ": " + s);
		if (stdioLog) { stdio.debugAndLog(s); }
	}
	
	/**
	 * Get a list of *new* logs and clear the record (leaving none as new)
	 * @return List of (now-)old logs
	 */
	public List<String> getNewLogs() {
		// The caller receives the list itself and a fresh one takes its place, so later logging
		// never adds to the returned list.
		List<String> l = newLogs;
		newLogs = new ArrayList<String>();
		return l;
	}
	
	/**
	 * Get all stored logs.
	 * @return List of logs
	 */
	public List<String> getLogs() {
		// This is the live list, so clearLogs empties it for anyone holding it.
		return logs;
	}
	
	public void clearLogs() {
		this.logs.clear();
		this.newLogs.clear();
	}
}
