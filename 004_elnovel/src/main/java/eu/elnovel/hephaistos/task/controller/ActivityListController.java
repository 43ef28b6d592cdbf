/*
 * Lists the activities of the Task held as container, newest first. Create, view, edit and delete
 * actions go to the activity controllers named by class. process puts an all-instances Activity
 * query into the context, while queryObjects reloads the task and returns its own activities.
 * Controllers reached by forward get the task copied into their context. After they finish,
 * success clears the selection and reloads the task so the list reflects the changes.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.server.controller.ListController;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityListController extends ListController implements Serializable {

   @Override
   protected void customizeDisplayFormResponse(ApplicationResponse response,
         Context context) {
      super.customizeDisplayFormResponse(response, context);
      final Object task = getContainer(context);
      // With a Task container, the title shows its id and name and non-members see create
      // disabled; without one, create is hidden because there is no task to attach an activity to.
      if (task instanceof Task) {
         response.addParameter("formTitle", "form.title");
         response.addParameter("formTitleArg", ((Task) task).getTaskIdAndName());
         if (!isProjectMember((Task) task, context)) {
            disableComponent("create", response);
         }
      } else {
         hideComponent("create", response);
      }
   }
   
   @Override
   public ApplicationResponse forward(ApplicationRequest request, Context context) {
      return super.forward(request, context);
   }

   @Override
   protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
      Context newContext = super.createContextForForward(request, targetController, currentContext);
      final Object task = getContainer(currentContext);
      // The child controller reads the task through getContainer, as ActivityCreateController does
      // when adding an activity, so the task must be passed on here.
      if (task instanceof Task) {
         setContainer(task, newContext);
      }
      return newContext;
   }

   protected String getCreateActionClassName() {
      return "eu.elnovel.hephaistos.task.controller.ActivityCreateController";
   }

   protected String getDeleteActionClassName() {
      return "eu.elnovel.hephaistos.task.controller.ActivityDeleteController";
   }

   protected String getEditActionClassName() {
      return "eu.elnovel.hephaistos.task.controller.ActivityEditController";
   }

   protected String getFormId(Context context) {
      return "eu/elnovel/hephaistos/task/swing/ActivityList.xml";
   }

   protected String getViewActionClassName() {
      return "eu.elnovel.hephaistos.task.controller.ActivityViewController";
   }

   @Override
   public ApplicationResponse process(ApplicationRequest request, Context context) {
      final AllInstancesQuery<Activity> query = new AllInstancesQuery<>(Activity.class);
      context.setValue("query", query);
      return super.process(request, context);
   }
   
   protected List<?> queryObjects(Context context) {
      final Task task = (Task) getContainer(context);
      // The task is reloaded so that activities added or changed by other controllers are
      // included.
      Task reloadedTask = (Task) reload(task, context);
      final List<Activity> activities = reloadedTask.getActivity();
      // The list is copied before sorting so the task's own activity list is not reordered; with
      // zero or one element there is nothing to sort, and it is returned as is.
      if (activities.size() > 1) {
         List<Activity> activitiesCopy = new ArrayList<>(activities);
         ActivityHelper.sortByDateReverse(activitiesCopy);
         return activitiesCopy;
      } else {
         return activities;
      }
   }

   @Override
   protected ApplicationResponse success(ApplicationResponse response,
         Context context) {
      // The reset happens in the parent of the given context: its selected object is cleared, and
      // a Task container is reloaded and put back.
      final Context myContext = context.getParentContext();
      setObject(null, myContext);
      Object container = getContainer(myContext);
      if (container instanceof Task) {
         // refresh the container (Task) object
         container = reload(container, myContext);
         setContainer(container, myContext);
      }
      return super.success(response, context);
   }
   
}
