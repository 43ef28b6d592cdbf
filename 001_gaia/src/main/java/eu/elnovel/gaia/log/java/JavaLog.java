/*
 * Adapts the library's Log interface to a java.util.logging Logger: debug, info, warn and error
 * map to FINE, INFO, WARNING and SEVERE, and the enabled checks ask the logger whether that level
 * passes. Every call builds its own LogRecord that carries the log name, any exception, and a
 * thread identifier as its first parameter.
 */
package eu.elnovel.gaia.log.java;

import eu.elnovel.gaia.log.AbstractLog;
import eu.elnovel.gaia.log.LogFactory;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class JavaLog extends AbstractLog
{

    private String name;

    private Logger logger;

    public JavaLog(String name, Logger logger)
    {
        this.name = name;
        this.logger = logger;
    }

    public String getName()
    {
        return name;
    }

    public Logger getLogger()
    {
        return logger;
    }

    @Override
    public boolean isDebugEnabled()
    {
        return logger.isLoggable(Level.FINE);
    }

    @Override
    public void debug(String message, Throwable exception)
    {
        log(Level.FINE, message, exception);
    }

    @Override
    public boolean isInfoEnabled()
    {
        return logger.isLoggable(Level.INFO);
    }

    @Override
    public void info(String message, Throwable exception)
    {
        log(Level.INFO, message, exception);
    }

    @Override
    public boolean isWarnEnabled()
    {
        return logger.isLoggable(Level.WARNING);
    }

    @Override
    public void warn(String message, Throwable exception)
    {
        log(Level.WARNING, message, exception);
    }

    @Override
    public void error(String message, Throwable exception)
    {
        log(Level.SEVERE, message, exception);
    }

    private void log(Level level, String message, Throwable exception)
    {
        LogRecord record = new LogRecord(level, message);
        // Logger.log(LogRecord) does not fill in the logger name
        record.setLoggerName(name);
        if (exception != null)
        {
            record.setThrown(exception);
        }
        // Prefers an identifier bound to the current thread by the active LogFactory and falls
        // back to the thread name; ConfigurableFormatter prints it through the P directive.
        String id = LogFactory.getInstance().getThreadBoundIdentifier();
        if (id == null)
        {
            id = Thread.currentThread().getName();
        }
        record.setParameters(new Object[] {id});
        logger.log(record);
    }

}
