/*
 * Resets the private static LogFactory instance by reflection, so that getInstance builds the
 * class named by the log.factory.class property, then logs one error through each of three
 * factories. The java factory is pointed at a temporary file through log.factory.configuration. A
 * WriterAppender on the log4j root logger captures what the log4j and apache factories write.
 * Afterwards the previous instance, both properties and the appender are restored, and
 * FileHandlers are removed from the java.util.logging root logger so that later tests start from
 * the same state.
 */
package eu.elnovel.gaia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.log.log4j.Log4jLog;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.logging.FileHandler;
import java.util.logging.Handler;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LogFactoryTest {

    @Test
    public void theFactoryNamedByThePropertyLogsThroughItsBackend() throws Exception {
        File javaLog = File.createTempFile("java", ".log");
        javaLog.deleteOnExit();
        System.setProperty("log.factory.configuration", javaLog.getPath());
        StringWriter log4j = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log4j);
        Logger.getRootLogger().addAppender(appender);
        // getInstance reads the property only while no factory is registered
        Field instance = LogFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object previous = instance.get(null);
        try {
            for (String name : new String[] {"java.JavaLogFactory", "log4j.Log4jFactory", "apache.ApacheLoggingFactory"}) {
                // Cleared on each pass, since otherwise getInstance would keep returning the
                // factory made in the earlier pass.
                instance.set(null, null);
                System.setProperty("log.factory.class", "eu.elnovel.gaia.log." + name);
                LogFactory factory = LogFactory.getInstance();
                assertEquals("eu.elnovel.gaia.log." + name, factory.getClass().getName());
                // The '{}' is filled with name, and the assertions below look for that substituted
                // text.
                factory.getLog(this).error("written by {}", name);
            }
        } finally {
            instance.set(null, previous);
            System.clearProperty("log.factory.class");
            System.clearProperty("log.factory.configuration");
            Logger.getRootLogger().removeAppender(appender);
            for (Handler handler : java.util.logging.Logger.getLogger("").getHandlers()) {
                if (handler instanceof FileHandler) {
                    handler.close();
                    java.util.logging.Logger.getLogger("").removeHandler(handler);
                }
            }
        }
        // The file is read only after its FileHandler was closed in the finally block, which
        // flushes what it wrote.
        assertTrue(Files.readString(javaLog.toPath()).contains("written by java.JavaLogFactory"));
        // The apache factory's output lands in the log4j appender. 'ERROR - ' is SimpleLayout's
        // level-then-message format.
        assertTrue(log4j.toString().contains("ERROR - written by apache.ApacheLoggingFactory"));
        assertTrue(log4j.toString().contains("written by log4j.Log4jFactory"));
    }

    @Test
    public void log4jLogsErrorsAtTheErrorLevel() {
        StringWriter log4j = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log4j);
        Logger.getRootLogger().addAppender(appender);
        try {
            // Log4jLog is built directly from a name and a log4j Logger, and the check below
            // expects error to reach log4j at its ERROR level.
            new Log4jLog(getClass().getName(), Logger.getLogger(getClass())).error("written at error level");
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        assertTrue(log4j.toString().contains("ERROR - written at error level"));
    }
}
