/*
 * Starts the creation of a project activity type. A new ProjectActivityType becomes the context's
 * object, and the inherited edit flow builds the form. The activity is then attached to the
 * current project, and both are stored in the transaction. Form layout and save validation come
 * from ProjectActivityTypeEditController; only the title differs.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;

import java.io.Serializable;

public class ProjectActivityTypeCreateController
        extends ProjectActivityTypeEditController implements Serializable {

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response,
            Context context) {
        // Does not call the parent version, so no formTitleArg is added, since the new activity
        // has no name to show.
        response.addParameter("formTitle", "form.create.title");
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request,
            Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectActivityTypeForm.xml";
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request,
            Context context) {
        ProjectActivityType activity = new ProjectActivityType();
        // Set before super.process so that the inherited processing works on the new activity.
        setObject(activity, context);
        ApplicationResponse response = super.process(request, context);
        Project project = getProject(context);
        project.addProjectActivityType(activity);
        Transaction transaction = getTransaction(context);
        transaction.store(project);
        transaction.store(activity);
        return response;
    }
}
