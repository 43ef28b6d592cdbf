/*
 * Lists the tasks of the project taken from the context through a TaskQuery built for that
 * project, shown with the TaskList form; form setup and forward are inherited unchanged.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.Project;

public class ProjectTaskListController extends TaskListController {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      super.customizeDisplayFormResponse(response, context);
   }

   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/TaskList.xml";
   }

   @Override
   protected TaskQuery createQuery(Context context) {
      // Each request builds a fresh query for the project currently in the context.
      final Project project = getProject(context);
      return new TaskQuery(project);
   }
   
}
