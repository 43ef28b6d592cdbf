/*
 * Shows one project worker read-only and routes to its task and activity lists. forward maps the
 * short actions "tasks" and "activities" to controller class names. createContextForForward makes
 * the viewed ProjectWorker the container of the new context, and that container is what
 * ProjectWorkerTaskListController and ProjectWorkerActivityListController cast to ProjectWorker.
 * Editing is disabled unless the user manages the project or is an enterprise manager.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.ViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectWorkerViewController extends ViewController implements Serializable {

    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        // The view object becomes the container of the forwarded context.
        setContainer(getObject(currentContext), newContext);
        return newContext;
    }

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        ProjectWorker projectWorker = (ProjectWorker) getObject(context);
        response.addParameter("formTitleArg", projectWorker.getWorker().getWorker().getLastAndFirstName());
        if (!isProjectManager(projectWorker, context) && !isEnterpriseManager(context)) {
            disableComponent("edit", response);
        }
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        String action = request.getAction();
        // Other actions, such as edit, are passed to the inherited forward unchanged.
        if ("tasks".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.project.controller.ProjectWorkerTaskListController");
        } else if ("activities".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.project.controller.ProjectWorkerActivityListController");
        }
        return super.forward(request, context);
    }

    protected String getEditActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectWorkerEditController";
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectWorkerForm.xml";
    }

    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        // One-item list holding the linked worker, so the form's worker selector shows only this
        // person.
        if ("eu.elnovel.hephaistos.resource.entity.Worker".equals(listModelId)) {
            List<Worker> result = new ArrayList<>(1);
            ProjectWorker worker = (ProjectWorker) getObject(context);
            result.add(worker.getWorker().getWorker());
            return result;
        }
        return super.getObjectsForListModel(listModelId, context);
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }

}
