/*
 * Works on the task held by the context and makes every change in the context's transaction before
 * one commit. First it refuses any task that fails the checks, before touching anything. It then
 * detaches and deletes each dependency on either side, deletes the notes, clears the worker and
 * supertask references while storing those objects, and deletes the task. A response from the
 * commit, when there is one, replaces the success response.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.server.controller.HephaistosController;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;
import eu.elnovel.hephaistos.task.entity.TaskNote;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Deletes the selected task with its notes and dependencies. Only the project
 * manager or team leader deletes, and only a task that is neither a project nor
 * a summary task and has no activities.
 */
public class TaskDeleteController extends HephaistosController implements Serializable {

    @Override
    protected String getFormId(Context context) {
        return null;
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Transaction transaction = getTransaction(context);
        Task task = (Task) getObject(context);
        // Project is a Task subclass, so the instanceof test keeps the root task from being
        // deleted. A summary task, or one that still has booked activities, is refused as well.
        // The role check comes last, and failing any one of these conditions returns a failure.
        if (task instanceof Project || task.isSummary() || !task.getActivity().isEmpty()
                || !(isProjectManager(task, context) || isTeamLeader(task, context))) {
            ApplicationResponse response = returnFailure(null, context);
            addValidationError(null, "error.delete", response);
            return response;
        }
        // removePredecessor changes the very list the loop reads, so the loop walks a copy of it.
        for (TaskDependency dependency : new ArrayList<>(task.getPredecessor())) {
            Task predecessor = dependency.getPredecessor();
            task.removePredecessor(dependency);
            // When a dependency has no predecessor, only this task's side is unlinked before the
            // dependency is deleted.
            if (predecessor != null) {
                predecessor.removeSuccessor(dependency);
                transaction.store(predecessor);
            }
            transaction.delete(dependency);
        }
        // This mirrors the predecessor loop for the other side: the successor loses the dependency
        // from its predecessor list and is stored.
        for (TaskDependency dependency : new ArrayList<>(task.getSuccessor())) {
            Task successor = dependency.getSuccessor();
            task.removeSuccessor(dependency);
            if (successor != null) {
                successor.removePredecessor(dependency);
                transaction.store(successor);
            }
            transaction.delete(dependency);
        }
        // Each note is deleted through the transaction. The loop walks a copy, like the dependency
        // loops.
        for (TaskNote note : new ArrayList<>(task.getNote())) {
            transaction.delete(note);
        }
        // The worker and the supertask are read before their references are cleared, so the
        // objects on the other side can still be stored afterwards.
        ProjectWorkerTasks worker = task.getWorker();
        if (worker != null) {
            task.setWorker(null);
            transaction.store(worker);
        }
        Task supertask = task.getSupertask();
        if (supertask != null) {
            task.setSupertask(null);
            transaction.store(supertask);
        }
        transaction.delete(task);
        ApplicationResponse response = commitTransaction(context);
        if (response != null) {
            return response;
        }
        return returnSuccess(new ApplicationResponse(), context);
    }
}
