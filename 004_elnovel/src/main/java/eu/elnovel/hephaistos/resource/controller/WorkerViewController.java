/*
 * Read-only worker form that uses the same form definition as the edit controller. forward maps
 * the projects, tasks, activities and timesheets actions to the worker list controllers.
 * createContextForForward passes the viewed worker on to them. Edit is disabled unless users are
 * viewing their own record or are enterprise managers, and the reset-password button is always
 * hidden.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.ViewController;

import java.io.Serializable;

public class WorkerViewController
	extends ViewController implements Serializable
{
	/** 
	 * Creates the new Context object which is used on forward to another Controller.
	 * The new context object is filled with the Object shown by the current operation
	 * (<b>View</b>), set both as the object and as the container.
	 */
	protected Context createContextForForward(ApplicationRequest request, 
		Controller targetController, Context currentContext)
	{
		Context newContext = super.createContextForForward(request, targetController, currentContext);
		Object object = getObject(currentContext);
		setObject(object, newContext);
		// The project and task list controllers read the worker back through getContainer.
		setContainer(object, newContext);
        return newContext;
	}

    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
    	Worker worker = (Worker) getObject(context);
    	Long userId = getCurrentUserId(context);
    	// Example: user 7 viewing worker 7 may edit; user 7 viewing worker 9 may edit only as an
    	// enterprise manager.
    	if (!userId.equals(worker.getId()) && !isEnterpriseManager(context))
    	{
    		disableComponent("edit", response);
    	}
    	hideComponent("resetPassword", response);
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context)
    {
    	// Short action names become fully qualified list controller class names before delegating;
    	// any other action passes through unchanged.
    	String action = request.getAction();
    	if ("projects".equals(action))
    	{
	    	 request.setAction("eu.elnovel.hephaistos.resource.controller.WorkerProjectListController");
    	}
    	else
    	if ("tasks".equals(action))
    	{
    		request.setAction("eu.elnovel.hephaistos.resource.controller.WorkerTaskListController");
    	}
    	else
    	if ("activities".equals(action))
    	{
    		request.setAction("eu.elnovel.hephaistos.resource.controller.WorkerActivityListController");
    	}    	
    	else
    	if ("timesheets".equals(action))
    	{
    		request.setAction("eu.elnovel.hephaistos.resource.controller.WorkerTimesheetListController");
    	}
    	return super.forward(request, context);
    }

	protected String getEditActionClassName()
	{
    	return "eu.elnovel.hephaistos.resource.controller.WorkerEditController";
	}

    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/WorkerForm.xml";
    }

    public ApplicationResponse process(ApplicationRequest request, Context context)
    {
    	return super.process(request, context);
    }

}
