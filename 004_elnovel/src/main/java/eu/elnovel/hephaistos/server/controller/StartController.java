/*
 * Entry controller that first forwards to LoginController by class name, then shows the start
 * form, or the new-version form when the server reports one. The current object and container are
 * copied into every forwarded context. When a forwarded project create or edit succeeds, the reply
 * is the full project list on the start form. Every other outcome redisplays the start form from
 * the parent context.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.HephaistosSwingServer;

public class StartController
    extends HephaistosController {

    @Override
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        // The action is replaced by the login controller's class name, so entering this controller
        // opens the login form first.
        request.setAction("eu.elnovel.hephaistos.server.controller.LoginController");
        return forward(request, context);
    }

    @Override
    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        // Object and container are read before the base creates the new context and are then
        // written into it, so the target sees the same values.
        Object object = getObject(currentContext);
        Object container = getContainer(currentContext);
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        setObject(object, newContext);
        setContainer(container, newContext);
        return newContext;
    }

    @Override
    protected String getFormId(Context context) {
        HephaistosSwingServer server = (HephaistosSwingServer) context.getApplication().getApplicationContainer();
        if(server.isNewVersionAvailable()){
            return "eu/elnovel/hephaistos/client/form/NewVersionForm.xml";
        }
        return "eu/elnovel/hephaistos/client/form/StartForm.xml";
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        Worker user = getCurrentUser(context);
        if(user != null){
            response.addParameter("userName", user.getLastAndFirstName());
        }
        response.addParameter("isEnterpriseManager", isEnterpriseManager(context));
    }

    @Override
    protected ApplicationResponse returnSuccess(ApplicationResponse response, Context context) {
        return displayForm(context);
    }

    @Override
    protected ApplicationResponse success(ApplicationResponse response, Context context){
        // Runner and parent context are read first and used only after super.success has run.
        Controller runner = context.getRunner();
        Context myContext = context.getParentContext();
        super.success(response, context);
        // Runners are told apart by simple class name, so a class named ProjectCreateController or
        // ProjectEditController in any package gets the project list.
        String runnerName = runner.getClass().getSimpleName();
        if(runnerName.equals("ProjectCreateController") || runnerName.equals("ProjectEditController")){
            response = getAllProjects(myContext);
            response.setFormId(getFormId(context));
            return response;
        }
        return displayForm(myContext);
    }

    @Override
    protected ApplicationResponse returnFailure(ApplicationResponse response, Context context) {
        return displayForm(context);
    }

    @Override
    protected ApplicationResponse failure(ApplicationResponse response, Context context){
        Context myContext = context.getParentContext();
        super.failure(response, context);
        return displayForm(myContext);
    }
}
