/*
 * Entry point and shared static state of the game. It sets up looping music tracks, loads every
 * image and animation named in the manifests, builds the scenes through reset, and runs the frame
 * loop until the window closes. Each frame, only the scene holding the player is updated; then all
 * scenes, the player and the car are drawn, death and victory overlays are added, and the player
 * is handed to the scene under the camera. Scenes call back into this class for the car, camera,
 * sound tier, death delay and victory flag.
 */
package ld25;

import com.welbenor.GraphIX.GIXEngine;
import com.welbenor.GraphIX.glEAnim;
import com.welbenor.GraphIX.glEAnimArchive;
import com.welbenor.GraphIX.glEEngine;
import com.welbenor.GraphIX.glEImage;
import com.welbenor.io.ImageLoader;
import com.welbenor.io.TextLoader;

import java.net.URL;
import java.util.HashMap;

import paulscode.sound.SoundSystem;
import paulscode.sound.SoundSystemConfig;
import paulscode.sound.SoundSystemException;
import paulscode.sound.codecs.CodecJOrbis;
import paulscode.sound.libraries.LibraryLWJGLOpenAL;

public class Take {

	static final String assetSource = "./assets/";

	static int sceneIndex = 0;
	static Player player;
	public static int camera = 0;

	/**
	 * Car speed in 1/256 pixels per second: 200 pixels per second, leftward.
	 */
	public static int carvel = -200 * 256;
	static long playerDeathTime;
	static Item murderItem;

	static Scene[] scenes;

    /**
     * Milliseconds the death screen stays before reset; SixthScene raises it, and reset restores
     * 2000.
     */
    static int deathDelay = 2000;

	static HashMap<String, glEImage> images;
	static HashMap<String, glEAnim> anims;

    static boolean victorious = false;

    /**
     * Index into sounds of the track now playing. Scenes raise it on each take and it can pass the
     * last index, so every use is bounds-checked.
     */
    static int soundTier = 0;

    public static String[] sounds = new String[]{
                                        "sound0",
                                        "sound1",
                                        "sound2",
                                        "sound3"
                                };

    public static String playingSound;

    public static SoundSystem soundsys;

	public static void main(String[] args) {
        GIXEngine g = null;

		try {
            // If the library or codec cannot be registered, no sources are created, though the
            // SoundSystem is still built and asked to play.
            boolean soundfails = true;
            try {
                SoundSystemConfig.addLibrary(LibraryLWJGLOpenAL.class);
                SoundSystemConfig.setCodec("ogg", CodecJOrbis.class);

                soundfails = false;
            } catch (SoundSystemException e) {
                soundfails = true;
            }
            soundsys = new SoundSystem();
            if (!soundfails) {
                for (int i = 0; i < sounds.length; i++) {
                    // Each source is registered under its array name, so play and stop address it
                    // by that string.
                    soundsys.newSource(false, sounds[i], new URL("file:"+assetSource + sounds[i] + ".ogg"), assetSource + sounds[i] + ".ogg", false, 0, 0, -10, 1, SoundSystemConfig.getDefaultRolloff());
                    soundsys.setLooping(sounds[i], true);
                }
            }
            playingSound = "sound0";
            soundsys.play("sound0");

            images = new HashMap<String, glEImage>();
			anims = new HashMap<String, glEAnim>();



			// Manifest lines are asset file names, and they become the map keys that reset and the
			// overlays look up.
			String[] imageNames = TextLoader.loadFile(assetSource + "assetmanifest.txt");
			g = new GIXEngine("Onus", 160, 144);

            g.graphics().loadFont(assetSource + "/defaultFont.gixf");

            for (int i = 0; i < imageNames.length; i++) {
                System.out.print("Loading image: " + imageNames[i] + ", ");
                glEImage temp = g.loadImage(ImageLoader.loadFile(assetSource + imageNames[i]));
                System.out.println(temp);
                images.put(imageNames[i], temp);
            }
			String[] animNames = TextLoader.loadFile(assetSource + "animmanifest.txt");
            for (int i = 0; i < animNames.length; i++) {
                System.out.print("Loading anim: " + animNames[i] + ", ");
                glEAnim temp = g.graphics().load(new glEAnimArchive(assetSource + animNames[i]));
                System.out.println(temp);
                anims.put(animNames[i], temp);
            }
			// reset looks up images and anims, so it can run only after both loads.
			reset();
			while (!g.closeRequested()) {
				glEEngine a = g.graphics();

				long timenow = System.currentTimeMillis();

				for (int i = 0; i < scenes.length; i++) {
                    if (scenes[i] != null) {
                        if (!victorious && scenes[i].hasPlayer()) {
                            // Alive state is sampled before the update so the frame of death can
                            // be timestamped below.
                            boolean checkDeath = player.isAlive();
                            int currSoundTier = soundTier;

                            scenes[i].update(timenow);
                            // Example: a take raises the tier from 1 to 2, so sound1 stops and
                            // sound2 starts; a change from 3 to 4 only stops sound3.
                            if (soundTier != currSoundTier) {
                                if (currSoundTier < sounds.length) {
                                    soundsys.stop(sounds[currSoundTier]);
                                }
                                if (soundTier < sounds.length) {
                                    soundsys.play(sounds[soundTier]);
                                }
                            }

                            if (checkDeath && !player.isAlive()) {
                                playerDeathTime = System.currentTimeMillis();
                            }
                        }
                        scenes[i].draw(a, camera);


                        player.draw(a);
                    }
                    // On pages from 3 up, except 6, the car shows while the player is above y -4
                    // or while the car is left of 90, and goes back to x 90 once the player is at
                    // or below -4.
                    if (sceneIndex >= 3 && sceneIndex != 6) {
                        if (player.getY() < -4 || murderItem.getX() >> 8 < 90) {
                            murderItem.draw(a, 0);
                        }
                        if (player.getY() >= -4) {

                            murderItem.setX(90 << 8);
                        }
                    }
                }
                if (!player.isAlive()) {
                    a.drawImage(images.get("YOUDIED.png"), 0.0F, 0.0F);
                    // Reset waits deathDelay milliseconds after the recorded death.
                    if (timenow - playerDeathTime > deathDelay) {
                        reset();
                    }
                }
                if (victorious) {
                    a.drawImage(images.get("victory.png"), 0.0F, 0.0F);
                }


                // The player lives in one scene at a time, the one under the screen centre: camera
                // 100 and player x 32 give (100 + 80 + 32) / 160 = 1.
                scenes[sceneIndex].putPlayer(null);
				sceneIndex = (camera + 160 / 2 + player.getX()) / 160;
				scenes[sceneIndex].putPlayer(player);

				g.update();
				try {
					Thread.sleep(10);
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
            System.out.println("I'M DONE I QUIT");
            e.printStackTrace();
            // g or soundsys may still be null if the failure came early, hence the
            // NullPointerException catches.
            try {
                g.graphics().end();
            } catch (NullPointerException e1) {

            }
            try {
                soundsys.cleanup();
            } catch (NullPointerException e1) {

            }
            System.exit(0);
		}
		try {
			g.graphics().end();
		} catch (NullPointerException e) {

		}
        try {
            soundsys.cleanup();
        } catch (NullPointerException e1) {

        }

        System.exit(0);
	}

    public static void resetDelay(int amt) {
        deathDelay = amt;
    }


	public static glEImage eris() {
		return images.get("eriscarry.png");
	}


    /**
     * Rebuilds the player, the car and all scenes, and restarts the first sound.
     */
    public static void reset() {
        playerDeathTime = 0l;
        // Item shifts x, so the car starts at raw 90 << 8, the same value the main loop resets it
        // to.
        murderItem = new Item(images.get("vehicle.png"), 90, 2);
        player = new Player(anims.get("playerwalk.gixani"), anims.get("playerstand.gixani"));
        player.setX(-50);
        player.setY(2);

        scenes = new Scene[8];
        scenes[0] = new ZerothScene(images.get("ground.png"), 0);
        // Each item's x is relative to its own page; the special item goes in first and the second
        // figure is added after it.
        scenes[1] = new FirstScene(images.get("ground.png"), new Item(images.get("corvustail.png"), 60, 2), 1);
        scenes[1].addItem(new Item(images.get("Corvus.png"), 60, 2));
        scenes[2] = new SecondScene(images.get("field.png"), new Item(images.get("goathorns.png"), 60, 0), 2);
        scenes[2].addItem(new Item(images.get("Azazel.png"), 60, 0));
        scenes[3] = new ThirdScene(images.get("storefront.png"), new Item(images.get("chrysanthemumarms.png"), 60, 2), 3);
        scenes[3].addItem(new Item(images.get("Chrysanthemum.png"), 60, 2));
        scenes[4] = new FourthScene(images.get("ground.png"), new Item(images.get("absinthebag.png"), 60, 2), 4);
        scenes[4].addItem(new Item(images.get("Absinthe.png"), 60, 2));
        scenes[5] = new FifthScene(images.get("ground.png"), new Item(images.get("Eris.png"), 60, 2), 5);
        scenes[6] = new SixthScene(images.get("sixth.png"), 6);
        scenes[7] = new SeventhScene(images.get("ground.png"), 7);

        // Only page 0 holds the player at first; the main loop reassigns it after every frame.
        scenes[0].putPlayer(player);


        camera = 0;
        sceneIndex = 0;

        playerDeathTime = 0l;
        // Stops whichever tier is playing before restarting tier 0; a tier past the array has
        // nothing to stop.
        if (soundTier < sounds.length) {
            soundsys.stop(sounds[soundTier]);
        }
        soundTier = 0;
        soundsys.play(sounds[soundTier]);
        deathDelay = 2000;
    }

    public static Item getCar() {
        return murderItem;
    }

    public static void complete() {
        victorious = true;
    }

    public static int getCamera() {
        return camera;
    }

    public static void incrCamera(int incr) {
        camera += incr;
	}
}
