/*
 * Narrows the inherited managed-by-me task list to tasks whose isFinished() is false. It hides the
 * "finished" component, since every listed task is unfinished, and sets its own form title key.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.task.entity.Task;

/**
 * Controller to display unfinished project tasks being managed by current user.
 */
public class UnfinishedManagedByMeTaskListController extends AllManagedByMeTaskListController {

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        hideComponent("finished", response);
        response.addParameter("formTitle", "form.managedByMe.unfinished.title");
    }

    @Override
    protected boolean matches(Task task) {
        return !task.isFinished();
    }

}
