/*
 * Launches the game in its own JVM on the real display and reads its merged output until sound0 is
 * stopped. Every "Loading " line's asset name is collected and must match the full list, with no
 * line mentioning null or QUIT. After a pause the screen is captured and pixels of three exact
 * colours are counted to check that ground, bar and player are drawn.
 */
package ld25;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Starts Take on the real window (run under Xvfb), sees every asset load and the first scene drawn, then stops it. */
public class OnusWindowTest {

	@Test(timeout = 60000)
	public void takeLoadsEveryAssetAndDrawsTheFirstScene() throws Exception {
		// Reuses the test JVM's binary, native library path and classpath.
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "ld25.Take").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(game.getInputStream()));
			Set<String> loaded = new HashSet<String>();
			String line;
			while ((line = out.readLine()) != null && !line.equals("SoundSystem stand-in: stop sound0")) {
				if (line.startsWith("Loading "))
					loaded.add(line.substring(line.indexOf(':') + 2, line.indexOf(',')));
				assertFalse(line, line.contains("null") || line.contains("QUIT"));
			}
			assertEquals(new HashSet<String>(Arrays.asList("ground.png", "field.png", "storefront.png", "sixth.png",
					"Corvus.png", "Azazel.png", "Chrysanthemum.png", "Absinthe.png", "Eris.png", "corvustail.png",
					"goathorns.png", "chrysanthemumarms.png", "absinthebag.png", "eriscarry.png", "vehicle.png",
					"YOUDIED.png", "victory.png", "playerwalk.gixani", "playerstand.gixani")), loaded);
			Thread.sleep(1500);
			assertTrue(game.isAlive());
			BufferedImage screen = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
			int ground = 0, bar = 0, player = 0;
			for (int y = 0; y < screen.getHeight(); y++)
				for (int x = 0; x < screen.getWidth(); x++) {
					// Drops the alpha byte before comparing colours.
					int rgb = screen.getRGB(x, y) & 0xFFFFFF;
					ground += rgb == 0x607850 ? 1 : 0;
					bar += rgb == 0xD4C9A5 ? 1 : 0;
					player += rgb == 0x282828 ? 1 : 0;
				}
			// At least 160 * 128 - 16 * 32 - 100 = 19868 ground pixels.
			assertTrue("ground " + ground, ground > 160 * 128 - 16 * 32 - 100);
			// Between 1280 and 2560 bar pixels.
			assertTrue("bar " + bar, bar > 160 * 16 / 2 && bar < 160 * 16);
			// Exactly 512 player pixels, one 16x32 image.
			assertEquals(16 * 32, player);
		} finally {
			game.destroy();
			game.waitFor();
		}
	}
}
