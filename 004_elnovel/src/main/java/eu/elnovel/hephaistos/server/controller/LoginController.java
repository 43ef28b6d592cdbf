/*
 * Shows the login form and checks the entered login and password against all workers loaded
 * through WorkerHelper. process puts a fresh ValueObject holding an empty login and password into
 * the context. On ok, forward looks up the worker and either records its id as the application
 * "userId" or sets an error flag in the context. customizeDisplayFormResponse reads each flag
 * once, turns it into a validation error on its field and removes it, so the error appears on the
 * next display only.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.resource.controller.WorkerHelper;
import eu.elnovel.hephaistos.resource.entity.Worker;

import java.util.List;

public class LoginController
    extends HephaistosController {

    private static final String LOGIN = "login";
    private static final String PASSWORD = "password";

    private static final String ERR_LOGIN_EMPTY = "error.login.empty";
    private static final String ERR_LOGIN_INVALID = "error.login.invalid";
    private static final String ERR_PASSWORD_INVALID = "error.password";

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        // A flag is Boolean.TRUE when set; a missing flag reads as null and is skipped.
        Boolean b = (Boolean) context.getValue(ERR_LOGIN_EMPTY);
        if(Boolean.TRUE.equals(b)){
            addValidationError(LOGIN, ERR_LOGIN_EMPTY, response);
            context.removeValue(ERR_LOGIN_EMPTY);
        }
        b = (Boolean) context.getValue(ERR_LOGIN_INVALID);
        if(Boolean.TRUE.equals(b)){
            addValidationError(LOGIN, ERR_LOGIN_INVALID, response);
            context.removeValue(ERR_LOGIN_INVALID);
        }
        b = (Boolean) context.getValue(ERR_PASSWORD_INVALID);
        if(Boolean.TRUE.equals(b)){
            addValidationError(PASSWORD, ERR_PASSWORD_INVALID, response);
            context.removeValue(ERR_PASSWORD_INVALID);
        }
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/client/form/LoginForm.xml";
    }

    @Override
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        // The login object is rebuilt empty on each entry, so a reopened form never shows an
        // earlier attempt.
        ValueObject object = new ValueObject();
        object.setId(new Long(666l));
        object.setClassName(LOGIN);
        object.setProperty(LOGIN, "");
        object.setProperty(PASSWORD, "");
        setObject(object, context);
        return super.process(request, context);
    }

    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        String actionName = request.getAction();
        // Action names are matched case-sensitively here.
        if("ok".equals(actionName)){
            ValueObject contextObject = (ValueObject) getObject(context);
            ValueObject clientObject = (ValueObject) request.getData();
            String login = (String) clientObject.getProperty(LOGIN);
            if(!Objects.isEmpty(login)){
                // The entered login is copied into the context object so a redisplayed form keeps
                // it; the password is not copied back.
                contextObject.setProperty(LOGIN, login);
                List<Worker> workers = WorkerHelper.getAllWorkers(context);
                boolean found = false;
                // The first worker whose login equals the input decides the outcome. A wrong
                // password ends the scan at once, so later workers with the same login are never
                // tried.
                for(Worker worker: workers){
                    String workerLogin = worker.getLogin();
                    if(!login.equals(workerLogin)){
                        continue;
                    }
                    found = true;
                    String password = (String) clientObject.getProperty(PASSWORD);
                    if(Objects.equals(password, worker.getPassword())){
                        Application application = context.getApplication();
                        application.setValue("userId", worker.getId());
                        return returnSuccess(null, context);
                    }
                    context.setValue(ERR_PASSWORD_INVALID, Boolean.TRUE);
                    break;
                }
                // Reached only when no worker login matched, so the invalid-login flag and the
                // password flag are never set together.
                if(!found){
                    context.setValue(ERR_LOGIN_INVALID, Boolean.TRUE);
                }
            }
            else{
                context.setValue(ERR_LOGIN_EMPTY, Boolean.TRUE);
            }
        }
        if("cancel".equals(actionName)){
            request.setAction("closeApplication");
            return super.forward(request, context);
        }
        // Every other action, including a failed ok, redisplays the form, which then shows the
        // flagged errors.
        return displayForm(context);
    }
}
