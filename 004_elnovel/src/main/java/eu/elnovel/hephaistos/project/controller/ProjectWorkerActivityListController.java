/*
 * Lists the activities of one project worker, newest first. The ProjectWorker is the container in
 * the context, and createContextForForward copies it into the context of any forwarded controller
 * so the target works with the same worker. Creating is hidden, and so is the worker column, since
 * every row belongs to this worker.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.task.controller.ActivityHelper;
import eu.elnovel.hephaistos.task.controller.ActivityListController;
import eu.elnovel.hephaistos.task.entity.Activity;

import java.util.ArrayList;
import java.util.List;

public class ProjectWorkerActivityListController extends ActivityListController {

    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        ProjectWorker worker = (ProjectWorker) getContainer(currentContext);
        setContainer(worker, newContext);
        return newContext;
    }

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        ProjectWorker worker = (ProjectWorker) getContainer(context);
        response.addParameter("formTitle", "form.projectworker.title");
        // The title names the person through the ProjectWorker to WorkerProjects to Worker chain.
        response.addParameter("formTitleArg", worker.getWorker().getWorker().getLastAndFirstName());
        hideComponent("create", response);
        hideComponent("worker", response);
    }

    protected List<?> queryObjects(Context context) {
        ProjectWorker worker = (ProjectWorker) getContainer(context);
        List<Activity> activities = worker.getActivities().getActivity();
        // Sorting works on a copy, so the list returned by getActivity keeps its order; lists of
        // zero or one element are returned as they are.
        if (activities.size() > 1) {
            activities = new ArrayList<>(activities);
            ActivityHelper.sortByDateReverse(activities);
        }
        return activities;
    }
}
