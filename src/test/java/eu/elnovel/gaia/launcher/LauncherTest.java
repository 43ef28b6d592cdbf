/*
 * Writes a launch file with a comment line, a blank line, a property line and a run line, passes
 * its path to Launcher.main, and checks that the property was set and that Target.main received
 * the quoted arguments split as expected.
 */
package eu.elnovel.gaia.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LauncherTest {

    /**
     * Static, so that Target.main, which the launcher calls without any test instance, can hand
     * its arguments back to the test.
     */
    static String[] received;

    public static class Target {
        public static void main(String[] args) {
            received = args;
        }
    }

    @Test
    public void runsTheMainALaunchFileNamesWithItsPropertiesAndArguments() throws Exception {
        File launch = File.createTempFile("test", ".launch");
        launch.deleteOnExit();
        Files.writeString(launch.toPath(), "# a comment\n\nproperty launcher.test.value=42\n"
                + "run " + Target.class.getName() + " one \"two words\" \"\"\n");

        Launcher.main(new String[] {launch.getAbsolutePath()});

        assertEquals("42", System.getProperty("launcher.test.value"));
        // The empty pair of quotes must give an empty-string argument, not be dropped.
        assertArrayEquals(new String[] {"one", "two words", ""}, received);
    }
}
