/*
 * Checks that TextLoader writes a file, keeps an existing file unless told to overwrite, and drops
 * lines starting with # when loading. It also checks which stdio calls print and which log, and
 * how each labels its calling method.
 */
package com.welbenor.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** generation A's TextLoader, and its stdio's labels naming the calling method. */
public class TextLoaderStdioGenATest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textIsWrittenAndReadBackWithoutCommentLines() {
		String path = new File(tmp.getRoot(), "sub/list.txt").getPath();
		// The sub folder does not exist yet, so writeFile has to create it.
		TextLoader.writeFile(path, "a\n# note\nb\n", false);
		TextLoader.writeFile(path, "c\n", false); // exists: kept
		assertArrayEquals(new String[] { "a", "b" }, TextLoader.loadFile(path));
		TextLoader.writeFile(path, "c\n", true);
		assertArrayEquals(new String[] { "c" }, TextLoader.loadFile(path));
		// A missing file loads as an empty array.
		assertEquals(0, TextLoader.loadFile(path + ".none").length);
	}

	void someCaller() {
		stdio.debug(this, "one");
		stdio.debugAndLog("two");
		stdio.log(this, "three");
	}

	@Test
	public void stdioLabelsNameTheCallingMethod() {
		PrintStream was = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		try {
			someCaller();
		} finally {
			System.setOut(was);
		}
		String me = getClass().getName() + ".someCaller]: ";
		// debug only prints and log only logs, while debugAndLog does both; calls given this add
		// the class name before the method name.
		assertArrayEquals(new String[] { me + "one", "someCaller]: two" }, seen.toString().split("\n"));
		List<String> log = stdio.getLog();
		assertEquals(Arrays.asList("someCaller]: two", me + "three"), log.subList(log.size() - 2, log.size()));
	}
}
