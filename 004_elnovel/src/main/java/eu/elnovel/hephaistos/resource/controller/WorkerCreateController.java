/*
 * Creates a worker through the worker edit form. process builds a new worker with empty projects
 * and timesheets holders, stores all three in the context's transaction, and passes the worker to
 * the edit controller as the form's object. The form hides the reset-password control and shows
 * the create title. On save, a worker that has a login but no password gets the encrypted login as
 * its password before the edit controller saves.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.resource.entity.WorkerTimesheets;

import java.io.Serializable;

/**
 * Creates a worker with its WorkerProjects and WorkerTimesheets, as the
 * database seeds the Administrator. A worker with a login and no password
 * gets the login as password, as a password reset does.
 */
public class WorkerCreateController
	extends WorkerEditController implements Serializable
{
	protected void customizeDisplayFormResponse(ApplicationResponse response,
		Context context)
	{
		super.customizeDisplayFormResponse(response, context);
		hideComponent("resetPassword", response);
		response.addParameter("formTitle", "form.create.title");
	}

    public ApplicationResponse process(ApplicationRequest request,
    	Context context)
    {
    	Transaction transaction = getTransaction(context);
    	Worker worker = new Worker();
    	WorkerProjects projects = new WorkerProjects();
    	worker.setProjects(projects);
    	WorkerTimesheets timesheets = new WorkerTimesheets();
    	worker.setTimesheets(timesheets);
    	// The worker and both holders are stored in the transaction before the form is shown, so
    	// they are saved together with the form's values.
    	transaction.store(worker);
    	transaction.store(projects);
    	transaction.store(timesheets);
    	setObject(worker, context);
    	return super.process(request, context);
    }

	protected ApplicationResponse save(ApplicationRequest request, Context context)
	{
		Worker worker = (Worker) getObject(context);
		String login = worker.getLogin();
		// Example: login "abc" with no password gets encryptPassword("abc"). An empty login leaves
		// the password null, and a password that was entered is kept.
		if (worker.getPassword() == null && !Objects.isEmpty(login))
		{
			worker.setPassword(Application.encryptPassword(login));
		}
		return super.save(request, context);
	}
}
