// Stand-in for paulscode SoundSystem (no package registry serves it): plays no sound.
package paulscode.sound;

public class SoundSystemException extends Exception {
	public SoundSystemException(String message) {
		super(message);
	}
}
