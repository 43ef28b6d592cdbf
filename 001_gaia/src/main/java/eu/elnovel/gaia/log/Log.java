/*
 * Defines a leveled logging contract: debug, info and warn each pair an enabled check with plain,
 * throwable and {}-parameterized message forms, error offers the same forms without a check, and
 * entering and exiting record method entry and exit.
 */
package eu.elnovel.gaia.log;

public interface Log {

	public boolean isDebugEnabled();
	public void debug(String message);
	public void debug(String message, Throwable t);
	public void debug(String message, Object... parameters);

	public void entering(String className, String methodName);
	/**
	 * The arguments are listed after the class and method name in the trace line.
	 */
	public void entering(String className, String methodName, Object... arguments);
	public void exiting(String className, String methodName);
	public void exiting(String className, String methodName, Object returnValue);
	
	public boolean isInfoEnabled();
	public void info(String message);
	public void info(String message, Throwable t);
	public void info(String message, Object... parameters);

	public boolean isWarnEnabled();
	public void warn(String message);
	public void warn(String message, Throwable t);
	public void warn(String message, Object... parameters);

	//error logging will be always enabled
	public void error(String message);
	public void error(String message, Throwable t);
	public void error(String message, Object... parameters);
}
