/*
 * Works on the activity held by the context and runs in the context's transaction. It first checks
 * the caller's role. It then unlinks the activity from its task and its project worker, stores
 * both owners, deletes the activity and commits.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.server.controller.HephaistosController;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;

/**
 * Deletes the selected activity and takes it and its effort out of its
 * timesheet; a timesheet left without activities is deleted too. Only the
 * author, the project manager or the team leader deletes.
 */
public class ActivityDeleteController extends HephaistosController implements Serializable {

   @Override
   protected String getFormId(Context context) {
      return null;
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      final Transaction transaction = getTransaction(context);
      final Activity activity = (Activity) getObject(context);
      // The task is read here because setTask(null) below clears the field, and the task must
      // still be stored after it loses the activity.
      final Task task = activity.getTask();
      // Any one of the three roles is enough. With none of them nothing is changed, and a failure
      // carrying the error.delete key is returned.
      if (!(isAuthor(activity, context) || isProjectManager(task, context) || isTeamLeader(task, context))) {
         final ApplicationResponse response = returnFailure(null, context);
         addValidationError(null, "error.delete", response);
         return response;
      }
      // The worker is kept for the same reason as the task: setWorker(null) clears the field, yet
      // its activity list must be stored.
      final ProjectWorkerActivities activities = activity.getWorker();
      // This runs while the activity still has its task and worker set.
      TimesheetHelper.removeFromTimesheet(activity, transaction);
      // Activity.setTask and setWorker call removeActivity on the previous owner, so these two
      // calls also take the activity out of both owners' lists.
      activity.setTask(null);
      activity.setWorker(null);
      transaction.store(task);
      transaction.store(activities);
      transaction.delete(activity);
      // A non-null response from the commit is returned in place of the success response.
      final ApplicationResponse response = commitTransaction(context);
      if (response != null) {
         return response;
      }
      return returnSuccess(new ApplicationResponse(), context);
   }

}
