/*
 * Provides a single log factory for the process, chosen by the log.factory.class system property
 * or a default Java logging factory, and hands out one cached Log per trimmed name. It also keeps
 * a per-thread identifier that child threads inherit. getInstance creates the class by reflection,
 * and that class's constructor stores itself as the instance.
 */
package eu.elnovel.gaia.log;

import eu.elnovel.gaia.test.Assert;

import java.util.HashMap;
import java.util.Map;

public abstract class LogFactory {

	private static volatile LogFactory instance;
	private Map<String,Log> logByName = new HashMap<String,Log>();
	private InheritableThreadLocal<String> threadLocal = new InheritableThreadLocal<String>();
	
	/**
	 * Each constructed subclass replaces the shared instance, which is how getInstance obtains the
	 * factory it creates by reflection.
	 */
	protected LogFactory() {
		instance = this;
	}
	
	public static synchronized LogFactory getInstance() {
		if (instance == null) {
			String className = System.getProperty("log.factory.class");
			if (className == null) {
				className = "eu.elnovel.gaia.log.java.JavaLogFactory";
			}
			
			Class<?> factoryClass = null; 
			try {
				factoryClass = Class.forName(className);
			} catch (Throwable t) {
				throw new RuntimeException("Cannot obtain class " + className);
			}
			try {
				// the constructor registers the new factory as the instance
				Object factory = factoryClass.newInstance();
				
				// The type check runs after construction, and its exception is caught below and
				// reported as a creation failure.
				if (!(factory instanceof LogFactory)) {
					throw new RuntimeException("Class " + className + " is not derived from " + LogFactory.class.getName());
				}
			} catch (Throwable t) {
				throw new RuntimeException("Cannot create instance of " + className);
			}
		}
		return instance;
	}
	
	protected abstract Log createLog(String name);
	
	public synchronized Log getLog(String name) {
		//Assert name != null
		Assert.notNull(name, "Argument 'name' cannot be null");
		
		// Names are trimmed before lookup, so " Foo" and "Foo" share one Log.
		name = name.trim();
		if ("".equals(name)) {
		}
		Log log = logByName.get(name);
		
		// Because the method is synchronized, concurrent calls for the same name cannot create two
		// Logs for it.
		if (log == null) {
			log = createLog(name);
			
			logByName.put(name, log);
		}
		
		return log;
	}
	
	public Log getLog(Class<?> clazz) {
		Assert.notNull(clazz, "Argument 'clazz' cannot be null");
		
		return getLog(clazz.getName());
	}

	public Log getLog(Object object) {
		Class<?> clazz = null;
		// A Class argument is logged under its own name, not under java.lang.Class.
		if (object instanceof Class<?>) {
			clazz = (Class<?>) object;
		} else {
			clazz = object.getClass();
		}
		
		return getLog(clazz.getName());
	}

	/**
	 * The identifier is visible to threads that this thread creates afterwards, through
	 * InheritableThreadLocal.
	 */
	public void setThreadBoundIdentifier(String id) {
		threadLocal.set(id);
	}
	
	public String getThreadBoundIdentifier() {
		return threadLocal.get();
		 
	}
	
}
