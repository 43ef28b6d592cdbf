package eu.elnovel.hephaistos.resource.controller;

import static org.junit.Assert.assertEquals;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.server.HephaistosApplication;
import eu.elnovel.hephaistos.server.HephaistosDatabase;
import eu.elnovel.hephaistos.server.HephaistosSwingServer;

import java.util.List;

/** One logged-in client session, its requests processed as the server processes them. */
class Session {

    final HephaistosApplication application = new HephaistosApplication();
    final HephaistosDatabase db;
    ApplicationResponse response;

    Session(String file, String login, String password) {
        application.setApplicationContainer(new HephaistosSwingServer());
        db = new HephaistosDatabase(file, application);
        send(HephaistosApplication.class.getName(), null);
        send("ok", vo("login", login, "password", Application.encryptPassword(password)));
    }

    static ValueObject vo(Object... properties) {
        ValueObject vo = new ValueObject();
        for (int i = 0; i < properties.length; i += 2) {
            vo.setProperty((String) properties[i], properties[i + 1]);
        }
        return vo;
    }

    ApplicationResponse send(String action, Object data, Object... parameters) {
        Application.setInstance(application);
        ApplicationRequest request = new ApplicationRequest();
        request.setAction(action);
        request.setData(data);
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter((String) parameters[i], parameters[i + 1]);
        }
        response = application.process(request);
        if (response.getFormId().endsWith("ExceptionForm.xml")) {
            throw new AssertionError(((ValueObject) response.getData()).getProperty("exception"));
        }
        return response;
    }

    /** Sends the action with the list row whose property has the value selected. */
    ApplicationResponse sendSelected(String action, String property, Object value) {
        for (ValueObject row : rows()) {
            if (value.equals(row.getProperty(property))) {
                return send(action, null, "selectedObject", row);
            }
        }
        throw new AssertionError("no row with " + property + " = " + value);
    }

    @SuppressWarnings("unchecked")
    List<ValueObject> rows() {
        return (List<ValueObject>) response.getData();
    }

    ValueObject form() {
        return (ValueObject) response.getData();
    }

    void assertForm(String formId) {
        assertEquals("eu/elnovel/hephaistos/" + formId + ".xml", response.getFormId());
    }
}
