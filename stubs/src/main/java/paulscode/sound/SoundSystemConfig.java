// Stand-in for paulscode SoundSystem (no package registry serves it): plays no sound.
package paulscode.sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps registered library and codec classes in static collections but never loads or uses them.
 */
public class SoundSystemConfig {
	static final List<Class<?>> libraries = new ArrayList<Class<?>>();
	static final Map<String, Class<?>> codecs = new HashMap<String, Class<?>>();

	public static void addLibrary(Class<?> library) throws SoundSystemException {
		libraries.add(library);
	}

	public static void setCodec(String extension, Class<?> codec) throws SoundSystemException {
		codecs.put(extension.toLowerCase(), codec);
	}

	public static float getDefaultRolloff() {
		return 0.03f;
	}
}
