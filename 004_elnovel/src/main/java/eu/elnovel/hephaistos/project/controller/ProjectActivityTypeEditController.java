/*
 * Edits a ProjectActivityType through the generic EditController flow. The form comes from the
 * ProjectActivityTypeForm descriptor, and the activity's name is passed as the argument of the
 * form title. Saving is refused while the name is empty: the form is shown again with a validation
 * error on the name field. The remaining overrides hand their work straight to the superclass, and
 * every list model request returns an empty list.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.server.controller.EditController;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ProjectActivityTypeEditController extends EditController
        implements Serializable {

    @Override
    public Object acceptFormPropertyValue(Object formPropertyValue,
            Object formObject, Object dataPropertyValue, Object dataObject,
            String propertyName, Context context) {
        return super.acceptFormPropertyValue(formPropertyValue, formObject,
                dataPropertyValue, dataObject, propertyName, context);
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response,
            Context context) {
        super.customizeDisplayFormResponse(response, context);
        // The activity name, which may still be empty on a new object, becomes the argument of the
        // title the superclass sets.
        ProjectActivityType activity = (ProjectActivityType) getObject(context);
        String name = activity.getName();
        response.addParameter("formTitleArg", name);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request,
            Context context) {
        return super.forward(request, context);
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectActivityTypeForm.xml";
    }

    @Override
    protected List<Object> getObjectsForListModel(String listModelId, Context context) {
        if ("eu.elnovel.hephaistos.project.entity.Project".equals(listModelId)) {
        }
        return Collections.emptyList();
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request,
            Context context) {
        return super.process(request, context);
    }

    @Override
    protected ApplicationResponse save(ApplicationRequest request,
            Context context) {
        // Validation runs before super.save. An empty name (as judged by Objects.isEmpty) returns
        // the redisplayed form with validation.cannotBeEmpty on name, and the superclass save is
        // never reached.
        ProjectActivityType activity = (ProjectActivityType) getObject(context);
        String name = activity.getName();
        if (Objects.isEmpty(name)) {
            ApplicationResponse response = displayForm(context);
            addValidationError("name", "validation.cannotBeEmpty", response);
            return response;
        }
        return super.save(request, context);
    }
}
