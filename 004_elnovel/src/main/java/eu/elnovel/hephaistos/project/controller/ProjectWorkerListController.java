/*
 * Lists the workers assigned to a project and routes create, edit, view and delete to the
 * project-worker controllers by class name. process stores the project as the container, and
 * createContextForForward copies it into every forwarded controller's context. After a forwarded
 * action succeeds, success reloads the project in the parent context so the list shows the change.
 * Creating is disabled unless the user is an enterprise manager.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.server.controller.ListController;

import java.io.Serializable;
import java.util.List;

public class ProjectWorkerListController extends ListController implements Serializable {

    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        // Taken from getProject rather than the container, so forwarded controllers get the same
        // project process used.
        Project project = getProject(currentContext);
        setContainer(project, newContext);
        return newContext;
    }

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        Project project = (Project) getContainer(context);
        response.addParameter("formTitle", "form.title");
        response.addParameter("formTitleArg", project.getName());
        if (!isEnterpriseManager(context)) {
            disableComponent("create", response);
        }
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    protected String getCreateActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectWorkerCreateController";
    }

    protected String getDeleteActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectWorkerDeleteController";
    }

    protected String getEditActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectWorkerEditController";
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectWorkerList.xml";
    }

    protected String getViewActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectWorkerViewController";
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Project project = getProject(context);
        setContainer(project, context);
        return super.process(request, context);
    }

    protected List<?> queryObjects(Context context) {
        Project project = getProject(context);
        // Rows are the project's own projectWorker collection, neither copied nor sorted.
        return project.getProjectWorker();
    }

    protected ApplicationResponse success(ApplicationResponse response, Context context) {
        // The project is reloaded in the parent context and stored back as its container,
        // replacing the instance held before the forwarded create, edit or delete.
        Context myContext = context.getParentContext();
        Project project = getProject(myContext);
        project = (Project) reload(project, myContext);
        setContainer(project, myContext);
        return super.success(response, context);
    }
}
