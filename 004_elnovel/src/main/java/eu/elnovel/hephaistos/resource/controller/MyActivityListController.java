/*
 * Lists the activities of the logged-in worker by reusing the worker activity list, with the
 * current user as its container and a title of its own.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;

/**
 * Activities of the logged-in worker.
 */
public class MyActivityListController
	extends WorkerActivityListController
{
    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
		response.addParameter("formTitle", "form.my.title");
    }

    public ApplicationResponse process(ApplicationRequest request, Context context)
    {
    	// The container must be set before super.process, because the superclass reads it both to
    	// query the activities and to name the worker in the title.
    	setContainer(getCurrentUser(context), context);
        return super.process(request, context);
    }
}
