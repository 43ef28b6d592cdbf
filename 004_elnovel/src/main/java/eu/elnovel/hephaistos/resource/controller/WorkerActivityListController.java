/*
 * Lists every activity a worker has booked, gathered from all of the worker's project memberships
 * and sorted so the newest comes first. The worker is the container in the context. The title
 * names the worker, and the worker column is hidden because every row belongs to that worker.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.task.controller.ActivityHelper;
import eu.elnovel.hephaistos.task.controller.ActivityListController;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities a worker booked in all projects, newest first.
 */
public class WorkerActivityListController
	extends ActivityListController
{
    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
		Worker worker = (Worker) getContainer(context);
		response.addParameter("formTitle", "form.worker.title");
		response.addParameter("formTitleArg", worker.getLastAndFirstName());
		hideComponent("worker", response);
    }

    protected List<?> queryObjects(Context context)
    {
		List<Activity> result = new ArrayList<Activity>();
		// The container is reloaded through the context before its memberships and activities are
		// walked.
		Worker worker = (Worker) reload(getContainer(context), context);
		WorkerProjects wProjects = worker.getProjects();
		// A worker without a projects holder yields an empty list.
		if (wProjects != null)
		{
			for (ProjectWorker projectWorker : wProjects.getProject())
			{
				// Activities from all memberships are merged into one list before sorting, so the
				// date order runs across projects.
				result.addAll(projectWorker.getActivities().getActivity());
			}
		}
		ActivityHelper.sortByDateReverse(result);
		return result;
    }
}
