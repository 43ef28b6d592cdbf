package eu.elnovel.gaia.validation;

/**
 * One failed validation: the object (or field name) that failed and the message telling why.
 */
public class ValidationError
{
	private Object source;
	private String message;
	
	private ValidationError()
	{
		
	}
	
	public ValidationError(Object source, String message)
	{
		this.source = source;
		this.message = message;
	}
	
	public Object getSource()
	{
		return source;
	}
	
	public String getMessage()
	{
		return message;
	}
}
