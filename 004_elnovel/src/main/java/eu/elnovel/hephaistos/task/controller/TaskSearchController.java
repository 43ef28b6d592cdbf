/*
 * Lets the user look a task up by its id and then shows it in the task view. process seeds the
 * form with a temporary value object whose taskId is empty. A "search" action then checks the
 * trimmed id, runs a TaskQuery and, on a match, puts the first task into the same context and
 * calls TaskViewController.process reflectively with the same request and context. Every failed
 * check returns a response that reopens this form with the submitted data and a validation error
 * on taskId. Every other action goes to the superclass.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.server.controller.HephaistosController;
import eu.elnovel.hephaistos.task.entity.Task;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Controller to search for a task by its id.
 */
public class TaskSearchController extends HephaistosController {

    /**
     * The same key names the property on the query object, the field in the submitted data and the
     * target of each validation error, so all three must stay in step.
     */
    private static final String TASK_ID = "taskId";

    @Override
    protected Context createContextForForward(ApplicationRequest request,
            Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController,
                currentContext);
        // The current object becomes the new context's container. Before a successful search this
        // is the temporary query object, not a task.
        setContainer(getObject(currentContext), newContext);
        Object selected = currentContext.getValue("selectedObject");
        // A selection, when present, overrides whatever object the superclass put into the new
        // context. Without one, that object stays as it was.
        if (selected != null) {
            setObject(selected, newContext);
        }
        return newContext;
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        // customize forward actions
        String action = request.getAction();
        // Only "search" is handled here. Every other action falls through to super.forward below.
        if ("search".equals(action)) {
            // search for task with given id
            ValueObject data = (ValueObject) request.getData();
            String taskId = (String) data.getProperty(TASK_ID);
            // Null, "" and whitespace-only input such as "   " are all rejected here, before any
            // database access.
            if ((taskId == null) || ("".equals(taskId.trim()))) {
                // empty id
                ApplicationResponse response = new ApplicationResponse();
                // Each of the three error responses is built the same way. It reopens this form
                // with the user's own data, so their input survives and the error can be shown
                // beside the field.
                response.setInstruction("openServerTab");
                response.setFormId(getFormId(context));
                response.setData(data);
                addValidationError(TASK_ID, "validation.cannotBeEmpty", response);
                return response;
            }
            // The query uses the trimmed id, so " T-1 " is searched as "T-1". The data sent back
            // on a later error still holds the untrimmed text.
            taskId = taskId.trim();
            // A '?' or '*' anywhere in the id, as in "T-1*", produces the invalidCharacters error
            // and no query is run.
            if ((taskId.indexOf('?') >= 0) || (taskId.indexOf('*') >= 0)) {
                // no wildcards allowed
                ApplicationResponse response = new ApplicationResponse();
                response.setInstruction("openServerTab");
                response.setFormId(getFormId(context));
                response.setData(data);
                addValidationError(TASK_ID, "validation.invalidCharacters", response);
                return response;
            }
            TaskQuery query = new TaskQuery();
            query.setTaskId(taskId);
            List<Task> result = getDatabase(context).find(query);
            if (result.isEmpty()) {
                // no item found
                ApplicationResponse response = new ApplicationResponse();
                response.setInstruction("openServerTab");
                response.setFormId(getFormId(context));
                response.setData(data);
                addValidationError(TASK_ID, "validation.noResult", response);
                return response;
            } else {
                // When several tasks match, only the first in the order the query returns them is
                // shown.
                Task task = result.get(0);
                // This replaces the temporary query object in the current context, so the view
                // controller's getObject on the same context yields the found task.
                setObject(task, context);
                // forward to view
                Controller runner = getController("eu.elnovel.hephaistos.task.controller.TaskViewController");
                // The context's runner is switched to the view controller before its process
                // method is called, so the call runs with the view as the active controller.
                context.setRunner(runner);
                // process is looked up by its (ApplicationRequest, Context) signature and invoked
                // on the runner with the original request. Its result is returned as this search's
                // response.
                Method process = Reflection.getMethod("process", runner,
                        new Class[]{ApplicationRequest.class, Context.class});
                return (ApplicationResponse) Reflection.invoke(process, runner,
                        new Object[]{request, context});
            }
        }
        return super.forward(request, context);
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskSearchForm.xml";
    }

    /**
     * Builds the worker choices from the task's project, falling back to the context container
     * when the task has no project. The task's current worker is appended if it is missing from
     * the active list, so the current assignment stays selectable. Every other list model id gets
     * an empty list.
     */
    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.project.entity.ProjectWorker".equals(listModelId)) {
            // Expects the context object to be a Task here, not the temporary query object.
            Task task = (Task) getObject(context);
            Project project = getProject(task);
            if (project == null) {
                project = (Project) getContainer(context);
            }
            List<ProjectWorker> list = ProjectHelper.getActiveProjectWorkers(project);
            if (task.getWorker() != null) {
                ProjectWorker projectWorker = task.getWorker().getWorker();
                if (!list.contains(projectWorker)) {
                    list.add(projectWorker);
                }
            }
            return list;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Builds a new placeholder with an empty taskId on each call, so every process call opens the
     * form blank. The temporary id gives the object an identity before anything is stored.
     */
    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        // create fake value object
        ValueObject queryObject = new ValueObject();
        queryObject.setId(ValueObject.createTemporaryId(queryObject));
        queryObject.setProperty(TASK_ID, "");
        setObject(queryObject, context);
        return super.process(request, context);
    }

    /**
     * For "worker" on a Task, the submitted reference is resolved against the currently assigned
     * worker. If the worker is unchanged, the old one is returned and nothing is stored. Otherwise
     * the task is relinked to the new worker's task collection, or to null, and the collections on
     * both sides are stored. "worker" on any other data object yields null. Other properties go to
     * the superclass.
     */
    @Override
    protected Object acceptFormPropertyValue(Object formPropertyValue, Object formObject,
            Object dataPropertyValue, Object dataObject, String propertyName, Context context) {
        if ("worker".equals(propertyName)) {
            if ((dataObject instanceof Task)) {
                // The task is read from the context, not from dataObject. dataObject only decides
                // whether this branch applies.
                Task task = (Task) getObject(context);
                ProjectWorker oldProjectWorker = null;
                if (task.getWorker() != null) {
                    // worker currently assigned
                    oldProjectWorker = task.getWorker().getWorker();
                }
                ProjectWorker newProjectWorker = (ProjectWorker) updateReference(
                        oldProjectWorker, (ValueObject) formPropertyValue, context);
                // Returns early when the resolved worker equals the old one, as judged by
                // Objects.equals. This also covers null to null, so an unassigned task with an
                // empty selection changes nothing.
                if (Objects.equals(newProjectWorker, oldProjectWorker)) {
                    return oldProjectWorker;
                }
                // The task points at the worker's task collection, not at the ProjectWorker
                // itself. Null unassigns it.
                task.setWorker(newProjectWorker != null ? newProjectWorker.getTasks() : null);
                Transaction transaction = getTransaction(context);
                // Both sides are stored because both task collections may change. Moving a task
                // from worker A to worker B stores B's collection, then A's.
                if (newProjectWorker != null) {
                    // worker has been assigned
                    transaction.store(newProjectWorker.getTasks());
                }
                if (oldProjectWorker != null) {
                    // worker has been removed
                    transaction.store(oldProjectWorker.getTasks());
                }
                return newProjectWorker;
            } else {
                return null;
            }
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue,
                dataObject, propertyName, context);
    }

}
