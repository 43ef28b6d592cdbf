/*
 * Adapts a log4j Logger to AbstractLog: each level method passes its message and throwable to the
 * private log helper with the matching log4j Level, and each enabled check asks the same logger.
 */
package eu.elnovel.gaia.log.log4j;

import eu.elnovel.gaia.log.AbstractLog;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <code>Log4jLog</code> implements a logging interface based on Log4j API.
 * 
 * @see Log4jFactory
 */
public class Log4jLog extends AbstractLog {

	private String name;
	/**
	 * Each method below dereferences this logger; Log4jFactory passes the one returned by
	 * Logger.getLogger.
	 */
	private Logger logger;

	public Log4jLog(String name, Logger logger) {
		this.name = name;
		this.logger = logger;
	}

	public String getName() {
		return name;
	}

	public Logger getLogger() {
		return logger;
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public void debug(String message, Throwable exception) {
		log(Level.DEBUG, message, exception);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public void info(String message, Throwable exception) {
		log(Level.INFO, message, exception);
	}

	@Override
	public boolean isWarnEnabled() {
		// The log4j Logger has no isWarnEnabled, so the WARN level is tested through isEnabledFor.
		return logger.isEnabledFor(Level.WARN);
	}

	@Override
	public void warn(String message, Throwable exception) {
		log(Level.WARN, message, exception);
	}

	@Override
	public void error(String message, Throwable exception) {
		log(Level.ERROR, message, exception);
	}

	private void log(Level level, String message, Throwable exception) {
		// Logger.log applies the level threshold itself, so a message below it is dropped even
		// when the caller skipped the enabled check.
		logger.log(level, message, exception);
	}
}
