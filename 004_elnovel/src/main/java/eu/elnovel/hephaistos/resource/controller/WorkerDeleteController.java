/*
 * Deletes a worker together with its projects and timesheets holders. The delete is refused with
 * an "error.delete" failure when the user is not an enterprise manager, when the worker is the
 * only enterprise manager, or when it still has a project membership or a timesheet. Otherwise all
 * three objects are deleted and the transaction is committed.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.resource.entity.WorkerTimesheets;
import eu.elnovel.hephaistos.server.controller.HephaistosController;

import java.io.Serializable;

/**
 * Deletes the selected worker with its WorkerProjects and WorkerTimesheets.
 * Only an enterprise manager deletes, only a worker who is in no project and
 * has no timesheet, and never the last enterprise manager (as WorkerEditController
 * keeps one).
 */
public class WorkerDeleteController
	extends HephaistosController implements Serializable
{
    protected String getFormId(Context context)
    {
    	return null;
    }

    public ApplicationResponse process(ApplicationRequest request, Context context)
    {
    	Transaction transaction = getTransaction(context);
    	Worker worker = (Worker) getObject(context);
    	WorkerProjects projects = worker.getProjects();
    	WorkerTimesheets timesheets = worker.getTimesheets();
    	// A null projects or timesheets holder counts as empty and does not block the delete.
    	if (!isEnterpriseManager(context) || isLastEnterpriseManager(worker, context)
    		|| (projects != null && !projects.getProject().isEmpty())
    		|| (timesheets != null && !timesheets.getTimesheet().isEmpty()))
    	{
    		ApplicationResponse response = returnFailure(null, context);
    		addValidationError(null, "error.delete", response);
    		return response;
    	}
    	transaction.delete(projects);
    	transaction.delete(timesheets);
    	transaction.delete(worker);
    	ApplicationResponse response = commitTransaction(context);
    	if (response != null)
    	{
    		return response;
    	}
    	return returnSuccess(new ApplicationResponse(), context);
    }

    /**
     * Returns false as soon as any other enterprise manager exists; if none does, the result is
     * whether this worker is one. Example: with A a manager and B not, deleting A returns true and
     * is refused, while deleting B returns false.
     */
    private boolean isLastEnterpriseManager(Worker worker, Context context)
    {
    	for (Worker other : WorkerHelper.getAllWorkers(context))
    	{
    		if (other.isEnterpriseManager() && !other.equals(worker))
    		{
    			return false;
    		}
    	}
    	return worker.isEnterpriseManager();
    }
}
