/*
 * Abstract base for task list screens: subclasses supply the query, and this class runs it and
 * routes create, edit, view and delete actions to the task controllers named by class-name
 * strings. The query is built once per context and reused on later loads.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.hephaistos.server.controller.ListController;

import java.io.Serializable;
import java.util.List;

public abstract class TaskListController extends ListController implements Serializable {

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    /**
     * Called only when the context holds no query yet, so it runs once per context.
     */
    protected abstract TaskQuery createQuery(Context context);

    @Override
    protected String getCreateActionClassName() {
        return "eu.elnovel.hephaistos.task.controller.TaskCreateController";
    }

    @Override
    protected String getDeleteActionClassName() {
        return "eu.elnovel.hephaistos.task.controller.TaskDeleteController";
    }

    @Override
    protected String getEditActionClassName() {
        return "eu.elnovel.hephaistos.task.controller.TaskEditController";
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskList.xml";
    }

    @Override
    protected String getViewActionClassName() {
        return "eu.elnovel.hephaistos.task.controller.TaskViewController";
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }

    @Override
    protected List<?> queryObjects(Context context) {
        TaskQuery query = (TaskQuery) context.getValue("query");
        // The query is cached under "query", so later loads reuse the same object instead of
        // calling createQuery again.
        if (query == null) {
            query = createQuery(context);
            context.setValue("query", query);
        }
        Database db = getDatabase(context);
        // The database is searched on every call; only the query object is reused, not its
        // results.
        return db.find(query);
    }
}
