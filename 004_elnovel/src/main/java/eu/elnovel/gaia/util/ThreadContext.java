/*
 * Keeps a map of named values per thread in an InheritableThreadLocal, creating it lazily on the
 * first put or setContext. A child thread inherits the same map reference by default, so a thread
 * started after the map exists shares one HashMap with its parent, and a put in either is seen by
 * both. getContext and setContext copy entries, which lets code take a snapshot of one thread's
 * context and install it in another.
 */
package eu.elnovel.gaia.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains utility methods for maintain of thread context data.
 * 
 */
public class ThreadContext {

	private static InheritableThreadLocal<Map<String, Object>> data = 
			new InheritableThreadLocal<Map<String, Object>>();

			
	
	
	private ThreadContext() {
	}
	
	
	
	/**
	 * Put an object to thread's context.
	 * 
	 * @param key					key of object
	 * @param value					new value
	 */
	public static void put(String key, Object value) {
		
		// Keys must be non-null, but values may be null.
		if (key == null) {
			throw new IllegalArgumentException("Key cannot be null");
		}
		
		Map<String, Object> map = data.get();
		// Until the first put, get returns null for every key.
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap<String, Object>());
			data.set(map);
		}
		map.put(key, value);
	}
	
	
	/**
	 * Get object from thread's context.
	 * 
	 * @param key					key of object
	 */
	public static Object get(String key) {

		if (key == null) {
			throw new IllegalArgumentException("Key cannot be null");
		}
		
		Map<String, Object> map = data.get();
		if (map == null) {
			return null;
		} else {
			return map.get(key);
		}
	}


	/**
	 * Remove an object from thread's context.
	 * 
	 * @param key					key of object
	 */
	public static void remove(String key) {

		if (key == null) {
			throw new IllegalArgumentException("Key cannot be null");
		}
		
		Map<String, Object> map = data.get();
		if (map != null) {
			map.remove(key);
		}
	}
	
	
	/**
	 * Return a map with copy of thread context data.
	 * 
	 */
	public static Map<String, Object> getContext() {
		
		// Returns null, not an empty map, when this thread never stored anything or its context
		// was cleared by setContext(null). Otherwise it returns a shallow copy the caller may
		// change freely.
		Map<String, Object> result = null;
		Map<String, Object> context = data.get();
		if (context != null) {
			result = new HashMap<String, Object>();
			synchronized (context) {
				result.putAll(context);
			}
		}
		
		return result;
	}


	/**
	 * Set all objects from newContext to thread context.
	 * 
	 * <p>
	 * After invocation of this method, context will contain only data from newContext (doesn't matter
	 * if properties from newContext already exists in thread context).
	 * 
	 * <p>
	 * Method does NOT copy objects from newContext instance, it only copies references to them.
	 *
	 * @param newContext			new data to be put in thread context
	 */
	public static void setContext(Map<String, Object> newContext) {

		if (newContext == null) {
			
			// Drops the map entirely, so get and getContext return null afterwards.
			data.set(null);
			
		} else {
		
			Map<String, Object> context = data.get();
			if (context == null) {
			
				context = Collections.synchronizedMap(new HashMap<String, Object>());
				data.set(context);
	
			} else {
	
				// Clears and refills the existing map rather than replacing it, so any thread
				// sharing this map through inheritance sees the new contents too.
				context.clear();
			}
			
			context.putAll(newContext);
		}
	}
	


}
