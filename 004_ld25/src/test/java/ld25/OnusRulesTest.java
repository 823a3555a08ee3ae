/*
 * Drives the game's rules without a window by filling Take's static assets with placeholders and
 * running its scene loop one frame at a time. setUp gives every asset name a dummy image, records
 * sound calls instead of playing them, clears the key arrays and resets Take, because Take's state
 * is static and outlives each test. place and frame move the player between scenes the same way
 * Take's loop does, so each test can check pickups, deaths, victory and sound tiers after set
 * frames.
 */
package ld25;

import static org.junit.Assert.*;

import com.welbenor.GraphIX.GIXVariables;
import com.welbenor.GraphIX.glEAnim;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.datastruct.Coordinate;
import com.welbenor.io.TextLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import paulscode.sound.SoundSystem;

/** The game's rules through Scene, Player and Take, one frame at a time as Take's loop runs them. */
public class OnusRulesTest {
	final List<String> sounds = new ArrayList<String>();

	@Before
	public void setUp() {
		// Only play and stop are overridden, so calls are recorded rather than printed.
		Take.soundsys = new SoundSystem() {
			public void play(String name) { sounds.add("play " + name); }
			public void stop(String name) { sounds.add("stop " + name); }
		};
		Take.images = new HashMap<String, glEImage>();
		for (String name : TextLoader.loadFile("assets/assetmanifest.txt"))
			Take.images.put(name, new glEImage(Take.images.size(), new Coordinate(0, 0), new Coordinate(16, 32)));
		glEImage[] frames = { Take.images.get("ground.png") };
		Take.anims = new HashMap<String, glEAnim>();
		Take.anims.put("playerwalk.gixani", new glEAnim(frames, -1, 250));
		Take.anims.put("playerstand.gixani", new glEAnim(frames, -1, 250));
		Take.victorious = false;
		Arrays.fill(GIXVariables.keyPresses, false);
		Arrays.fill(GIXVariables.diffs, false);
		Take.reset();
		// Sounds played by reset itself are not counted.
		sounds.clear();
	}

	/** Puts the player at screen x 20, at xpos from the centre of scene page, on row y. */
	void place(int page, int xpos, int y) {
		Take.player.setX(20);
		Take.player.setY(y);
		// This makes camera + 20 equal 160 * page + xpos; with page 2 and xpos 45, frame()
		// computes (320 + 45 + 80) / 160 = 2, so the player stays on page 2 whenever xpos lies in
		// [-80, 80).
		Take.camera = 160 * page + xpos - 20;
		// The old scene is cleared first so only one scene holds the player.
		Take.scenes[Take.sceneIndex].putPlayer(null);
		Take.sceneIndex = page;
		Take.scenes[page].putPlayer(Take.player);
	}

	/** One pass of Take's loop: the scene holding the player updates, then the player moves to the scene under it. */
	void frame(long timenow) {
		for (Scene s : Take.scenes)
			if (s.hasPlayer())
				s.update(timenow);
		Take.scenes[Take.sceneIndex].putPlayer(null);
		// Integer division picks the 160-wide scene under the player's centre.
		Take.sceneIndex = (Take.camera + 160 / 2 + Take.player.getX()) / 160;
		Take.scenes[Take.sceneIndex].putPlayer(Take.player);
	}

	void press(int key) {
		GIXVariables.keyPresses[key] = true;
		// Sets both the held flag and the changed-this-poll flag, as a fresh keypress.
		GIXVariables.diffs[key] = true;
	}

	@Test
	public void xTakesTheItemOnlyWithinReach() {
		Scene field = Take.scenes[2];
		place(2, 30, 2);
		press(23);
		frame(Take.player.lastUpdateTime);
		assertTrue(Take.player.items.isEmpty());
		place(2, 45, 2);
		press(23);
		frame(Take.player.lastUpdateTime);
		assertEquals(Arrays.asList(Take.images.get("goathorns.png")), Take.player.items);
		assertFalse(field.actors.contains(field.special));
		// 75 << 8 is 19200, so 9 * 19200 / 10 = 17280.
		assertEquals(9 * (75 << 8) / 10, Take.player.xsrcvel);
		assertEquals(1, Take.soundTier);
	}

	@Test
	public void theCarKillsOnTheRoadAndResetStopsThePlayingTier() {
		place(3, 0, -10);
		long t0 = Take.scenes[3].lastUpdateTime;
		frame(t0 + 50);
		assertTrue(Take.player.isAlive());
		frame(t0 + 200);
		assertFalse(Take.player.isAlive());
		Take.soundTier = 2;
		Take.reset();
		assertTrue(Take.player.isAlive());
		// Reset from tier 2 stops that tier's sound and starts tier 0.
		assertEquals(Arrays.asList("stop sound2", "play sound0"), sounds);
	}

	@Test
	public void landingInTheGapKillsAndClearingItWins() {
		place(6, 45, 2);
		frame(Take.player.lastUpdateTime);
		assertFalse(Take.player.isAlive());
		assertEquals(5000, Take.deathDelay);
		Take.reset();
		place(6, 30, 2);
		GIXVariables.keyPresses[3] = true;
		// Key 3 is held without a change flag, while key 34 counts as newly pressed.
		press(34);
		long t = Take.player.lastUpdateTime;
		frame(t);
		// Cleared after the first frame so key 34 counts as pressed only once.
		GIXVariables.diffs[34] = false;
		// At most 200 frames 12 ms apart, about 2.4 s of game time.
		for (int i = 0; i < 200 && !Take.victorious && Take.player.isAlive(); i++)
			frame(t += 12);
		assertTrue(Take.player.isAlive());
		assertTrue(Take.victorious);
	}
}
