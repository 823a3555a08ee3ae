package com.welbenor.logging;

/*
 * The Verbosity class provides an easy way to define log settings.
 */

public class Verbosity {
	int verbosity = 0;
	
	public Verbosity(int v) {
		verbosity = v;
	}
	
	/**
	 * Ask if this verbosity level reports a given level.
	 * @param v Level to check
	 * @return	If this verbosity level reports v
	 */
	public boolean reports(int v) {
		// Levels act as bit flags. A level of 5 reports 4 but does not report 2.
		return (verbosity & v) > 0;
	}
	
	public void setVerbosity(int v) {
		verbosity = v;
	}
}
