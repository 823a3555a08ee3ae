package ld25;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/** After packaging: java -jar LD25.jar in target/dist starts the game and relays its output (run under Xvfb). */
public class LauncherDistIT {

	@Test(timeout = 60000)
	public void launcherStartsTheGameFromTheBuiltFolderAndRelaysItsOutput() throws Exception {
		Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "LD25.jar")
				.directory(new File("target/dist")).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(launcher.getInputStream()));
			String line;
			while ((line = out.readLine()) != null && !line.equals("stdout: Name: playerstand"))
				assertFalse(line, line.contains("QUIT") || line.contains("Exception"));
			assertEquals("stdout: Name: playerstand", line);
			assertTrue(launcher.descendants().anyMatch(ProcessHandle::isAlive));
		} finally {
			launcher.descendants().forEach(ProcessHandle::destroy);
			launcher.destroy();
			launcher.waitFor();
		}
	}
}
