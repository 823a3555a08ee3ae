// Stand-in for paulscode SoundSystem (no package registry serves it): plays no sound.
// It keeps each named source and which ones are playing, and prints a line when one starts or stops.
package paulscode.sound;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SoundSystem {
	final Map<String, URL> sources = new HashMap<String, URL>();
	final Map<String, Boolean> looping = new HashMap<String, Boolean>();
	final Set<String> playing = new HashSet<String>();

	public void newSource(boolean priority, String name, URL url, String identifier, boolean loop,
			float x, float y, float z, int attModel, float rolloff) {
		sources.put(name, url);
		looping.put(name, loop);
	}

	public void setLooping(String name, boolean loop) {
		if (sources.containsKey(name))
			looping.put(name, loop);
	}

	public void play(String name) {
		if (sources.containsKey(name) && playing.add(name))
			System.out.println("SoundSystem stand-in: play " + name + (looping.get(name) ? " (looping) " : " ") + sources.get(name));
	}

	public void stop(String name) {
		if (playing.remove(name))
			System.out.println("SoundSystem stand-in: stop " + name);
	}

	public void cleanup() {
		for (String name : new HashSet<String>(playing))
			stop(name);
		sources.clear();
	}
}
