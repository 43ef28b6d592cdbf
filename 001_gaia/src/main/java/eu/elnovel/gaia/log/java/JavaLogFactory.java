/*
 * Creates JavaLog instances backed by java.util.logging loggers of the same name.
 */
package eu.elnovel.gaia.log.java;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

import java.util.logging.LogManager;
import java.util.logging.Logger;

public class JavaLogFactory extends LogFactory
{

    public JavaLogFactory()
    {
        // Forces the LogManager to initialize, reading its configuration, before any logger is
        // requested.
        LogManager.getLogManager();
    }

    @Override
    protected Log createLog(String name)
    {
        Logger logger = Logger.getLogger(name);
        if (logger == null)
        {
            throw new RuntimeException("Cannot create Java Logger for " + name);
        }
        return new JavaLog(name, logger);
    }

}
