/*
 * Shows one Activity read-only, with the task's id and name in the title. The edit button stays
 * enabled only for the activity's author, the project manager or the team leader, and edit goes to
 * ActivityEditController. The activity-type list holds just the activity's own type, so the view
 * shows the stored value without loading the project's types.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.server.controller.ViewController;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityViewController extends ViewController implements Serializable {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      super.customizeDisplayFormResponse(response, context);
      final Activity activity = (Activity) getObject(context);
      final Task task = activity.getTask();
      response.addParameter("formTitleArg", task.getTaskIdAndName());
      // Authorship is decided by comparing ids, with the current user's id compared by equals to
      // the creator's id as a Long.
      final Long authorId = activity.getCreatedBy().getId();
      // only the author, project manager or team leader may edit
      if (!getCurrentUserId(context).equals(authorId)) {
         // For users who are not the author, the project manager and the team leader keep edit
         // enabled.
         if (!(isProjectManager(task, context) || isTeamLeader(task, context))) {
            disableComponent("edit", response);
         }
      }
   }
   
   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   protected String getEditActionClassName() {
      return "eu.elnovel.hephaistos.task.controller.ActivityEditController";
   }
 
   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/ActivityForm.xml";
   }
   
   protected List<?> getObjectsForListModel(String listModelId, Context context) {
      if ("eu.elnovel.hephaistos.project.entity.ProjectActivityType".equals(listModelId)) {
         final List<Object> list = new ArrayList<>();
         final Activity activity = (Activity) getObject(context);
         final ProjectActivityType type = activity.getActivityType();
         // An activity without a type yields an empty list rather than a null entry.
         if (type != null) {
            list.add(type);
         }
         return list;
      } else {
         return Collections.emptyList();
      }
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      return super.process(request, context);
   }

}
