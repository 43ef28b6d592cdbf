/*
 * Base edit controller for task notes: it binds the note form and hands form handling, forwarding
 * and processing to EditController, and TaskNoteCreateController builds on it.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.server.controller.EditController;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class TaskNoteEditController extends EditController implements Serializable {

    @Override
    public Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue, Object dataObject, String propertyName, Context context) {
        // Form values are accepted exactly as EditController does; the create subclass filters
        // properties in setPropertyValueToDataObject instead.
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue, dataObject, propertyName, context);
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        // Subclasses such as TaskNoteCreateController override this to show a different form.
        return "eu/elnovel/hephaistos/task/swing/TaskNoteForm.xml";
    }

    @Override
    protected List<Object> getObjectsForListModel(String listModelId, Context context) {
        "eu.elnovel.hephaistos.task.entity.Task".equals(listModelId);
        // Whatever list model id is asked for, the form gets an empty list.
        return Collections.emptyList();
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }
}
