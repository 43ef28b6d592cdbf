/*
 * Removes one team member, the link of a worker to a project, after checking the user's rights and
 * the member's roles and bookings. A refused delete returns a failure with an "error.delete"
 * validation error and changes nothing. Otherwise the member is unlinked from its project and
 * worker, both are stored, and the member is deleted with its task and activity holders in the
 * context's transaction, which is committed at the end.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.server.controller.HephaistosController;

import java.io.Serializable;

/**
 * Removes the selected worker from the project team. Only an enterprise
 * manager or the project manager removes, and only a member who is neither
 * project manager nor team leader and has no tasks or activities.
 */
public class ProjectWorkerDeleteController extends HephaistosController implements Serializable {

    /**
     * Null form id: the controller acts at once and answers with success or failure, without
     * showing a form.
     */
    protected String getFormId(Context context) {
        return null;
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Transaction transaction = getTransaction(context);
        ProjectWorker projectWorker = (ProjectWorker) getObject(context);
        // Refused when the user is neither enterprise manager nor manager of this member's
        // project, when the member leads the project or a team, or when it holds any task or
        // activity. A null task or activity holder counts as empty.
        if (!(isEnterpriseManager(context) || isProjectManager(projectWorker, context))
                || projectWorker.isProjectManager() || projectWorker.isTeamLeader()
                || (projectWorker.getTasks() != null && !projectWorker.getTasks().getTask().isEmpty())
                || (projectWorker.getActivities() != null && !projectWorker.getActivities().getActivity().isEmpty())) {
            ApplicationResponse response = returnFailure(null, context);
            addValidationError(null, "error.delete", response);
            return response;
        }
        Project project = projectWorker.getProject();
        WorkerProjects workerProjects = projectWorker.getWorker();
        // Both links are cleared before the project and the worker holder are stored and the
        // member is deleted, so every side of the change goes into one transaction.
        projectWorker.setProject(null);
        projectWorker.setWorker(null);
        transaction.store(project);
        transaction.store(workerProjects);
        transaction.delete(projectWorker.getTasks());
        transaction.delete(projectWorker.getActivities());
        transaction.delete(projectWorker);
        // A non-null response from the commit is returned as it is; null lets the method report
        // success.
        ApplicationResponse response = commitTransaction(context);
        if (response != null) {
            return response;
        }
        return returnSuccess(new ApplicationResponse(), context);
    }
}
