package com.welbenor.logging;

import static org.junit.Assert.*;

import com.welbenor.io.stdio;

import java.util.List;

import org.junit.Test;

/** Logger keeps the types its Verbosity reports, hands out new lines once, and can pass them to stdio. */
public class LoggerVerbosityTest {

	@Test
	public void loggerKeepsReportedTypesAndHandsNewLinesOutOnce() {
		// The mask 1|4 keeps any line whose type shares a bit with it: types 1 and 2|4 are kept, 2
		// is dropped.
		Logger log = new Logger(new Verbosity(1 | 4));
		log.log("kept", 1);
		log.log("dropped", 2);
		log.log("also kept", 2 | 4);
		assertEquals(2, log.getNewLogs().size());
		// New lines are handed out only once, so an immediate second call returns nothing.
		assertTrue(log.getNewLogs().isEmpty());
		log.setVerbosity(new Verbosity(2));
		log.log("now kept", 2);
		log.logToStdio(true);
		log.log("shown");
		List<String> all = log.getLogs();
		assertEquals(4, all.size());
		assertTrue(all.get(0).endsWith(": kept") && all.get(2).endsWith(": now kept"));
		List<String> out = stdio.getLog();
		assertEquals("log]: shown", out.get(out.size() - 1)); // names Logger.log, its caller
	}
}
