/*
 * Narrows the current user's task list to tasks that are not finished. It reuses the parent's form
 * setup, then sets its own title and hides the finished column, which would show the same value in
 * every row.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.task.entity.Task;

public class MyUnfinishedTaskListController extends AllMyTaskListController {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      super.customizeDisplayFormResponse(response, context);
      response.addParameter("formTitle", "form.my.unfinished.title");
      hideComponent("finished", response);
   }

   protected boolean matches(Task task) {
      return !task.isFinished();
   }

}
