/*
 * Base of validators: subclasses supply the boolean check, and the public validate methods record
 * a failure in a ValidationResult, using this validator's message.
 */
package eu.elnovel.gaia.validation;

public abstract class Validator
{
	private String message;
	
	public Validator()
	{
		
	}
	
	public Validator(String message)
	{
		setMessage(message);
	}
	
	public Validator(String property, String message)
	{
		this(null, property, message);
	}
	
	/**
	 * Example: role "order", property "date" and message "is required" give "order.date is
	 * required"; all three null give an empty message.
	 */
	public Validator(String role, String property, String message)
	{
		StringBuilder sb = new StringBuilder();
		if (role != null)
		{
			sb.append(role);
			if (property != null) sb.append(".");
		}
		if (property != null) sb.append(property);
		if (message != null)
		{
			if (sb.length() > 0) sb.append(" ");
			sb.append(message);
		}
		setMessage(sb.toString());
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void validate(Object value, ValidationResult result)
	{
		validate(value, null, result);
	}
	
	public void validate(Object value, Object container, ValidationResult result)
	{
		if (!validate(value))
		{
			// Without a container, the failing value itself becomes the error source.
			if (container == null) container = value;
			result.addError(container, getMessage());
		}
	}
	
	protected abstract boolean validate(Object value);
}
