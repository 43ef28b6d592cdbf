/*
 * Edits an existing Activity and validates it before saving. The form's activity-type field is
 * resolved to a ProjectActivityType from the project's sorted types. The remaining-effort and date
 * fields are locked according to the user's role. save runs checkSavedObject and returns the form
 * with errors if any check fails; otherwise it updates the timesheet and then runs the inherited
 * save. process and save limit the task store and the timesheet update to this exact class, so
 * subclasses such as ActivityCreateController do their own bookkeeping.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.server.controller.EditController;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ActivityEditController extends EditController implements Serializable {

   @Override
   protected Object acceptFormPropertyValue(Object formPropertyValue,
         Object formObject, Object dataPropertyValue, Object dataObject,
         String propertyName, Context context) {
      // For the activityType property, the form value is turned into a persistent reference
      // through updateReference; all other properties use the default conversion.
      if ("activityType".equals(propertyName)) {
         final ProjectActivityType type = (ProjectActivityType)
               updateReference((Persistent) dataPropertyValue,
               (ValueObject) formPropertyValue, context);
         // When the resolved type differs from the stored one, it is also set directly on the
         // edited activity; the returned type becomes the property value either way.
         if (!Objects.equals(type, dataPropertyValue)) {
            // apply the changed type to the edited activity
            final Activity activity = (Activity) getObject(context);
            activity.setActivityType(type);
         }
         return type;
      } else {
         return super.acceptFormPropertyValue(formPropertyValue, formObject,
               dataPropertyValue, dataObject, propertyName, context);
      }
   }

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      super.customizeDisplayFormResponse(response, context);
      hideComponent("edit", response);
      final Activity activity = (Activity) getObject(context);
      final Task task = activity.getTask();
      // set TitleArg to TaskNo. + Name
      response.addParameter("formTitleArg", task.getTaskIdAndName());
      // Only the task's assignee, project manager or team leader may change remaining effort; the
      // same roles decide in process whether the task is stored.
      if (!(isTaskAssignee(task, context) || isProjectManager(task, context) || isTeamLeader(task, context))) {
         disableComponent("remainingEffortComponent", response);
      }
      // users cannot set activity date
      disableComponent("dateComponent", response);
   }

   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/ActivityForm.xml";
   }

   protected List<?> getObjectsForListModel(String listModelId, Context context) {
      // Only the ProjectActivityType list model is filled, with the project's activity types in
      // sorted order; any other list model gets an empty list.
      if ("eu.elnovel.hephaistos.project.entity.ProjectActivityType".equals(listModelId)) {
         final Project project = getProject(context);
         return ProjectHelper.getSortedProjectActivityTypes(project);
      } else {
         return Collections.emptyList();
      }
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      // update task; subclasses are skipped
      if (ActivityEditController.class.equals(getClass())) {
         final Transaction transaction = getTransaction(context);
         final Activity activity = (Activity) getObject(context);
         final Task task = activity.getTask();
         // The task is stored only for users who may change remaining effort, matching the role
         // check that enables that field on the form.
         if (isTaskAssignee(task, context) || isProjectManager(task, context) || isTeamLeader(task, context)) {
            transaction.store(task);
         }
      }
      return super.process(request, context);
   }

   @Override
   protected ApplicationResponse save(ApplicationRequest request, Context context) {
      // Validation comes first; when it fails, the form response with errors is returned and
      // neither the timesheet nor the object is saved.
      final ApplicationResponse checkResult = checkSavedObject(context);
      if (checkResult != null) {
         return checkResult;
      }
      // the timesheet follows the edited effort; subclasses are skipped
      if (ActivityEditController.class.equals(getClass())) {
         TimesheetHelper.updateTimesheet((Activity) getObject(context), getTransaction(context));
      }
      return super.save(request, context);
   }

   /**
    * Returns null if saved object is consistent, or creates display form response containing validation errors otherwise.
    * @param context context
    * @return null if object is consistent, or response with validation errors otherwise
    */
   protected ApplicationResponse checkSavedObject(Context context) {
      final Activity activity = (Activity) getObject(context);
      final Date date = activity.getDate();
      // The response is created on the first error and then reused, so all failed checks appear
      // together; for example, a missing date with an effort of -1.5 gives one form with two
      // errors.
      ApplicationResponse response = null;
      if (date == null) {
         response = displayForm(context);
         addValidationError("date", "error.date.required", response);
      } else {
         // A date later than the current system time is rejected; a date equal to or before now
         // passes.
         if (date.getTime() > System.currentTimeMillis()) {
            if (response == null) {
               response = displayForm(context);
            }
            addValidationError("date", "error.date.in.future", response);
         }
      }
      final double effort = activity.getEffort();
      // Zero effort is accepted; only negative values are errors.
      if (effort < 0.0) {
         if (response == null) {
            response = displayForm(context);
         }
         addValidationError("effort", "error.effort", response);
      }
      return response;
   }

}
