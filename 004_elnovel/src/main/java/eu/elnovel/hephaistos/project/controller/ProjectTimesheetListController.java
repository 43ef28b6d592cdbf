/*
 * Lists the timesheets of one project. process resolves the project with getProject and stores it
 * under a private context key before running the inherited list flow; queryObjects and
 * customizeDisplayFormResponse read it back from that key, so they depend on process having run
 * first.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.resource.controller.TimesheetListController;

import java.util.Collections;
import java.util.List;

public class ProjectTimesheetListController extends TimesheetListController {

    /**
     * Context key that carries the project from process to the other two methods, which cast the
     * stored value back to Project.
     */
    private static final String PROJECT = "-project-";

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        // The project column is hidden because every row belongs to the same project, which is
        // named in the title instead.
        hideComponent("project", response);
        response.addParameter("formTitle", "form.project.title");
        Project project = (Project) context.getValue(PROJECT);
        response.addParameter("formTitleArg", project.getName());
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Project project = getProject(context);
        context.setValue(PROJECT, project);
        return super.process(request, context);
    }

    protected List<?> queryObjects(Context context) {
        Project project = (Project) context.getValue(PROJECT);
        ProjectTimesheets timesheets = project.getTimesheets();
        // A project with no timesheets container yields an empty list, not null.
        if (timesheets == null) {
            return Collections.emptyList();
        }
        return timesheets.getTimesheet();
    }
}
