/*
 * Starts the game in a separate Java process so the native library path can be set on its command
 * line. It picks a native folder from the OS name, joins the jar list into a classpath, and runs
 * ld25.Take with the current JVM's java binary. The child's standard output and error are read
 * line by line and echoed with prefixes, the error stream on its own thread, until output ends.
 */
package ld25;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class launcher {

    public static void main(String[] args) {
        //Start with gathering all the necessary data to build the command line the way we want it
        String filesep = System.getProperty("file.separator");
        // Platform separator for classpath entries, such as ':' on Linux and ';' on Windows.
        String pathsep = System.getProperty("path.separator");
        String javapath = System.getProperty("java.home");
        String ostype = System.getProperty("os.name");

        String libpath = "-Djava.library.path=";
        String libjars[] = new String[]{
                ".",
                "./LD25.jar",
                "./jar/ixee.jar",
                "./jar/lwjgl.jar",
                "./jar/CodecJOrbis.jar",
                "./jar/LibraryLWJGLOpenAL.jar",
                "./jar/SoundSystem.jar"
        }; 
        String nativedir = "./native/";
        libpath = libpath + nativedir;
        

        // The OS name is matched by substring, so any Windows version maps to the windows folder;
        // an unknown OS exits before launching.
        if (ostype.contains("Windows")) {
            libpath = libpath + "windows/";
        } else if (ostype.contains("Linux")) {
            libpath = libpath + "linux/";
        } else if (ostype.contains("Mac")) {
            libpath = libpath + "macosx/";
        } else {
            System.out.println("We're very sorry, but it appears that your OS is not supported! Perhaps it is a bug, please do let us know anyway!");
            System.exit(0);
        }

        StringBuilder classpathbuilder = new StringBuilder();
        // Every entry but the last gets a trailing separator, giving
        // '.:./LD25.jar:...:./jar/SoundSystem.jar' on Linux.
        for (int i = 0; i < libjars.length - 1; i++) {
            classpathbuilder.append(libjars[i]);
            classpathbuilder.append(pathsep);
        }
        classpathbuilder.append(libjars[libjars.length - 1]);

        String mainclass = "ld25.Take";

        System.out.println("Java path: " + javapath + filesep + "bin" + filesep + "java");
        System.out.println("Native path: " + libpath);
        System.out.println("Lib path: " + classpathbuilder.toString());

        ProcessBuilder pb = new ProcessBuilder(
                                javapath + filesep + "bin" + filesep + "java", //Base java command
                                "-classpath", //Class path
                                classpathbuilder.toString(), //Class path param
                                libpath, //-Djava.library.path=./native/<ostype here>/
                                mainclass
        );
        try {
            Process p = pb.start();
            BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
            BufferedReader stderr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

            String inputLine = "";

            // Error output is drained on its own thread while this thread reads standard output,
            // so neither pipe can fill and stall the child.
            new Thread(() -> {
                try {
                    String errorLine;
                    while ((errorLine = stderr.readLine()) != null) {
                        System.out.println("stderr: " + errorLine);
                        sleep(16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // readLine returns null once the child closes its output, which ends main; the child's
            // exit is not waited for.
            while ((inputLine = stdout.readLine()) != null) {
                System.out.println("stdout: " + inputLine);
                sleep(16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses between echoed lines; an interruption is printed and ignored.
     */
    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
