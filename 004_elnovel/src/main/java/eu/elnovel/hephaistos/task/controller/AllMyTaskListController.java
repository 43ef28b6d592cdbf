/*
 * Lists the tasks held by the current user's ProjectWorker entries across all of their projects.
 * The list is built in queryObjects, since createQuery returns null. Tasks are taken in project
 * order, then task order, and filtered by matches. The worker column is hidden because every row
 * belongs to the current user.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.task.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class AllMyTaskListController extends TaskListController {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      response.addParameter("formTitle", "form.my.all.title");
      hideComponent("worker", response);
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
      final WorkerProjects projects = worker.getProjects();
      // Without any projects the result is an empty list, not null.
      if (projects != null) {
         for (ProjectWorker projectWorker : projects.getProject()) {
            for (Task task : projectWorker.getTasks().getTask()) {
               if (matches(task)) {
                  result.add(task);
               }
            }
         }
         return result;
      } else {
         return result;
      }
   }

   /**
    * Keeps every task; MyUnfinishedTaskListController narrows the list to unfinished ones.
    */
   protected boolean matches(Task task) {
      return true;
   }

}
