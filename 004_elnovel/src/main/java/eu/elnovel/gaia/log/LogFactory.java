package eu.elnovel.gaia.log;

import eu.elnovel.gaia.test.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract log creator.
 * <p>
 * The LogFactory allow to obtain Log instances using concrete class system property <code>log.factory.class</code>.
 */
public abstract class LogFactory {

	private static volatile LogFactory instance;

	private Map<String, Log> logByName = new HashMap<String, Log>();

	private InheritableThreadLocal<String> threadLocal = new InheritableThreadLocal<String>();

	protected LogFactory() {
		instance = this;
	}
	
	/**
	 * Get or create (instantiate) and return a LogFactory instance.
	 * @return the LogFactory.
	 */
	public static synchronized LogFactory getInstance() {
		if (instance == null) {
			String className = System.getProperty("log.factory.class");

			if (className == null) {
				className = "eu.elnovel.gaia.log.java.JavaLogFactory";
			}
			
			Class<?> factoryClass = null;
			try {
				factoryClass = Class.forName(className);
			}
			catch (Throwable t) {
				throw new RuntimeException("Cannot obtain class " + className);
			}
			try {
				Object factory = factoryClass.newInstance();
				if (factory instanceof LogFactory == false) {
					throw new RuntimeException("Class " + className + " is not derived from " + LogFactory.class.getName());
				}
			}
			catch (Throwable t) {
				throw new RuntimeException("Cannot create instance of " + className);
			}
		}
		return instance;
	}
	
	/**
	 * Create a log.
	 * 
	 * @param name name of logger.
	 * @return log.
	 */
	protected abstract Log createLog(String name);
	
	/**
	 * Return a log identified by the <code>name</code>.
	 * <p>
	 * The log is created by {@link #createLog(String)} on first request and cached.
	 * 
	 * @param name name of log.
	 * @return a log.
	 */
	public synchronized Log getLog(String name) {
		Assert.notNull(name, "Argument 'name' cannot be null");
		name = name.trim();
		if ("".equals(name)) {
		}
		Log log = logByName.get(name);
		if (log == null) {
			log = createLog(name);
			logByName.put(name, log);
		}
		return log;
	}
	
	/**
	 * Return a log identified by the name of the <code>clazz</code> class.
	 * 
	 * @param clazz class.
	 * @return a log.
	 */
	public Log getLog(Class<?> clazz) {
		Assert.notNull(clazz, "Argument 'clazz' cannot be null");
		return getLog(clazz.getName());
	}
	
	/**
	 * Return a log identified by the name of the <code>object</code> class.
	 * 
	 * @param object object.
	 * @return a log.
	 */
	public Log getLog(Object object) {
		Class<?> clazz = null;
		if (object instanceof Class) {
			clazz = (Class<?>) object;
		}
		else {
			clazz = object.getClass();
		}
		return getLog(clazz.getName());
	}

	/**
	 * Bind an identifier (e.g. of a session) to the current thread and the threads it starts.
	 * 
	 * @param id identifier, <code>null</code> to clear it.
	 */
	public void setThreadBoundIdentifier(String id) {
		threadLocal.set(id);
	}

	/**
	 * Return the identifier bound to the current thread.
	 * 
	 * @return identifier or <code>null</code>.
	 */
	public String getThreadBoundIdentifier() {
		return threadLocal.get();
	}
}
