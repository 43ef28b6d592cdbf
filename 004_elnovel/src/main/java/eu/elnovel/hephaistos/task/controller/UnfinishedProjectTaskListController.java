/*
 * Lists the unfinished leaf tasks of the project held as the context container. createQuery
 * returns null, and queryObjects instead reloads the project and walks its subtask tree
 * depth-first. The form title carries the project's id and name. Forwarded contexts keep the same
 * project as their container.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.task.entity.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller to display unfinished tasks of a project.
 */
public class UnfinishedProjectTaskListController extends TaskListController {

    @Override
    protected Context createContextForForward(ApplicationRequest request,
            Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController,
                currentContext);
        // Forwarded contexts keep the project as their container.
        setContainer(getContainer(currentContext), newContext);
        return newContext;
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        response.addParameter("formTitle", "form.unfinished.title");
        Project project = (Project) getContainer(context);
        // The project's id and name are passed as the argument for the title key.
        response.addParameter("formTitleArg", project.getProjectIdAndName());
        hideComponent("finished", response);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskList.xml";
    }

    @Override
    protected TaskQuery createQuery(Context context) {
        // tasks are collected in queryObjects instead
        return null;
    }

    @Override
    protected List<?> queryObjects(Context context) {
        // return list of unfinished project tasks
        Project project = (Project) getContainer(context);
        // Reloads the project so the tree walked below reflects its current stored state.
        project = (Project) reload(project, context);
        List<Task> result = new ArrayList<>();
        queryTask(project, result);
        return result;
    }

    /**
     * Query for unfinished non-container tasks recursively.
     */
    private void queryTask(Task task, List<Task> list) {
        // A task with subtasks is never listed itself, only its descendants, in getSubtask order.
        // Example: a project with A (subtasks A1 finished, A2 open) and an open B without subtasks
        // yields [A2, B].
        List<Task> subtasks = task.getSubtask();
        if (!subtasks.isEmpty()) {
            // container task
            for (Task t : subtasks) {
                queryTask(t, list);
            }
            return;
        }
        // leaf task
        // ignore projects (no leaf task)
        if ((!(task instanceof Project)) && (!task.isFinished())) {
            // unfinished task
            list.add((task));
        }
    }

}
