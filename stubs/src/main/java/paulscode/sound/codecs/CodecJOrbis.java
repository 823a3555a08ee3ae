// Stand-in for paulscode SoundSystem (no package registry serves it): passed by name only.
package paulscode.sound.codecs;

public class CodecJOrbis {
}
