/*
 * Drives an Application with ApplicationRequest objects and compares the strings carried in the
 * response data. The App, Start and Child classes give it a start controller and a second
 * controller. The assertions follow the contexts that open and close: starting, routing a mapped
 * action to the current controller, opening a child context, returning to the parent on success,
 * closing, and two timeouts.
 */
package eu.elnovel.gaia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ApplicationTest {

    /**
     * Names Start as the start controller and maps a file name directly to a File.
     */
    public static class App extends Application {
        public String getStartControllerClassName() {
            return Start.class.getName();
        }

        public File getFile(String name) {
            return new File(name);
        }
    }

    static ApplicationResponse answer(Object data) {
        ApplicationResponse response = new ApplicationResponse();
        response.setData(data);
        return response;
    }

    /**
     * The constructor maps the action echo to the method echo. That method reads the context value
     * n, set by process, and the request parameter p, so "echo 1 x" shows the same context was
     * used.
     */
    public static class Start extends Controller {
        public Start() {
            addMapping("echo", "echo");
        }

        protected ApplicationResponse process(ApplicationRequest request, Context context) {
            context.setValue("n", 1);
            // The reply reads "start true" only if Application.getInstance() is this context's
            // application while the request is processed.
            return answer("start " + (Application.getInstance() == context.getApplication()));
        }

        public ApplicationResponse echo(ApplicationRequest request, Context context) {
            return answer("echo " + context.getValue("n") + " " + request.getParameter("p"));
        }

        /**
         * The child's returnSuccess hands its response here. Child.done answers "done", so the
         * caller receives "back from done".
         */
        protected ApplicationResponse success(ApplicationResponse response, Context context) {
            super.success(response, context);
            return answer("back from " + response.getData());
        }
    }

    public static class Child extends Controller {
        public Child() {
            addMapping("done", "done");
        }

        protected ApplicationResponse process(ApplicationRequest request, Context context) {
            return answer("child");
        }

        public ApplicationResponse done(ApplicationRequest request, Context context) {
            return returnSuccess(answer("done"), context);
        }
    }

    /**
     * Each request carries the parameter p=x and returns only the response data.
     */
    private static Object send(Application app, String action) {
        ApplicationRequest request = new ApplicationRequest();
        request.setAction(action);
        request.addParameter("p", "x");
        return app.process(request).getData();
    }

    @Test
    public void startsTheStartControllerThenForwardsToTheRunningOneAndClosesContexts() {
        App app = new App();
        // Sending the application's class name as the action starts Start in a context that is
        // both current and the application's child.
        assertEquals("start true", send(app, App.class.getName()));
        Context start = app.getCurrentContext();
        assertSame(start, app.getChildContext());
        assertTrue(start.getRunner() instanceof Start);
        assertSame(app, start.getParentContext());

        assertEquals("echo 1 x", send(app, "echo"));
        assertSame(start, app.getCurrentContext());

        // A controller class name as the action opens a child context under the current one, with
        // Start recorded as its starter.
        assertEquals("child", send(app, Child.class.getName()));
        Context child = app.getCurrentContext();
        assertSame(start, child.getParentContext());
        assertTrue(child.getRunner() instanceof Child);
        assertTrue(child.getStarter() instanceof Start);
        assertSame(app, child.getApplication());

        // A successful child closes its context, and the parent becomes current again.
        assertEquals("back from done", send(app, "done"));
        assertTrue(child.isClosed());
        assertSame(start, app.getCurrentContext());

        send(app, Child.class.getName());
        // close returns null and closes the application and open contexts, and the application
        // becomes its own current context.
        assertNull(app.close());
        assertTrue(app.isClosed() && start.isClosed() && app.getCurrentContext() == app);
    }

    @Test(expected = RuntimeException.class)
    public void anActionWithoutMappingIsRefused() {
        App app = new App();
        send(app, App.class.getName());
        send(app, "unknown");
    }

    @Test
    public void aTimeoutClosesTheApplicationAndTheNextOneRemovesIt() {
        List<Application> finished = new ArrayList<Application>();
        App app = new App();
        app.setApplicationContainer(finished::add);
        send(app, App.class.getName());
        // The first timeout only closes the application. The second passes it to the container
        // callback, as the list size of 1 shows.
        app.timedOut();
        assertTrue(app.isClosed() && finished.isEmpty());
        app.timedOut();
        assertEquals(1, finished.size());
    }
}
