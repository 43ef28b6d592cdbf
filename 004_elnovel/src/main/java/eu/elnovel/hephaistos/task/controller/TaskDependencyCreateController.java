/*
 * Creates a TaskDependency whose successor is the task held as container. process presets the type
 * to finish-to-start, stores the new dependency and the task, then runs the inherited edit flow.
 * save refuses to continue until a predecessor is chosen. The form reuses the parent's visibility
 * rules but hides edit and shows a create title.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.io.Serializable;

public class TaskDependencyCreateController extends TaskDependencyEditController implements Serializable {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      hideComponent("edit", response);
      response.addParameter("formTitle", "form.create.title");
      // Only the parent's visibility step is reused, not its whole form customization.
      super.customizeDisplayFormVisibility(response, context);
   }

   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   @Override
   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/TaskDependencyForm.xml";
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      final Transaction transaction = getTransaction(context);
      final TaskDependency dependency = new TaskDependency();
      // Finish-to-start is preset before the form is shown.
      dependency.setType(DependencyType.FINISH_TO_START);
      setObject(dependency, context);
      transaction.store(dependency);
      final Task task = (Task) getContainer(context);
      dependency.setSuccessor(task);
      transaction.store(task);
      return super.process(request, context);
   }

   @Override
   public ApplicationResponse save(ApplicationRequest request, Context context) {
      final TaskDependency dependency = (TaskDependency) getObject(context);
      final Task predecessor = dependency.getPredecessor();
      // A missing predecessor redisplays the form with a cannot-be-empty error on that field, and
      // nothing is saved; the successor is always set in process, so only the predecessor needs
      // checking here.
      if (predecessor == null) {
         final ApplicationResponse response = displayForm(context);
         addValidationError("predecessor", "validation.cannotBeEmpty", response);
         return response;
      }
      return super.save(request, context);
   }

}
