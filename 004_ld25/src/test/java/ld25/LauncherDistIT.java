/*
 * Runs the packaged launcher jar as a separate JVM process and reads its merged output. The first
 * test waits for the game's "Name: playerstand" line relayed with a "stdout: " prefix, and fails
 * on any earlier line mentioning QUIT or an exception. The second compiles its own ld25.Take that
 * floods its error stream before printing, and checks that the launcher still relays the final
 * line and exits.
 */
package ld25;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.Test;

/** After packaging: java -jar LD25.jar in target/dist starts the game and relays its output (run under Xvfb). */
public class LauncherDistIT {

	@Test(timeout = 60000)
	public void launcherStartsTheGameFromTheBuiltFolderAndRelaysItsOutput() throws Exception {
		// The same java binary that runs the tests; the jar runs from target/dist so it finds its
		// files there.
		Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "LD25.jar")
				.directory(new File("target/dist")).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(launcher.getInputStream()));
			String line;
			while ((line = out.readLine()) != null && !line.equals("stdout: Name: playerstand"))
				assertFalse(line, line.contains("QUIT") || line.contains("Exception"));
			// Tells the marker apart from the stream ending early.
			assertEquals("stdout: Name: playerstand", line);
			// The game runs as a child of the launcher and must still be alive.
			assertTrue(launcher.descendants().anyMatch(ProcessHandle::isAlive));
		} finally {
			// Children are destroyed first, since ending the launcher alone may leave them
			// running.
			launcher.descendants().forEach(ProcessHandle::destroy);
			launcher.destroy();
			launcher.waitFor();
		}
	}

	@Test
	public void launcherRelaysAChildThatFillsItsErrorStreamBeforeWritingItsOutput() throws Exception {
		File dir = Files.createDirectories(new File("target/loudchild").toPath()).toFile(), src = new File(dir, "Take.java");
		// 20 lines of 10000 characters on stderr come before "done", more than a pipe holds
		// unread.
		Files.write(src.toPath(), ("package ld25; public class Take { public static void main(String[] a) {"
				+ " for (int i = 0; i < 20; i++) System.err.println(\"e\".repeat(10000)); System.out.println(\"done\"); } }").getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath()));
		File out = new File(dir, "out.txt");
		Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				new File("target/dist/LD25.jar").getAbsolutePath()).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		try {
			assertTrue("the launcher and its child finish", launcher.waitFor(30, TimeUnit.SECONDS));
			assertTrue(new String(Files.readAllBytes(out.toPath())).contains("stdout: done"));
		} finally {
			launcher.descendants().forEach(ProcessHandle::destroy);
			launcher.destroy();
		}
	}
}
