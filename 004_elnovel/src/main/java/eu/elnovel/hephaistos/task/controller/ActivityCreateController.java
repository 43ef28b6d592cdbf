/*
 * Creates a new work activity on the task held as container and books it for the current user.
 * process builds an approved Activity dated now and links it to the task and to the user's
 * ProjectWorkerActivities. It stores all three and then hands over to the inherited edit flow. On
 * save, the inherited save runs checkSavedObject first. When validation passes, this class adds
 * the activity to the timesheet, and the parent's timesheet update is skipped because the runtime
 * class is not exactly ActivityEditController.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.Date;

public class ActivityCreateController extends ActivityEditController implements Serializable {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      // The super implementation is not called, so only the steps below shape the create form, not
      // the edit form's own adjustments.
      hideComponent("edit", response);
      response.addParameter("formTitle", "form.create.title");
      final Task task = (Task) getContainer(context);
      response.addParameter("formTitleArg", task.getTaskIdAndName());
      // Remaining effort stays editable only for the task's assignee, project manager or team
      // leader.
      if (!(isTaskAssignee(task, context) || isProjectManager(task, context) || isTeamLeader(task, context))) {
         disableComponent("remainingEffortComponent", response);
      }
   }
   
   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/ActivityForm.xml";
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      final Transaction transaction = getTransaction(context);
      final Activity activity = new Activity();
      // New activities start approved and dated at creation time; the date check rejects only
      // missing or future dates, so this value passes.
      activity.setApproved(true);
      activity.setDate(new Date());
      setObject(activity, context);
      final Task task = (Task) getContainer(context);
      task.addActivity(activity);
      // Add Activity to ProjectWorkerActivities
      final Project project = task.getProject();
      final ProjectWorker pw = ProjectHelper.getProjectWorker(project, getCurrentUser(context));
      // Only workers of the task's project can log activities here; anyone else makes the request
      // fail with a RuntimeException naming the user and the project.
      if (pw == null) {
         throw new RuntimeException("Cannot find ProjectWorker instance for "
               + getCurrentUser(context).getLastAndFirstName() + " in project "
               + project.getName());
      }
      final ProjectWorkerActivities activities = pw.getActivities();
      activities.addActivity(activity);
      // The task is stored here because the parent's process stores it only when the runtime class
      // is exactly ActivityEditController.
      transaction.store(activity);
      transaction.store(activities);
      transaction.store(task);
      return super.process(request, context);
   }

   @Override
   protected ApplicationResponse checkSavedObject(Context context) {
      final ApplicationResponse response = super.checkSavedObject(context);
      // A null response means validation passed; a non-null one carries the errors, and the
      // activity is then not added to the timesheet.
      if (response == null) {
         final Activity activity = (Activity) getObject(context);
         final Transaction transaction = getTransaction(context);
         TimesheetHelper.addToTimesheet(activity, transaction);
      }
      return response;
   }
   
}
