/*
 * Creates a project worker, that is, assigns a worker to the current project. process puts a new
 * active ProjectWorker in the context as the form object. When the form sends "worker-worker",
 * acceptFormPropertyValue resolves the chosen worker and links it through
 * ProjectHelper.createProjectWorker inside the context's transaction. The worker choices leave out
 * workers already on the project, and save refuses to go on while no worker is linked. Other
 * properties take ProjectWorkerEditController's handling.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.controller.WorkerHelper;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;

import java.io.Serializable;
import java.util.List;

public class ProjectWorkerCreateController extends ProjectWorkerEditController implements Serializable {

    public Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue,
            Object dataObject, String propertyName, Context context) {
        // Every path of this branch returns null; the link is made here instead of by the
        // inherited property handling.
        if ("worker-worker".equals(propertyName)) {
            if (formPropertyValue == null) {
                return null;
            }
            // Resolves the submitted value object to a Worker, with no current reference; a null
            // result leaves the object unlinked.
            Worker worker = (Worker) updateReference(null, (ValueObject) formPropertyValue, context);
            if (worker != null) {
                Project project = getProject(context);
                ProjectWorker projectWorker = (ProjectWorker) getObject(context);
                WorkerProjects workerProjects = projectWorker.getWorker();
                // Choosing the worker already linked does nothing, so repeated submits do not link
                // twice; a different worker first clears the old link.
                if (workerProjects != null) {
                    if (workerProjects.getWorker().equals(worker)) {
                        return null;
                    } else {
                        projectWorker.setWorker(null);
                    }
                }
                Transaction transaction = getTransaction(context);
                ProjectHelper.createProjectWorker(project, projectWorker, worker, transaction);
            }
            return null;
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue,
                dataObject, propertyName, context);
    }

    /**
     * Does not call super, so the edit controller's title argument is skipped; that argument reads
     * getWorker(), which is still null on a new object.
     */
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        hideComponent("edit", response);
        hideComponent("tasks", response);
        hideComponent("activities", response);
        response.addParameter("formTitle", "form.create.title");
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectWorkerForm.xml";
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        ProjectWorker projectWorker = new ProjectWorker();
        // New assignments start active.
        projectWorker.setActive(true);
        setObject(projectWorker, context);
        return super.process(request, context);
    }

    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.resource.entity.Worker".equals(listModelId)) {
            List<Worker> workers = WorkerHelper.getAllWorkers(context);
            // remove already selected workers
            Project project = getProject(context);
            List<ProjectWorker> projectWorkers = project.getProjectWorker();
            // Assignments with no linked WorkerProjects are skipped. remove matches by Worker
            // equality and removes one occurrence.
            for (ProjectWorker projectWorker : projectWorkers) {
                if (projectWorker.getWorker() != null) {
                    Worker worker = projectWorker.getWorker().getWorker();
                    workers.remove(worker);
                }
            }
            WorkerHelper.sortByName(workers);
            return workers;
        }
        return super.getObjectsForListModel(listModelId, context);
    }

    /**
     * With no worker chosen the form is shown again with a "cannotBeEmpty" error on the worker
     * field and the inherited save is not reached.
     */
    protected ApplicationResponse save(ApplicationRequest request, Context context) {
        ProjectWorker projectWorker = (ProjectWorker) getObject(context);
        WorkerProjects workerProjects = projectWorker.getWorker();
        if (workerProjects == null) {
            ApplicationResponse response = displayForm(context);
            addValidationError("worker", "validation.cannotBeEmpty", response);
            return response;
        }
        return super.save(request, context);
    }
}
