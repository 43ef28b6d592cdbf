/*
 * Adapts the project's logging interface to a Commons Logging logger that the caller supplies.
 * Each level check and each debug, info, warn or error call goes straight to the same method of
 * that logger with the message and exception unchanged.
 */
package eu.elnovel.gaia.log.apache;

import eu.elnovel.gaia.log.AbstractLog;

/**
 * <code>ApacheLog</code> implements a logging interface based on the Apache Commons Logging API.
 * 
 * @see ApacheLoggingFactory
 */
public class ApacheLog extends AbstractLog {

	private String name;
	/**
	 * Every shown method sends its call to this logger, so it must not be null.
	 */
	private org.apache.commons.logging.Log logger;

	public ApacheLog(String name, org.apache.commons.logging.Log logger) {
		this.name = name;
		this.logger = logger;
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public void debug(String message, Throwable exception) {
		logger.debug(message, exception);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public void info(String message, Throwable exception) {
		logger.info(message, exception);
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isWarnEnabled();
	}

	@Override
	public void warn(String message, Throwable exception) {
		logger.warn(message, exception);
	}

	@Override
	public void error(String message, Throwable exception) {
		logger.error(message, exception);
	}
}
