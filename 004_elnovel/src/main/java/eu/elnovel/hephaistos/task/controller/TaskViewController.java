/*
 * Shows one task taken from the context object and decides what the user may do with it.
 * customizeDisplayFormResponse hides the dependency and history controls for everyone and disables
 * other actions based on the user's role on the task. forward rewrites three action names to
 * controller class names before the superclass forwards. Forwarded contexts get the task as their
 * container. Both success and failure reload the task held in the parent of the given context, so
 * it is refreshed whatever the outcome.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.server.controller.ViewController;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskConstraint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Controller for task view form.
 */
public class TaskViewController extends ViewController implements Serializable {

    @Override
    protected Context createContextForForward(ApplicationRequest request,
            Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController,
                currentContext);
        // The current object must be a Task, or this cast fails.
        Task task = (Task) getObject(currentContext);
        // Target controllers receive the viewed task as their container.
        setContainer(task, newContext);
        return newContext;
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        // make invisible
        hideComponent("addDependency", response);
        hideComponent("editDependency", response);
        hideComponent("removeDependency", response);
        hideComponent("history", response);
        Task task = (Task) getObject(context);
        // Users who are not project members can still view the task but cannot add activities or
        // notes.
        if (!isProjectMember(task, context)) {
            // not project member: disable
            disableComponent("addActivity", response);
            disableComponent("addNote", response);
        }
        // Editing requires at least one of the two roles. A plain member who is neither manager
        // nor team leader sees "edit" disabled.
        if (!isProjectManager(task, context) && !(isTeamLeader(task, context))) {
            // neither project manager nor team leader: disable
            disableComponent("edit", response);
        }
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        // customize forward actions
        String action = request.getAction();
        // Each of these three actions is replaced by a fully qualified controller class name
        // before the superclass forwards.
        if ("addActivity".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.task.controller.ActivityCreateController");
        } else if ("viewActivities".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.task.controller.ActivityListController");
        } else if ("addNote".equals(action)) {
            request.setAction("eu.elnovel.hephaistos.task.controller.TaskNoteCreateController");
        } else if ("history".equals(action)) {
        }
        return super.forward(request, context);
    }

    protected String getEditActionClassName() {
        return "eu.elnovel.hephaistos.task.controller.TaskEditController";
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskForm.xml";
    }

    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        // list models
        if ("eu.elnovel.hephaistos.project.entity.ProjectWorker".equals(listModelId)) {
            // Holds only the assigned worker, so the view offers no other choice. It stays empty
            // when nobody is assigned.
            List<ProjectWorker> list = new ArrayList<>(1);
            Task task = (Task) getObject(context);
            if (task.getWorker() != null) {
                // task has project worker assigned
                ProjectWorker projectWorker = task.getWorker().getWorker();
                list.add(projectWorker);
            }
            return list;
        } else if ("subtaskModel".equals(listModelId)) {
            // subtasks are not listed
            return new ArrayList<>();
        } else if ("constraints".equals(listModelId)) {
            // A task has at most one constraint, so this list has zero or one entry.
            List<TaskConstraint> list = new ArrayList<>();
            Task task = (Task) getObject(context);
            TaskConstraint constraint = task.getConstraint();
            if (constraint != null) {
                list.add(constraint);
            }
            return list;
        }
        // Any other list model id gets an empty list.
        return Collections.emptyList();
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }

    @Override
    protected ApplicationResponse success(ApplicationResponse response, Context context) {
        // The reload runs before the superclass handles success, so the parent context already
        // holds the fresh task.
        reloadTask(context.getParentContext());
        return super.success(response, context);
    }

    @Override
    protected ApplicationResponse failure(ApplicationResponse response, Context context) {
        reloadTask(context.getParentContext());
        return super.failure(response, context);
    }

    /**
     * Reloads the task in the given context and puts the reloaded instance back there. Later reads
     * of that context then see the refreshed task rather than the old instance.
     */
    private void reloadTask(Context context) {
        Task task = (Task) getObject(context);
        task = (Task) reload(task, context);
        setObject(task, context);
    }

}
