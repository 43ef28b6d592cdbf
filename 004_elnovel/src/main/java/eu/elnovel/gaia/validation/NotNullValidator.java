/*
 * Validator that fails only on null; getInstance returns one shared instance, so setMessage on it
 * affects every caller.
 */
package eu.elnovel.gaia.validation;

public class NotNullValidator extends Validator
{
	private static NotNullValidator instance = new NotNullValidator();
	
	public static NotNullValidator getInstance()
	{
		return instance;
	}
	
	protected boolean validate(Object value)
	{
		if (value == null) return false; 
		return true;
	}
	
	public NotNullValidator()
	{
		
	}
}
