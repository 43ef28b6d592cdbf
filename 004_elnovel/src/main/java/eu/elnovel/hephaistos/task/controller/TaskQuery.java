/*
 * In-memory filter for Task objects: matches checks each task against optional task id, assigned
 * worker and project filters, and any filter left null is ignored. The constructors preset the
 * project and the worker.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.db.Query;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.task.entity.Task;

/**
 * This query will retrieve project tasks of the specified user from the
 * specified project.
 */
public class TaskQuery extends Query<Task> {

    private Project project;
    private Worker worker;
    private String taskId;

    public TaskQuery() {
        super(Task.class);
    }

    public TaskQuery(Project project) {
        super(Task.class);
        setProject(project);
    }

    public TaskQuery(Project project, Worker worker) {
        super(Task.class);
        setProject(project);
        setWorker(worker);
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Worker getWorker() {
        return worker;
    }

    public void setWorker(Worker worker) {
        this.worker = worker;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public boolean matches(Task task) {
        // Projects are never matched, even when every filter is null.
        if (task instanceof Project) {
            return false;
        }
        // The task id must match exactly; a set id filter rejects tasks with a different or null
        // id.
        if (taskId != null && !taskId.equals(task.getTaskId())) {
            return false;
        }
        if (worker != null) {
            ProjectWorkerTasks tasks = task.getWorker();
            // With a worker filter set, a task without an assignment is rejected.
            if (tasks == null) {
                return false;
            }
            // Follows the assignment through its nested getWorker calls down to the Worker that is
            // compared with the filter.
            Worker w = tasks.getWorker().getWorker().getWorker();
            if (!worker.equals(w)) {
                return false;
            }
        }
        // The comparison uses the filter's equals, so a task with a null project fails.
        if (project != null) {
            Project taskProject = task.getProject();
            if (!project.equals(taskProject)) {
                return false;
            }
        }
        return true;
    }
}
