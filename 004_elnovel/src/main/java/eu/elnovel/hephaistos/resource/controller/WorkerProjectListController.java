/*
 * Lists the projects of the worker held as container in the context, with one row per
 * ProjectWorker assignment. queryObjects wraps each assignment in a ValueObject and adds derived
 * columns: project id and name, task count, summed estimated effort, activity effort split into
 * assigned and non-assigned, their total, and the earliest and latest activity dates. The form
 * title takes the worker's name, and no view, create or delete controller is named.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.server.controller.ListController;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkerProjectListController
	extends ListController
{
    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
		response.addParameter("formTitle", "form.title");
		Worker worker = (Worker) getContainer(context);
		response.addParameter("formTitleArg", worker.getLastAndFirstName());
    }

    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/ProjectsList.xml";
    }

    protected List<?> queryObjects(Context context)
    {
		List<ValueObject> result = new ArrayList<ValueObject>();
		Worker worker = (Worker) getContainer(context);
		// A worker with no projects object gets an empty list.
		WorkerProjects wProjects = worker.getProjects();

		if (wProjects != null)
		{
			for (ProjectWorker projectWorker : wProjects.getProject())
			{
				ValueObject vo = new ValueObject(projectWorker);
				// The row is added before its properties are set; it is the same object, so the
				// properties still show in the result.
				result.add(vo);
				vo.setProperty("projectId", projectWorker.getProject().getTaskId());
				vo.setProperty("projectName", projectWorker.getProject().getName());
				List<Task> tasks = projectWorker.getTasks().getTask();
				// estimatedEffort sums the tasks' estimates; for example, tasks of 2.5 and 4 give
				// 6.5.
				vo.setProperty("assignedTasks", new Integer(tasks.size()));
				double estimated = 0;
				for (Task task : tasks)
				{
					estimated += task.getEstimatedEffort();
				}
				vo.setProperty("estimatedEffort", new Double(estimated));
				
				double realizedOnWorkerTask = 0.0;
				double realizedOnOtherTask = 0.0;

				Date startDate = null;            		
				long startTime = 0;
				Date endDate = null;
				long endTime = 0;

				for (Activity activity : projectWorker.getActivities().getActivity())
				{
					// Effort counts as assigned when the task's getWorker() equals this
					// assignment's getTasks(), and as non-assigned otherwise. Example: 3 hours on
					// one of its own tasks and 2 on another gives assigned 3, non-assigned 2,
					// total 5.
					if (projectWorker.getTasks().equals(activity.getTask().getWorker()))
					{
						realizedOnWorkerTask += activity.getEffort();
					}
					else
					{
						realizedOnOtherTask += activity.getEffort();
					}
					Date date = activity.getDate();
					// Undated activities still add effort but do not affect the date range; if no
					// activity has a date, both dates stay null.
					if (date != null)
					{
						long time = date.getTime();
						// The first dated activity sets both ends, and later ones widen the range
						// by millisecond comparison. Example: times 10, 5 and 20 give start 5 and
						// end 20.
						if (startDate == null)
						{
							startDate = date;
							startTime = time;
							endDate = date;
							endTime = time;
						}
						else
						{
							if (startTime > time)
							{
								startTime = time;
								startDate = date;
							}
							if (endTime < time)
							{
								endTime = time;
								endDate = date;
							}
						}
					}
				}
				vo.setProperty("assignedEffort", new Double(realizedOnWorkerTask));
				vo.setProperty("nonAssignedEffort", new Double(realizedOnOtherTask));
				vo.setProperty("totalEffort", new Double(realizedOnWorkerTask + realizedOnOtherTask));
				
				vo.setProperty("startDate", startDate);
				vo.setProperty("endDate", endDate);
			}
			return result;
		}
		else
		{
			return result;
		}
    }

	/**
	 * None of the row actions has a controller class.
	 */
	protected String getViewActionClassName()
	{
		return null;
	}

	protected String getCreateActionClassName()
	{
		return null;
	}

	protected String getDeleteActionClassName()
	{
		return null;
	}
}
