/*
 * Supplies the library's Log objects backed by Apache Commons Logging: each name is looked up
 * through the Commons LogFactory and wrapped in an ApacheLog, and a null lookup result throws.
 */
package eu.elnovel.gaia.log.apache;

import eu.elnovel.gaia.log.Log;
import eu.elnovel.gaia.log.LogFactory;

public class ApacheLoggingFactory extends LogFactory
{

    @Override
    protected Log createLog(String name)
    {
        org.apache.commons.logging.Log logger = org.apache.commons.logging.LogFactory.getLog(name);
        if (logger == null)
        {
            throw new RuntimeException("Cannot create Apache Log for " + name);
        }
        return new ApacheLog(name, logger);
    }

}
