/*
 * Edits a Worker through a form and checks the data before saving. When the current user is an
 * enterprise manager and the worker has a login, save rejects a login that a different stored
 * worker already uses, and rejects more than 8 workers with logins. Clearing the
 * enterprise-manager flag is refused when no other worker holds it. Each failure sets a Boolean
 * flag in the Context and redisplays the form; customizeDisplayFormResponse then turns each flag
 * into a validation error and removes it. process sets IS_ENTERPRISE, which save reads later, and
 * resetPassword derives the password from the login.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.hephaistos.resource.entity.Sex;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.EditController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkerEditController
	extends EditController implements Serializable
{
	/** Name of the property which specify whether a worker is an enterprise manager. */
	private static final String IS_ENTERPRISE = "isEnterprise";

	/**
	 * Each of these constants serves both as the Context flag name and as the message key of the
	 * validation error shown for it.
	 */
	private static final String LOGIN_DUPLICITY = "error.loginDuplicity";

	private static final String TOO_MUCH_WORKERS = "error.tooMuchWorkers";

	private static final String NO_ENTERPRISE_MANAGER = "error.noEnterpriseManager";

	protected void customizeDisplayFormResponse(ApplicationResponse response,
		Context context)
   	{
		super.customizeDisplayFormResponse(response, context);
		// A flag is removed as soon as it is reported, so its error appears only on the redisplay
		// that follows the failed save.
		Boolean b = (Boolean) context.getValue(LOGIN_DUPLICITY);
		if (Boolean.TRUE.equals(b))
		{
	    	   context.removeValue(LOGIN_DUPLICITY);
			super.addValidationError("login", LOGIN_DUPLICITY, response);
		}
		b = (Boolean) context.getValue(TOO_MUCH_WORKERS);
		if (Boolean.TRUE.equals(b))
    	{
    		context.removeValue(TOO_MUCH_WORKERS);
    		super.addValidationError(null, TOO_MUCH_WORKERS, response);
    	}		
		b = (Boolean) context.getValue(NO_ENTERPRISE_MANAGER);
		if (Boolean.TRUE.equals(b))
    	{
    		context.removeValue(NO_ENTERPRISE_MANAGER);
    		super.addValidationError("enterpriseManager", NO_ENTERPRISE_MANAGER, response);
    	}		

		// The edit form shows none of the worker's related lists; those are opened from the view
		// form.
		hideComponent("projects", response);
		hideComponent("tasks", response);
		hideComponent("activities", response);
		hideComponent("timesheets", response);
		// Users who are not enterprise managers still get the form, but cannot reset the password
		// or change identity, hours or manager fields.
		if (!isEnterpriseManager(context))
		{
	    	   disableComponent("resetPassword", response);
	    	   
	    	   disableComponent("firstNameComponent", response);
	    	   disableComponent("lastNameComponent", response);
	    	   disableComponent("sexComponent", response);
	    	   disableComponent("loginComponent", response);
	    	   disableComponent("dailyWorkingHoursComponent", response);
	    	   disableComponent("enterpriseManagerComponent", response);

	    	   disableComponent("topManagerComponent", response);
		}
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context)
    {
    	String action = request.getAction();
    	if ("resetPassword".equals(action))
    	{
    		// Resetting only changes the in-memory worker and redisplays the form; nothing is
    		// stored until save. An empty login clears the password; otherwise the password
    		// becomes the encrypted login.
    		Worker worker =(Worker) getObject(context);
    		String login = worker.getLogin(); 
    		if (Objects.isEmpty(login))
    		{
    			worker.setPassword(null);
    		}
    		else
    		{
    			worker.setPassword(Application.encryptPassword(login));
    		}
	    	return displayForm(context);
    	}
    	return super.forward(request, context);
    }

    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/WorkerForm.xml";
    }

    protected boolean isEnterpriseManager(Context context)
    {
    	return super.isEnterpriseManager(context);
    }

    public ApplicationResponse process(ApplicationRequest request,
    	Context context)
    {
    	// IS_ENTERPRISE is set only when the loaded worker is a manager and is never cleared here,
    	// so save sees it for the rest of this context.
    	Worker worker = (Worker) getObject(context);
    	if (worker.isEnterpriseManager())
    	{
    		context.setValue(IS_ENTERPRISE, Boolean.TRUE);
    	}
    	return super.process(request, context);
    }

	protected List<Object> getObjectsForListModel(String listModelId, Context context)
	{
		// Only the Sex list model gets values, MALE then FEMALE; any other id gets an empty,
		// unmodifiable list.
		if ("eu.elnovel.hephaistos.resource.entity.Sex".equals(listModelId))
		{
			List<Object> list = new ArrayList<Object>();
			list.add(Sex.MALE);
			list.add(Sex.FEMALE);
			return list;
		}
		return Collections.emptyList();
	}

	protected ApplicationResponse save(ApplicationRequest request, Context context) 
	{
    	Worker editedWorker = (Worker) getObject(context);
    	// Login checks run only for enterprise managers saving a worker with a non-empty login.
    	if (isEnterpriseManager(context))
    	{
	    	String editedWorkerLogin = editedWorker.getLogin();
	    	if (!Objects.isEmpty(editedWorkerLogin))
	    	{
	    		// active counts every stored worker with a non-empty login, the edited worker
	    		// included when it is already stored.
	    		int active = 0;
	    	    List<Worker> workers = WorkerHelper.getAllWorkers(context);
	        	for (Worker worker : workers)
	        	{
	        		String login = worker.getLogin();
	        		if (!Objects.isEmpty(login))
	        		{
	        			active++;
	        			// A duplicate is a stored worker with the same login that Objects.equals
	        			// does not treat as the edited worker; the first match stops the save.
	        			if (editedWorkerLogin.equals(login) && !Objects.equals(editedWorker, worker))
	        			{
	        				context.setValue(LOGIN_DUPLICITY, Boolean.TRUE);
	        				return displayForm(context);
	        			}
	        			
	        		}
	        	}
	        	// A new worker has no id and is not yet in the stored list, so it is counted here.
	        	// Example: 8 stored workers with logins plus a new one gives 9, which is over 8
	        	// and rejected; editing one of those 8 gives 8, which passes.
	        	if (editedWorker.getId() == null && !Objects.isEmpty(editedWorker.getLogin()))
	        	{
	        		// prepared to create a new Worker with login
	        		active++;
	        	}
	        	if (active > 8)
	        	{
	        		context.setValue(TOO_MUCH_WORKERS, Boolean.TRUE);
    				return displayForm(context);
	        	}
	    	}
    	}
    	
    	// This check applies only when the worker was a manager and the flag is now cleared. The
    	// loop stops at the first other manager found, so count is 0 or 1.
    	if (context.getValue(IS_ENTERPRISE) != null)
    	{
    		if (!editedWorker.isEnterpriseManager())
			{
				int count = 0;
	    	    List<Worker> workers = WorkerHelper.getAllWorkers(context);
	        	for (Worker worker : workers)
	        	{
    				if (worker.isEnterpriseManager() && !worker.getId().equals(editedWorker.getId()))
    				{
    					count++;
    					break;
    				}
	        	}
	        	if (count == 0)
	        	{
	        		context.setValue(NO_ENTERPRISE_MANAGER, Boolean.TRUE);
    				return displayForm(context);
	        	}
			}
    	}
		// All checks passed, so the base class performs the save.
		return super.save(request, context);
	}

}
