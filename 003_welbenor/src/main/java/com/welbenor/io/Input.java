package com.welbenor.io;

import java.io.Console;

public class Input {
	Console con;
	public Input() {
		con = System.console();
	}
	
	public String getInput(String prompt) {
		System.out.print(prompt + ">");
		return con.readLine();
	}
	
	public static int checkValidity(String input, String[] validCmds) {
		int cmdNum = -1;
		for (int i = 0; i < validCmds.length && cmdNum == -1; i++) {
			if (input.equalsIgnoreCase(validCmds[i])) {
				cmdNum = i;
			}
		}
		return cmdNum;
	}
}
