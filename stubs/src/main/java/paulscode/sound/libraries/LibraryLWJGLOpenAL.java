// Stand-in for paulscode SoundSystem (no package registry serves it): passed by name only.
package paulscode.sound.libraries;

public class LibraryLWJGLOpenAL {
}
