package eu.elnovel.gaia.log.log4j;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

import org.apache.log4j.Logger;

/**
 * <code>Log4jFactory</code> implements the Log4j logging creation for the
 * abilities of this package.
 * 
 * @see Log
 */
public class Log4jFactory extends LogFactory {
	@Override
	protected Log createLog(String name) {
		Logger logger = Logger.getLogger(name);
		if (logger == null) {
			throw new RuntimeException("Cannot create Log4J Logger for "
					+ name);
		}
		return new Log4jLog(name, logger);
	}
}
