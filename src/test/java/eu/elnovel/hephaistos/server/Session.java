package eu.elnovel.hephaistos.server;

import static org.junit.Assert.assertEquals;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.util.ValueObject;

import java.util.List;

/** One client session, its requests processed as the server processes them. */
public class Session {

    public final HephaistosApplication application = new HephaistosApplication();
    /** The session's database on the file; its constructor keeps it in the application's "database" value too. */
    public final HephaistosDatabase db;
    public ApplicationResponse response;

    /** A session not logged in yet. */
    public Session(String file) {
        application.setApplicationContainer(new HephaistosSwingServer());
        db = new HephaistosDatabase(file, application);
    }

    /** A logged-in session. */
    public Session(String file, String login, String password) {
        this(file);
        logIn(login, password);
    }

    public void logIn(String login, String password) {
        send(HephaistosApplication.class.getName(), null);
        send("ok", vo("login", login, "password", Application.encryptPassword(password)));
    }

    public static ValueObject vo(Object... properties) {
        ValueObject vo = new ValueObject();
        for (int i = 0; i < properties.length; i += 2) {
            vo.setProperty((String) properties[i], properties[i + 1]);
        }
        return vo;
    }

    /** Sends the action with the data and the parameters (name, value, name, value ...); fails on an exception form. */
    public ApplicationResponse send(String action, Object data, Object... parameters) {
        Application.setInstance(application);
        ApplicationRequest request = new ApplicationRequest();
        request.setAction(action);
        request.setData(data);
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter((String) parameters[i], parameters[i + 1]);
        }
        response = process(request);
        if (String.valueOf(response.getFormId()).endsWith("ExceptionForm.xml")) {
            throw new AssertionError(((ValueObject) response.getData()).getProperty("exception"));
        }
        return response;
    }

    /** The application processes the request; a test may override this, e.g. to pass it through the wire format. */
    protected ApplicationResponse process(ApplicationRequest request) {
        return application.process(request);
    }

    /** Sends the action with the list row whose property has the value selected. */
    public ApplicationResponse sendSelected(String action, String property, Object value) {
        for (ValueObject row : rows()) {
            if (value.equals(row.getProperty(property))) {
                return send(action, null, "selectedObject", row);
            }
        }
        throw new AssertionError("no row with " + property + " = " + value);
    }

    @SuppressWarnings("unchecked")
    public List<ValueObject> rows() {
        return (List<ValueObject>) response.getData();
    }

    public ValueObject form() {
        return (ValueObject) response.getData();
    }

    /** Asserts the form shown, e.g. "task/swing/TaskForm", and returns its data. */
    public ValueObject form(String formId) {
        assertForm(formId);
        return form();
    }

    public void assertForm(String formId) {
        assertEquals("eu/elnovel/hephaistos/" + formId + ".xml", response.getFormId());
    }
}
