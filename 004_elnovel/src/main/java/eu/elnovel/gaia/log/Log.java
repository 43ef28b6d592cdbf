package eu.elnovel.gaia.log;

/**
 * This is the logging facade interface.
 */
public interface Log {

	/**
	 * Is debug enabled.
	 * 
	 * @return true if debug enabled, false instead.
	 */
	public boolean isDebugEnabled();
	
	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 */
	public void debug(String message);

	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 * @param throwable exception to log.
	 */
	public void debug(String message, Throwable throwable);

	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 * @param parameter message parameter (convert calling {@link Object#toString()}).
	 */
	public void debug(String message, Object parameter);

	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 */
	public void debug(String message, Object parameter1, Object parameter2);

	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 * @param parameter3 third message parameter (convert calling {@link Object#toString()}).
	 */
	public void debug(String message, Object parameter1, Object parameter2, Object parameter3);

	/**
	 * Write a message at debug level.
	 * 
	 * @param message message.
	 * @param parameters message parameters (convert calling {@link Object#toString()}).
	 */
	public void debug(String message, Object parameters[]);

	/**
	 * Convenience method that traces entering in method <code>className.methodName</code>.
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 */
	public void entering(String className, String methodName);

	/**
	 * Convenience method that traces entering in method <code>className.methodName</code> with one
	 * argument value which is converted by calling toString().
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 * @param argument first argument of method.
	 */
	public void entering(String className, String methodName, Object argument);

	/**
	 * Convenience method that traces entering in method <code>className.methodName</code> with two
	 * arguments values which are converted by calling toString().
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 * @param argument1 first argument of method.
	 * @param argument2 second argument of method.
	 */
	public void entering(String className, String methodName, Object argument1, Object argument2);

	/**
	 * Convenience method that traces entering in method <code>className.methodName</code> with three
	 * arguments values which are converted by calling toString().
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 * @param argument1 first argument of method.
	 * @param argument2 second argument of method.
	 * @param argument3 third argument of method.
	 */
	public void entering(String className, String methodName, Object argument1, Object argument2, Object argument3);

	/**
	 * Convenience method that traces entering in method <code>className.methodName</code> with
	 * arguments values which are converted by calling toString().
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 * @param arguments arguments of method.
	 */
	public void entering(String className, String methodName, Object arguments[]);

	/**
	 * Convenience method that traces exiting in method <code>className.methodName</code>.
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 */
	public void exiting(String className, String methodName);

	/**
	 * Convenience method that traces exiting in method <code>className.methodName</code> with one
	 * value of returned.
	 * 
	 * @param className class name.
	 * @param methodName method name.
	 * @param returnValue value returned.
	 */
	public void exiting(String className, String methodName, Object returnValue);

	/**
	 * Is info enabled.
	 * 
	 * @return true if info enabled, false instead.
	 */
	public boolean isInfoEnabled();
	
	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 */
	public void info(String message);

	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 * @param throwable exception to log.
	 */
	public void info(String message, Throwable throwable);

	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 * @param parameter message parameter.
	 */
	public void info(String message, Object parameter);

	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter.
	 * @param parameter2 second message parameter.
	 */
	public void info(String message, Object parameter1, Object parameter2);

	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter.
	 * @param parameter2 second message parameter.
	 * @param parameter3 third message parameter.
	 */
	public void info(String message, Object parameter1, Object parameter2, Object parameter3);

	/**
	 * Write a message at info level.
	 * 
	 * @param message message.
	 * @param parameters message parameters.
	 */
	public void info(String message, Object parameters[]);
	
	
	/**
	 * Is warn enabled.
	 * 
	 * @return true if warn enabled, false instead.
	 */
	public boolean isWarnEnabled();

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 */
	public void warn(String message);

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 * @param throwable exception to log.
	 */
	public void warn(String message, Throwable throwable);

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 * @param parameter message parameter (convert calling {@link Object#toString()}).
	 */
	public void warn(String message, Object parameter);

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 */
	public void warn(String message, Object parameter1, Object parameter2);

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 * @param parameter3 third message parameter (convert calling {@link Object#toString()}).
	 */
	public void warn(String message, Object parameter1, Object parameter2, Object parameter3);

	/**
	 * Write a message at warn level.
	 * 
	 * @param message message.
	 * @param parameters message parameters (convert calling {@link Object#toString()}).
	 */
	public void warn(String message, Object parameters[]);
	
	
	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 */
	public void error(String message);

	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 * @param throwable exception to log.
	 */
	public void error(String message, Throwable throwable);

	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 * @param parameter message parameter (convert calling {@link Object#toString()}).
	 */
	public void error(String message, Object parameter);

	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 */
	public void error(String message, Object parameter1, Object parameter2);

	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 * @param parameter1 first message parameter (convert calling {@link Object#toString()}).
	 * @param parameter2 second message parameter (convert calling {@link Object#toString()}).
	 * @param parameter3 third message parameter (convert calling {@link Object#toString()}).
	 */
	public void error(String message, Object parameter1, Object parameter2, Object parameter3);

	/**
	 * Write a message at error level.
	 * 
	 * @param message message.
	 * @param parameters message parameters (convert calling {@link Object#toString()}).
	 */
	public void error(String message, Object parameters[]);
}
