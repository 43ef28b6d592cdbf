/*
 * List of validation errors; addError builds one from source and message, appends it, and returns
 * it.
 */
package eu.elnovel.gaia.validation;

import java.util.ArrayList;

public class ValidationResult extends ArrayList<ValidationError>
{
	public ValidationError addError(Object source, String message)
	{
		ValidationError error = new ValidationError(source, message);
		this.add(error);
		return error;
	}
}
