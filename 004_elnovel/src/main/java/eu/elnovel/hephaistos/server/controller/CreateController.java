/*
 * An edit controller for new objects: process asks the subclass for a fresh object, puts it in the
 * context and continues with the edit flow. The form title key changes from the edit key to the
 * create key.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;

public abstract class CreateController extends EditController {

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Object object = createObject(request, context);
        if(object == null) {
            throw new RuntimeException("No object created");
        }
        setObject(object, context);
        return super.process(request, context);
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        response.addParameter("formTitle", "form.create.title");
    }
    
    protected abstract Object createObject(ApplicationRequest request, Context context);
}
