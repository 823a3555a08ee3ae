/*
 * Prompts for one line of user input and matches a typed command against a list of accepted
 * commands.
 */
package com.welbenor.io;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStreamReader;

public class Input {
	Console con;
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	public Input() {
		con = System.console();
	}
	
	public String getInput(String prompt) {
		System.out.print(prompt + ">");
		// System.console() is null when input is piped or redirected, so the shared reader over
		// System.in is used instead.
		if (con != null)
			return con.readLine();
		try {
			return in.readLine();
		} catch (IOException e) {
			throw new IOError(e);
		}
	}
	
	public static int checkValidity(String input, String[] validCmds) {
		int cmdNum = -1;
		// The loop stops at the first match, so duplicate entries return the lowest index; -1
		// means no command matched, ignoring case.
		for (int i = 0; i < validCmds.length && cmdNum == -1; i++) {
			if (input.equalsIgnoreCase(validCmds[i])) {
				cmdNum = i;
			}
		}
		return cmdNum;
	}
}
