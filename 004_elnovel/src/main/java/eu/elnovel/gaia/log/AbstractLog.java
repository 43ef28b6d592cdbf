package eu.elnovel.gaia.log;

/**
 * Abstract log with some convinience methods.
 */
public abstract class AbstractLog implements Log {

	/**
	 * @see eu.elnovel.gaia.log.Log#isDebugEnabled()
	 */
	public abstract boolean isDebugEnabled();

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String)
	 */
	@Override
	public void debug(String message) {
		debug(message, (Throwable) null);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public abstract void debug(String message, Throwable throwable);

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String, java.lang.Object)
	 */
	@Override
	public void debug(String message, Object parameter) {
		if (isDebugEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter });
			debug(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	public void debug(String message, Object parameter1, Object parameter2) {
		if (isDebugEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2 });
			debug(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String, java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void debug(String message, Object parameter1, Object parameter2, Object parameter3) {
		if (isDebugEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2, parameter3 });
			debug(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#debug(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void debug(String message, Object[] parameters) {
		if (isDebugEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			debug(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#entering(java.lang.String, java.lang.String)
	 */
	@Override
	public void entering(String className, String methodName) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, null);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#entering(java.lang.String, java.lang.String,
	 *      java.lang.Object)
	 */
	@Override
	public void entering(String className, String methodName, Object argument) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, new Object[] { argument });
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#entering(java.lang.String, java.lang.String,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void entering(String className, String methodName, Object argument1, Object argument2) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, new Object[] { argument1, argument2 });
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#entering(java.lang.String, java.lang.String,
	 *      java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void entering(String className, String methodName, Object argument1, Object argument2, Object argument3) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, new Object[] { argument1, argument2, argument3 });
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#entering(java.lang.String, java.lang.String,
	 *      java.lang.Object[])
	 */
	@Override
	public void entering(String className, String methodName, Object arguments[]) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, arguments);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#exiting(java.lang.String, java.lang.String)
	 */
	@Override
	public void exiting(String className, String methodName) {
		if (isDebugEnabled()) {
			enteringExiting("Exiting", className, methodName, null);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#exiting(java.lang.String, java.lang.String,
	 *      java.lang.Object)
	 */
	@Override
	public void exiting(String className, String methodName, Object returnValue) {
		if (isDebugEnabled()) {
			enteringExiting("Exiting", className, methodName, new Object[] { returnValue });
		}
	}

	/**
	 * Display entering or return message.
	 * 
	 * @param message    type of message (Entering or Exiting).
	 * @param className  name of class.
	 * @param methodName name of method.
	 * @param parameters parameters or returned value.
	 */
	private void enteringExiting(String message, String className, String methodName, Object parameters[]) {
		StringBuilder sb = new StringBuilder();
		sb.append(message);
		sb.append(' ');
		sb.append(className);
		sb.append('.');
		sb.append(methodName);
		if (parameters != null) {
			sb.append(" with (");
			for (int i = 0; i < parameters.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(toString(parameters[i]));
			}
			sb.append(')');
		}
		debug(sb.toString());
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#isInfoEnabled()
	 */
	public abstract boolean isInfoEnabled();

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String)
	 */
	@Override
	public void info(String message) {
		info(message, (Throwable) null);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public abstract void info(String message, Throwable throwable);

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String, java.lang.Object)
	 */
	@Override
	public void info(String message, Object parameter) {
		if (isInfoEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter });
			info(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	public void info(String message, Object parameter1, Object parameter2) {
		if (isInfoEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2 });
			info(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String, java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void info(String message, Object parameter1, Object parameter2, Object parameter3) {
		if (isInfoEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2, parameter3 });
			info(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#info(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void info(String message, Object parameters[]) {
		if (isInfoEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			info(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#isWarnEnabled()
	 */
	public abstract boolean isWarnEnabled();

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String)
	 */
	public void warn(String message) {
		warn(message, (Throwable) null);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String, java.lang.Throwable)
	 */
	public abstract void warn(String message, Throwable throwable);

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String, java.lang.Object)
	 */
	@Override
	public void warn(String message, Object parameter) {
		if (isWarnEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter });
			warn(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	public void warn(String message, Object parameter1, Object parameter2) {
		if (isWarnEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2 });
			warn(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String, java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void warn(String message, Object parameter1, Object parameter2, Object parameter3) {
		if (isWarnEnabled()) {
			message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2, parameter3 });
			warn(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#warn(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void warn(String message, Object parameters[]) {
		if (isWarnEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			warn(message);
		}
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String)
	 */
	@Override
	public void error(String message) {
		error(message, (Throwable) null);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String, java.lang.Throwable)
	 */
	@Override
	public abstract void error(String message, Throwable throwable);

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String, java.lang.Object)
	 */
	@Override
	public void error(String message, Object parameter1) {
		message = mergeMessageWithParameters(message, new Object[] { parameter1 });
		error(message);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String, java.lang.Object,
	 *      java.lang.Object)
	 */
	@Override
	public void error(String message, Object parameter1, Object parameter2) {
		message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2 });
		error(message);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String, java.lang.Object,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void error(String message, Object parameter1, Object parameter2, Object parameter3) {
		message = mergeMessageWithParameters(message, new Object[] { parameter1, parameter2, parameter3 });
		error(message);
	}

	/**
	 * @see eu.elnovel.gaia.log.Log#error(java.lang.String, java.lang.Object[])
	 */
	@Override
	public void error(String message, Object parameters[]) {
		message = mergeMessageWithParameters(message, parameters);
		error(message);
	}

	/**
	 * Merge a message with parameter substitution.
	 * <p>
	 * The substitution string is {}. The {} tokens are replaced by the toString() of the following
	 * positional arguments. If there are more substitution strings than arguments, the extra
	 * substitution strings are removed. If there are more arguments than substitution strings, the
	 * extra arguments are not displayed. A backslash before the sequence ({@code \{}}) avoids the
	 * substitution; a double backslash ({@code \\{}}) gives a backslash followed by the substituted value.
	 * 
	 * @param message    format message.
	 * @param parameters parameters to substitute in message.
	 * @return substituted message.
	 */
	protected String mergeMessageWithParameters(String message, Object parameters[]) {
		if (message == null) {
			return "";
		}
		int pid = 0;
		if (parameters == null) {
			parameters = new Object[0];
		}
		StringBuilder sb = null;
		int len = message.length();
		for (int i = 0; i < len; i++) {
			char c = message.charAt(i);
			if (c == '\\') {
				int start = i;
				if (i + 3 < len && message.charAt(i + 1) == '\\' && message.charAt(i + 2) == '{' && message.charAt(i + 3) == '}') {
					i++;
				}
				else if (i + 2 < len && message.charAt(i + 1) == '{' && message.charAt(i + 2) == '}') {
					c = '{';
					i++;
				}
				if (sb == null) {
					sb = new StringBuilder();
					if (start > 0) {
						sb.append(message.substring(0, start));
					}
				}
				sb.append(c);
			}
			else if (c == '{' && i + 1 < len && message.charAt(i + 1) == '}') {
				if (sb == null) {
					sb = new StringBuilder();
					if (i > 0) {
						sb.append(message.substring(0, i));
					}
				}
				if (pid < parameters.length) {
					Object parameter = parameters[pid];
					sb.append(toString(parameter));
					pid++;
				}
				// skip the closing brace of the substitution string
				i++;
			}
			else {
				if (sb != null) {
					sb.append(c);
				}
			}
		}
		if (sb != null) {
			message = sb.toString();
		}
		return message;
	}

	/**
	 * Return a string representation of an object or <code>&lt;null&gt;</code> if is null. By
	 * default use {@link Object#toString()} but can be override in sub class.
	 * 
	 * @param object object to render.
	 * @return <code>object</code> rendered as string.
	 */
	protected String toString(Object object) {
		if (object == null) {
			return "<null>";
		}
		return object.toString();
	}

}
