/*
 * Creates a new Task as a subtask of the task held as container. process creates the task, makes
 * it the edited object and attaches it to the parent task. It stores both and gives the new task
 * the project's next task id before the inherited edit flow runs. The form hides the activity,
 * note, history and edit components.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;

public class TaskCreateController extends TaskEditController implements Serializable {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      hideComponent("addActivity", response);
      hideComponent("viewActivities", response);
      hideComponent("addNote", response);
      hideComponent("history", response);
      hideComponent("edit", response);
      response.addParameter("formTitle", "form.create.title");
   }

   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/TaskForm.xml";
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      final Transaction transaction = getTransaction(context);
      final Task task = new Task();
      setObject(task, context);
      // The container is the parent task; the new task is linked to it before both are stored.
      final Task superTask = (Task) getContainer(context);
      superTask.addSubtask(task);
      transaction.store(task);
      transaction.store(superTask);
      final Project project = getProject(context);
      // The id is built from the project in the context and is set after both stores.
      task.setTaskId(ProjectHelper.buildNextTaskId(project));
      return super.process(request, context);
   }

}
