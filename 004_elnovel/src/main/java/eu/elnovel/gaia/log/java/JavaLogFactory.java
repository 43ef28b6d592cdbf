/*
 * Supplies logs backed by java.util.logging. The constructor sends every level on the root logger
 * to one file handler formatted by DebugFormatter. createLog wraps the named JDK logger, which
 * passes records up to that root handler.
 */
package eu.elnovel.gaia.log.java;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Implementation java logging factory.
 *
 */
public class JavaLogFactory extends LogFactory {

    private Handler handler;

    public JavaLogFactory() {
        LogManager.getLogManager();
        Logger logger = Logger.getLogger("");
        logger.setLevel(Level.FINEST);

        try {
           // The property holds a FileHandler file pattern. The default puts java_<n>.log in the
           // temp directory, with %u a number that keeps concurrent handlers apart.
           String configuration = System.getProperty("log.factory.configuration");

           if (configuration == null) {
              configuration = "%t/java_%u.log";
           }
           
            handler = new FileHandler(configuration);
            handler.setLevel(Level.FINEST);
            handler.setFilter(null);
            Formatter formatter = new DebugFormatter();
            handler.setFormatter(formatter);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

        logger.addHandler(handler);
    }

    @Override
    protected Log createLog(String name) {

        Logger logger = Logger.getLogger(name);

        if (logger == null) {
            throw new RuntimeException("Cannot create Java Logger for " + name);
        }

        return new JavaLog(name, logger);
    }
}
