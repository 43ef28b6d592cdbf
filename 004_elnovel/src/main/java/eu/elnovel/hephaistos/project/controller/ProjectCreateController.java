/*
 * Prepares the project edit form for creating a project rather than changing one. process builds a
 * new Project and a ProjectTimesheets linked to it, and stores both in the context's transaction.
 * It sets the project as the edited object before the inherited edit processing runs.
 * customizeDisplayFormResponse sets the create title, hides the 'edit' component and disables
 * estimated effort. The form id and the forwarding logic are the same as in ProjectEditController.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;

import java.io.Serializable;

/**
 * Creates a new Project.
 */
public class ProjectCreateController extends ProjectEditController
implements Serializable {

    /**
     * Creates a new <code>ProjectCreateController</code> instance.
     */
    public ProjectCreateController() {
    }

    /**
     * The superclass version is not called, so the task id prefix check from ProjectEditController
     * does not run here, and the estimated effort field is disabled directly instead.
     */
    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        response.addParameter("formTitle", "form.create.title");
        hideComponent("edit", response);
        disableComponent("estimatedEffortComponent", response);
    }

    /**
     * Executes the initial action / event for this <code>ProjectCreateController</code>.
     * @param request the application request specifying the action / event,
     *   along with any possible parameters.
     * @param context the controller context.
     * @return the application response specifying the view and the data model for display.
     */
    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectEditForm.xml";
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        //create a new Project and put it into context
        Transaction transaction = getTransaction(context);
        // The new project is stored and set as the context object before super.process runs, so
        // later steps such as save in ProjectEditController read it back through getObject.
        Project object = new Project();
        transaction.store(object);
        setObject(object, context);
        // Every new project gets its own ProjectTimesheets, whose back reference is set before it
        // is stored in the same transaction as the project.
        ProjectTimesheets timesheets = new ProjectTimesheets();
        timesheets.setProject(object);
        transaction.store(timesheets);
        return super.process(request, context);
    }
}
