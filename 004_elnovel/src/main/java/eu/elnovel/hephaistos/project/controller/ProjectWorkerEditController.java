/*
 * Edits an existing project worker on the shared ProjectWorkerForm. acceptFormPropertyValue
 * catches the role flags and the worker identity fields so they never reach the inherited
 * handling: projectManager and teamLeader return FALSE and the worker, name and daily-hours fields
 * return null. Every other property goes to EditController. The worker selector is disabled and
 * its list holds only the linked worker.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.EditController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectWorkerEditController extends EditController implements Serializable {

    public Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue,
            Object dataObject, String propertyName, Context context) {
        if ("projectManager".equals(propertyName)) {
            return Boolean.FALSE;
        } else if ("teamLeader".equals(propertyName)) {
            return Boolean.FALSE;
        } else if ("dailyWorkingHours".equals(propertyName)) {
            return null;
        } else if ("lastAndFirstName".equals(propertyName)) {
            return null;
        } else if ("worker-worker".equals(propertyName)) {
            return null;
        } else if ("worker".equals(propertyName)) {
            return null;
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue,
                dataObject, propertyName, context);
    }

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        disableComponent("workerComponent", response);
        hideComponent("tasks", response);
        hideComponent("activities", response);
        // Assumes the object is already linked to a worker, as any existing project worker is
        // expected to be; the title names that person.
        ProjectWorker projectWorker = (ProjectWorker) getObject(context);
        response.addParameter("formTitleArg", projectWorker.getWorker().getWorker().getLastAndFirstName());
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectWorkerForm.xml";
    }

    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.resource.entity.Worker".equals(listModelId)) {
            // One-item list, so the disabled selector offers just the current worker.
            List<Worker> result = new ArrayList<>(1);
            ProjectWorker worker = (ProjectWorker) getObject(context);
            result.add(worker.getWorker().getWorker());
            return result;
        }
        return super.getObjectsForListModel(listModelId, context);
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }
}
