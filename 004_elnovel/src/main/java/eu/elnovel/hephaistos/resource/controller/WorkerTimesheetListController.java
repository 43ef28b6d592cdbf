/*
 * Lists the timesheets of one worker. process copies the worker from the "object" context key into
 * WORKER before delegating. customizeDisplayFormResponse and queryObjects read only WORKER, so
 * both need process to have run first. The worker column is hidden, and the title carries the
 * worker's name.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerTimesheets;

import java.util.Collections;
import java.util.List;

public class WorkerTimesheetListController
	extends TimesheetListController
{
    /**
     * A context key separate from "object", under which this controller keeps the worker whose
     * timesheets are listed.
     */
    private static final String WORKER = "worker-for-timesheets";

    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
    	hideComponent("worker", response);
    	response.addParameter("formTitle", "form.worker.title");
		Worker worker = (Worker) context.getValue(WORKER);
		response.addParameter("formTitleArg", worker.getLastAndFirstName());
    }

    public ApplicationResponse process(ApplicationRequest request, Context context)
    {
    	Worker worker =(Worker) context.getValue("object");
    	context.setValue(WORKER, worker);
        return super.process(request, context);
    }

    protected List<?> queryObjects(Context context)
    {
		Worker worker = (Worker) context.getValue(WORKER);
		WorkerTimesheets timesheets = worker.getTimesheets(); 
		// No timesheets object gives an empty, unmodifiable list. Otherwise the list from
		// getTimesheet is returned as it is.
		if (timesheets == null)
		{
			return Collections.emptyList();
		}
		return timesheets.getTimesheet();
    }
}
