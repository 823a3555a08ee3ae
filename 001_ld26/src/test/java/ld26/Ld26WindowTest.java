package ld26;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the game as the README does (its own JVM, in the module folder: main ends with System.exit),
 * waits for the first intro frame on the screen, then quits it the player's way, with Esc.
 */
public class Ld26WindowTest {

	@Test(timeout = 60000)
	public void firstFramesThenEscQuits() throws Exception {
		// The child reuses this JVM's java binary, native library path and class path, so it runs
		// the same game build. Its output goes to a file so a full pipe can't stall it.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "ld26.main")
				.redirectErrorStream(true).redirectOutput(new File("target", "Ld26WindowTest-game.log")).start();
		try {
			Robot r = new Robot();
			Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			int person = 0, caption = 0;
			// Samples the screen every 250 ms for up to 30 s. Both counts restart on each capture,
			// so a single frame must meet both thresholds.
			for (long end = System.currentTimeMillis() + 30000; (person < 100 || caption < 20) && System.currentTimeMillis() < end; Thread.sleep(250)) {
				BufferedImage s = r.createScreenCapture(screen);
				person = caption = 0;
				for (int y = 0; y < s.getHeight(); y++)
					for (int x = 0; x < s.getWidth(); x++) {
						int c = s.getRGB(x, y), red = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
						if ((c & 0xffffff) == 0x789614) // the person, templates[1]
							person++;
						// Compares g/b with 162/232 by cross-multiplying, so shaded or blended
						// pixels of the same hue still count.
						if (red == 0 && b > 100 && Math.abs(g * 232 - b * 162) < 700) // "This is a person." in (0, 162, 232)
							caption++;
					}
			}
			assertTrue("intro frame 0 drawn: person " + person + " px, caption " + caption + " px", person >= 100 && caption >= 20);
			// The key is held for 200 ms rather than tapped, so a loop that reads key state once
			// per frame still sees it down.
			r.keyPress(KeyEvent.VK_ESCAPE);
			Thread.sleep(200);
			r.keyRelease(KeyEvent.VK_ESCAPE);
			assertTrue("the game quits on Esc", p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		} finally {
			// Runs even when an assertion fails, so no game window outlives the test. After a
			// normal exit there is nothing left to stop.
			p.destroyForcibly();
		}
	}
}
