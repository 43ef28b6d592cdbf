/*
 * Lists the tasks of one project worker, with the ProjectWorker as container. createQuery returns
 * null, and queryObjects fills the list from the worker's task collection. Forwarded controllers
 * receive the project derived from that worker as their container, not the worker itself.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.task.controller.TaskListController;
import eu.elnovel.hephaistos.task.controller.TaskQuery;

import java.util.List;

public class ProjectWorkerTaskListController extends TaskListController {

    protected Context createContextForForward(ApplicationRequest request, Controller targetController,
            Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        // getProject is given the container, so the project is derived from the ProjectWorker.
        Project project = getProject(getContainer(currentContext));
        setContainer(project, newContext);
        return newContext;
    }

    protected TaskQuery createQuery(Context context) {
        return null;
    }

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        ProjectWorker projectWorker = (ProjectWorker) getContainer(context);
        response.addParameter("formTitle", "form.projectworker.title");
        response.addParameter("formTitleArg", projectWorker.getWorker().getWorker().getLastAndFirstName());
        // Unlike the view controllers, only the project-manager check is made here; enterprise
        // managers are not exempt.
        if (!isProjectManager(projectWorker, context)) {
            disableComponent("edit", response);
        }
        hideComponent("project", response);
        hideComponent("worker", response);
    }

    protected List<?> queryObjects(Context context) {
        ProjectWorker worker = (ProjectWorker) getContainer(context);
        return worker.getTasks().getTask();
    }
}
