/*
 * Changes the logged-in worker's password through a form with three fields. process puts a
 * "changePassword" value object with blank fields in the context. On "ok", forward checks that the
 * old password matches the stored one, that the new one is not empty and that it equals the
 * confirmation, and then stores it in a transaction. Only the first failed check sets a flag in
 * the context under its error key, and the form is shown again. When the form is shown,
 * customizeDisplayFormResponse turns each flag into a validation error on its field and then
 * removes it.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.HephaistosController;

import java.io.Serializable;

/**
 * Changes the password of the logged-in worker. The form's password fields
 * send encrypted values, which are compared and stored as they come.
 */
public class ChangePasswordController
	extends HephaistosController implements Serializable
{
	/**
	 * Property names of the value object, which are also the field names that errors are attached
	 * to.
	 */
	private static final String OLD_PASSWORD = "oldPassword";
	private static final String NEW_PASSWORD = "newPassword";
	private static final String CONFIRM_PASSWORD = "confirmPassword";

	/**
	 * Each key is both the name of the context flag and the message of the validation error.
	 */
	private static final String ERR_PASSWORD_INVALID = "error.password";
	private static final String ERR_PASSWORD_EMPTY = "error.password.empty";
	private static final String ERR_PASSWORD_CONFIRM = "error.password.confirm";

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context)
    {
    	addError(OLD_PASSWORD, ERR_PASSWORD_INVALID, response, context);
    	addError(NEW_PASSWORD, ERR_PASSWORD_EMPTY, response, context);
    	addError(CONFIRM_PASSWORD, ERR_PASSWORD_CONFIRM, response, context);
    }

    /**
     * The error is reported only when the flag is Boolean.TRUE. Removing it afterwards keeps a
     * later display of the form from repeating an error that is already fixed.
     */
    private void addError(String source, String error, ApplicationResponse response, Context context)
    {
    	if (Boolean.TRUE.equals(context.getValue(error)))
    	{
    		addValidationError(source, error, response);
    		context.removeValue(error);
    	}
    }

    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/ChangePasswordForm.xml";
    }

    protected ApplicationResponse process(ApplicationRequest request, Context context)
    {
    	ValueObject object = new ValueObject();
    	object.setClassName("changePassword");
    	object.setProperty(OLD_PASSWORD, "");
    	object.setProperty(NEW_PASSWORD, "");
    	object.setProperty(CONFIRM_PASSWORD, "");
    	setObject(object, context);
    	return super.process(request, context);
    }

    protected ApplicationResponse forward(ApplicationRequest request, Context context)
    {
    	// Any action other than "ok", such as a cancel, is handled by the superclass.
    	if (!"ok".equals(request.getAction()))
    	{
    		return super.forward(request, context);
    	}
    	ValueObject clientObject = (ValueObject) request.getData();
    	String newPassword = (String) clientObject.getProperty(NEW_PASSWORD);
    	Worker worker = getCurrentUser(context);
    	// The old password from the form is compared as sent with the stored value. The checks run
    	// in order (old, empty, confirmation), so only one flag is set per request.
    	if (!Objects.equals(clientObject.getProperty(OLD_PASSWORD), worker.getPassword()))
    	{
    		context.setValue(ERR_PASSWORD_INVALID, Boolean.TRUE);
    	}
    	else if (Objects.isEmpty(newPassword))
    	{
    		context.setValue(ERR_PASSWORD_EMPTY, Boolean.TRUE);
    	}
    	else if (!newPassword.equals(clientObject.getProperty(CONFIRM_PASSWORD)))
    	{
    		context.setValue(ERR_PASSWORD_CONFIRM, Boolean.TRUE);
    	}
    	else
    	{
    		Transaction transaction = getTransaction(context);
    		// The new password is set on the worker loaded in this transaction, not on the
    		// current-user object taken from the context.
    		worker = (Worker) transaction.load(worker.getId());
    		worker.setPassword(newPassword);
    		transaction.store(worker);
    		ApplicationResponse response = commitTransaction(context);
    		if (response != null)
    		{
    			return response;
    		}
    		return returnSuccess(new ApplicationResponse(), context);
    	}
    	// Reached only when a check failed; the form is shown again, and the flag set above
    	// becomes its error.
    	return displayForm(context);
    }
}
