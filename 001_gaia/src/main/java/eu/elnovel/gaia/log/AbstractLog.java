/*
 * Routes every message form of the Log contract to four abstract sinks that take a message and a
 * Throwable, leaving subclasses to supply only those sinks and the level checks. The parameterized
 * debug, info and warn forms check their level before formatting, so disabled levels cost no
 * string building. The entering and exiting forms build a trace line and send it through debug.
 * mergeMessageWithParameters does the placeholder substitution shared by all levels.
 */
package eu.elnovel.gaia.log;

public abstract class AbstractLog implements Log {
	
	@Override
	public abstract boolean isDebugEnabled();

	public void debug(String message) {
		debug(message, (Throwable) null);
	}
	
	@Override
	public abstract void debug(String message, Throwable t);
	
	@Override
	public void debug(String message, Object... parameters) {
		if (isDebugEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			debug(message);
		}
	}
	
	@Override
	public void entering(String className, String methodName) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, null);
		}
	}
	
	@Override
	public void entering(String className, String methodName, Object... arguments) {
		if (isDebugEnabled()) {
			enteringExiting("Entering", className, methodName, arguments);
		}
	}
	
	@Override
	public void exiting(String className, String methodName) {
		if (isDebugEnabled()) {
			enteringExiting("Exiting", className, methodName, null);
		}
	}
	
	@Override
	public void exiting(String className, String methodName, Object returnValue) {
		if (isDebugEnabled()) {
			enteringExiting("Exiting", className, methodName, new Object[] {returnValue});
		}
	}
	
	/**
	 * Produces text such as "Entering Foo.bar with (1, <null>)"; a null array leaves out the whole
	 * "with (...)" part, which is how the argument-less variants differ from those passing a
	 * single null.
	 */
	private void enteringExiting(String message, String className, String methodName, Object[] parameters) {
		StringBuilder sb = new StringBuilder();
		sb.append(message).append(' ').append(className).append('.').append(methodName);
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

	@Override
	public abstract boolean isInfoEnabled();
	
	public void info(String message) {
		info(message, (Throwable) null);
	}
	
	@Override
	public abstract void info(String message, Throwable t);
	
	@Override
	public void info(String message, Object... parameters) {
		if (isInfoEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			info(message);
		}
	}

	@Override
	public abstract boolean isWarnEnabled();
	
	public void warn(String message) {
		warn(message, (Throwable) null);
	}

	@Override
	public abstract void warn(String message, Throwable t);
	
	@Override
	public void warn(String message, Object... parameters) {
		if (isWarnEnabled()) {
			message = mergeMessageWithParameters(message, parameters);
			warn(message);
		}
	}

	//Error messages should be always logged
	public void error(String message) {
		error(message, (Throwable) null);
	}

	@Override
	public abstract void error(String message, Throwable t);
	
	@Override
	public void error(String message, Object... parameters) {
		message = mergeMessageWithParameters(message, parameters);
		error(message);
	}
	
	/**
	 * @param message - message how to log. Symbol {} in the message will be replaces
	 *                  by value in the parameters. Use character '\' for "escaping" the	
	 *                  above characters like \{}, \\{}, \\\{}. please note that you don't have
	 *                  to care about '{}' which is following with other characters.	
	 * @param parameters - list of objects which will replace {} in message.
	 * @return String resolved message
	 */
	protected String mergeMessageWithParameters(String message, Object[] parameters) {
		// A null message becomes an empty string instead of failing later.
		if (message == null) {
			return "";
		}
		
		int parameterIndex = 0;
		
		// With no parameters the message is returned untouched, so backslashes and braces are not
		// processed at all.
		if (parameters == null || parameters.length == 0) {
			return message;
		}
		
		// The builder stays null until the first backslash or placeholder, so a message with
		// neither is returned as the same string.
		StringBuilder sb = null;
		char c;
		
		for (int i = 0, len = message.length(); i < len; i++) {
			c = message.charAt(i);
			if (c == '\\') {
				// For a backslash pair before {} the index moves to the second backslash, so that
				// backslash is written and the {} after it is still substituted; a single
				// backslash before {} is written as '{' and no parameter is consumed.
				if (i + 3 < len && message.charAt(i + 1) == '\\' && message.charAt(i + 2) == '{' && message.charAt(i + 3) == '}') {
					//double back slash has to be found followed by {}
					i++;
				} else if (i + 2 < len && message.charAt(i + 1) == '{' && message.charAt(i + 2) == '}') {
					//found back slash followed by {}
					c = '{';
					i++;
				}
				// When the builder is first created, everything before the current index is copied
				// in one substring.
				if (sb == null) {
					sb = new StringBuilder();
					if (i > 0) {
						sb.append(message.substring(0, i));
					}
				}
				
				sb.append(c);
			} else if (c == '{' && i + 1 < len && message.charAt(i + 1) == '}') {
				if (sb == null) {
					sb = new StringBuilder();
					if (i > 0) {
						sb.append(message.substring(0, i));
					}
				}
				
				// Once the parameters are used up, nothing is appended for further placeholders.
				if (parameterIndex < parameters.length) {
					Object parameter = parameters[parameterIndex];
					
					sb.append(toString(parameter));
					
					parameterIndex++;
				}
				
			} else {
				// Ordinary characters are copied only after the builder exists, because before
				// that the prefix is copied in one piece.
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
	 * null is rendered as the text <null> instead of being dereferenced.
	 */
	protected String toString(Object object) {
		if (object == null) {
			return "<null>";
		}
		
		return object.toString();
	}
	
}
