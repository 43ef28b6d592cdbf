/*
 * Lists the leaf tasks of every project in which the current user's project worker is the project
 * manager or team leader. createQuery returns null, and queryObjects gathers the tasks by hand.
 * For each of the user's project workers that holds one of these roles, every top-level task of
 * the project is walked depth-first. The leaves found are filtered by matches.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.task.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class AllManagedByMeTaskListController extends TaskListController {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      response.addParameter("formTitle", "form.managedByMe.all.title");
      // no project to put a new task in
      hideComponent("create", response);
   }

   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   @Override
   protected TaskQuery createQuery(Context context) {
      return null;
   }

   @Override
   protected List<?> queryObjects(Context context) {
      final List<Task> result = new ArrayList<Task>();
      final Worker worker = getCurrentUser(context);
      // A user with no project list gets an empty result.
      final WorkerProjects projects = worker.getProjects();
      if (projects != null) {
         for (ProjectWorker projectWorker : projects.getProject()) {
            Project project = projectWorker.getProject();
            if (projectWorker.equals(project.getProjectManager()) ||
               projectWorker.equals(project.getTeamLeader())) {
               for (Task task : project.getSubtask()) {
                  walk(task, result);
               }
            }
         }
         return result;
      } else {
         return result;
      }
   }

   /**
    * Only tasks without subtasks are added, and parents are only descended into; for example, with
    * A having A1 and A2, and A2 having A2a, the result is A1 then A2a.
    */
   private void walk(Task task, List<Task> list) {
      final List<Task> subtask = task.getSubtask();
      if (subtask.isEmpty()) {
         // leaf
         if (matches(task)) {
            list.add(task);
         }
      } else {
         // parent - dive down
         for (Task t : subtask) {
            walk(t, list);
         }
      }
   }

   /**
    * Hook for subclasses to filter the leaves; here every leaf is kept.
    */
   protected boolean matches(Task task) {
      return true;
   }
   
}
