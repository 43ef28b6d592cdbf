/*
 * Runs TestRunner.main with System.out redirected into a buffer and searches the printed report.
 * The class is run once by its name and once through a list file that names it. Sample gives one
 * passing method and one failing method, so both runs must report 2 tests with 1 failure. The
 * expected PASS and FAIL lines carry the outer class name.
 */
package eu.elnovel.gaia.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;

public class TestRunnerTest {

    public static class Sample extends eu.elnovel.gaia.test.Test {
        public void passes() {
        }

        public void fails() {
            // notNull on null fails, and its message is what the FAIL line shows after the colon.
            Assert.notNull(null, "value is missing");
        }
    }

    private final PrintStream out = System.out;

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    private String run(String resource) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed has reached the buffer when main returns.
        System.setOut(new PrintStream(buffer, true));
        TestRunner.main(new String[] {resource});
        System.setOut(out);
        return buffer.toString();
    }

    @org.junit.Test
    public void reportsPassAndFailOfANamedClassAndOfAListFile() throws Exception {
        String report = run(TestRunnerTest.class.getName());
        assertTrue(report, report.contains("PASS  " + TestRunnerTest.class.getName() + ".passes"));
        assertTrue(report, report.contains("FAIL  " + TestRunnerTest.class.getName() + ".fails: value is missing"));
        assertTrue(report, report.contains("2 tests, 1 failures"));

        File list = File.createTempFile("tests", ".list");
        list.deleteOnExit();
        // The list holds a comment line and a blank line before the class name; the runner must
        // skip both and still find the 2 tests.
        Files.writeString(list.toPath(), "# tests\n\n" + TestRunnerTest.class.getName() + "\n");
        assertTrue(run(list.getAbsolutePath()).contains("2 tests, 1 failures"));
    }
}
