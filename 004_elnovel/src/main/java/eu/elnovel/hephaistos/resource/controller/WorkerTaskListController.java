/*
 * Lists every task assigned to the container worker, joining each ProjectWorker's task list in
 * project order. createQuery returns null; queryObjects reads the tasks from the worker's objects
 * instead of running a query. The worker column is hidden, and the title carries the worker's
 * name.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.task.controller.TaskListController;
import eu.elnovel.hephaistos.task.controller.TaskQuery;
import eu.elnovel.hephaistos.task.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class WorkerTaskListController
	extends TaskListController
{
    protected TaskQuery createQuery(Context context)
    {
		return null;
	}

	protected void customizeDisplayFormResponse(ApplicationResponse response,
        Context context)
	{
		super.customizeDisplayFormResponse(response, context);
		response.addParameter("formTitle", "form.worker.title");
		Worker worker = (Worker) getContainer(context);
		response.addParameter("formTitleArg", worker.getLastAndFirstName());
		hideComponent("worker", response);
		// no project to put a new task in
		hideComponent("create", response);
	}

    protected List<?> queryObjects(Context context)
    {
		List<Task> result = new ArrayList<Task>();
		Worker worker = (Worker) getContainer(context);
		// A worker with no projects object gets an empty list, not null.
		WorkerProjects wProjects = worker.getProjects();

		if (wProjects != null)
		{
			for (ProjectWorker projectWorker : wProjects.getProject())
			{
				result.addAll(projectWorker.getTasks().getTask());
			}
			return result;
		}
		else
		{
			return result;
		}
	}
}
