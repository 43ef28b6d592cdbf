/*
 * Unchecked exception carrying a ValidationResult, returned by getErrors; its own message is
 * always empty.
 */
package eu.elnovel.gaia.validation;

public class ValidationException extends RuntimeException
{
	private ValidationResult result = null;
	
	public ValidationException(ValidationResult result)
	{
		super("");
		this.result = result;
	}
	
	public ValidationResult getErrors()
	{
		return result;
	}
}
