/*
 * Drives the project edit form. forward sends the requests to add or edit an activity to the
 * activity type controllers, and keeps a selected ProjectActivityType in the context under
 * 'selectedObject'. createContextForForward copies the project and that selection into the target
 * controller's new context. getObjectsForListModel supplies the choice lists for state,
 * activities, project manager and team leader. acceptFormPropertyValue turns a change of manager
 * or leader into an active ProjectWorker stored in the current transaction, and save refuses a
 * project without a name.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectState;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.controller.WorkerHelper;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.server.controller.EditController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edits a Project.
 */
public class ProjectEditController extends EditController
implements Serializable {

    /**
     * Creates a new <code>ProjectEditController</code> instance.
     */
    public ProjectEditController() {
    }

    @Override
    protected Context createContextForForward(
            ApplicationRequest request,
            Controller targetController,
            Context currentContext) {

        // The superclass builds the new context first; the project container and any selected
        // object are then added on top of it.
        Context newContext = super.createContextForForward(request, targetController, currentContext);

        //Project is needed to access external data (Workers, KnowledgeTypes)
        setContainer(getProject(currentContext), newContext);

        //set the selected object (object, which should be kept in context, e.g. object selected
        //by 'back' action of find controller) (if there's any)
        Object selected = currentContext.getValue("selectedObject");
        // forward sets 'selectedObject' when an activity is edited, so the activity edit
        // controller receives that entry as its object; when nothing is selected, no object is set
        // here.
        if (selected != null)
            setObject(selected, newContext);

        return newContext;
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        disableComponent("estimatedEffortComponent", response);
        // The task id prefix is locked once the project has any subtask, because
        // ProjectHelper.buildNextTaskId puts that prefix in front of every generated task id.
        Project project = (Project)getObject(context);
        if (!project.getSubtask().isEmpty())
            disableComponent("taskIdPrefixComponent", response);
    }

    /**
     * Executes the initial action / event for this <code>ProjectEditController</code>.
     * @param request the application request specifying the action / event,
     *   along with any possible parameters.
     * @param context the controller context.
     * @return the application response specifying the view and the data model for display.
     */
    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        //remove the object, which was kept in 'context' (if any)
        context.removeValue("selectedObject");
        
        // 'selectedObject' is removed above on every forward, so a selection from an earlier
        // request cannot reach a later one; actions other than the two activity actions go to the
        // superclass unchanged.
        String action = request.getAction();
        //'Activities' tab
        if ("addActivity".equals(action)) {
            // The action is replaced by the controller class name before super.forward runs.
            request.setAction("eu.elnovel.hephaistos.project.controller.ProjectActivityTypeCreateController");
        } else if ("editActivity".equals(action)) {
            //find the selected entry and put it into context
            List<?> selection = getSelectedObjects(
                    request,
                    context,
                    ProjectActivityType.class);
            //check if an object is selected
            if (selection.isEmpty()) {
                // With no row selected, the form is shown again with a validation error on the
                // activities list, and nothing is forwarded.
                ApplicationResponse response = displayForm(context);
                addValidationError(
                        "projectActivities",
                        "validation.noSelectedRecord",
                        response);
                return response;
            }
            // When several rows are selected, only the first one is used.
            ProjectActivityType activity = (ProjectActivityType)selection.get(0);
            //put the selected entry into context
            context.setValue("selectedObject", activity);
            request.setAction("eu.elnovel.hephaistos.project.controller.ProjectActivityTypeEditController");
        }
                
        return super.forward(request, context);
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectEditForm.xml";
    }

    /**
     * Each list model id has its own source; an unknown id gives an empty immutable list rather
     * than null.
     */
    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.project.entity.ProjectState".equals(listModelId)) {
            List<Object> list = new ArrayList<Object>();
            // The state choices are always offered in this fixed order: active, waiting, closed.
            list.add(ProjectState.ACTIVE);
            list.add(ProjectState.WAITING);
            list.add(ProjectState.CLOSED);
            return list;
        } else if ("eu.elnovel.hephaistos.project.entity.ProjectActivity".equals(listModelId)) {
            // Activity rows come from the edited project's activity types, and buildFormListModel
            // turns them into form rows under the same form id.
            Project project = (Project)getObject(context);
            List<?> list = project.getProjectActivityType();
            return buildFormListModel(
                    list,
                    "eu.elnovel.hephaistos.project.entity.ProjectActivity",
                    getFormId(context),
                    context);
        } else if (
                "eu.elnovel.hephaistos.project.entity.projectManager".equals(listModelId) ||
                "eu.elnovel.hephaistos.project.entity.teamLeader".equals(listModelId)) {
            // The manager and the team leader are both chosen from every Worker in the database,
            // sorted by name; the raw Query cast adapts AllInstancesQuery to Query<Worker>.
            Query<Worker> query =
                (Query)new AllInstancesQuery(Worker.class);
            List<Worker> list = getDatabase(context).find(query);
            //sort the worker list
            WorkerHelper.sortByName(list);
            return list;
        }
        return Collections.emptyList();
    }

    /**
     * Handles the two manager and leader property paths itself, returns 'lastAndFirstName' form
     * values unchanged, and hands every other property to the superclass.
     */
    @Override
    protected Object acceptFormPropertyValue(
                Object formPropertyValue, Object formObject,
                Object dataPropertyValue, Object dataObject,
                String propertyName, Context context) {

        //get the project before any operations
        //this is needed if any new projectWorker should be stored (must call
        //transaction.store())
        Project project = null;
        // The project is fetched before updateReference runs, so that a ProjectWorker created for
        // a new manager or leader has a project to be added to and stored with.
        if ("projectManager-worker-worker".equals(propertyName) ||
            "teamLeader-worker-worker".equals(propertyName))
            project = getProject(context);

        //check if lastAndFirstName was changed
        if ("lastAndFirstName".equals(propertyName))
            return formPropertyValue;

        //check if projectManager or teamLeader was changed
        if ("projectManager-worker-worker".equals(propertyName)) {
            // updateReference resolves the form value to a worker. Only when it differs from the
            // current value does the worker get a ProjectWorker, either reused or created, marked
            // active and made project manager.
            Object newManager = updateReference((Persistent)dataPropertyValue, (ValueObject)formPropertyValue, context);
            //if the projectManager changed, check if a projectWorker must be created
            //the new manager is active (assigned to the project)
            if (!Objects.equals(newManager, dataPropertyValue)) {
                Transaction transaction = getTransaction(context);
                if (newManager == null) {
                    project.setProjectManager(null);
                    transaction.store(project);
                    return newManager;
                }
                ProjectWorker pw = ProjectHelper.getOrCreateProjectWorker(project, (Worker)newManager, transaction);
                pw.setActive(true);
                project.setProjectManager(pw);
                // The ProjectWorker and the project are stored in the same transaction, so the new
                // role and the assignment are saved together.
                transaction.store(pw);
                transaction.store(project);
            }
            // The resolved worker is returned even when it equals the old value.
            return newManager;
        }
        if ("teamLeader-worker-worker".equals(propertyName)) {
            // The same steps as for the project manager follow, except that the ProjectWorker
            // becomes team leader.
            Object newLeader = updateReference((Persistent)dataPropertyValue, (ValueObject)formPropertyValue, context);
            //if the teamLeader changed, check if a projectWorker must be created
            //the new leader is active (assigned to the project)
            if (!Objects.equals(newLeader, dataPropertyValue)) {
                Transaction transaction = getTransaction(context);
                if (newLeader == null) {
                    project.setTeamLeader(null);
                    transaction.store(project);
                    return newLeader;
                }
                ProjectWorker pw = ProjectHelper.getOrCreateProjectWorker(project, (Worker)newLeader, transaction);
                pw.setActive(true);
                project.setTeamLeader(pw);
                transaction.store(pw);
                transaction.store(project);
            }
            return newLeader;
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue, dataObject, propertyName, context);
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }

    @Override
    protected ApplicationResponse save(ApplicationRequest request, Context context) {
        // Validation runs before super.save. An empty name shows the form again with an error on
        // 'name', and this call does not save.
        Project project = (Project)getObject(context);
        //check the name
        if (Objects.isEmpty(project.getName())) {
            ApplicationResponse response = displayForm(context);
            addValidationError("name", "validation.cannotBeEmpty", response);
            return response;
        }
        return super.save(request, context);
    }
}
