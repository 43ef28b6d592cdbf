/*
 * Base for controllers that show a queried list and route row actions to other controllers.
 * getObject lazily fills the context "object" value with queryObjects, and process drops that
 * value so each entry queries again. forward maps view, edit, create and delete to target class
 * names supplied by subclasses. For row actions the chosen row is resolved to a list element and
 * stored as "selectedObject", which createContextForForward hands to the target's new context.
 * When a forwarded controller ends, success queries again into the parent context, and failure
 * redisplays the application's current context.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.gaia.util.ValueObject;

import java.util.Collection;
import java.util.List;

public abstract class ListController
    extends HephaistosController {

    public static final String QUERY = "query";
    public static final String PAGE_SIZE = "pageSize";
    public static final String START_INDEX = "startIndex";
    public static final String COUNT = "count";

    @Override
    protected Object getObject(Context context) {   // lazy initializing a collection
        // Anything under "object" that is not a Collection, including an absent value, is replaced
        // by a fresh query result. That result is stored so later calls reuse it instead of
        // querying again.
        Object object = context.getValue("object");
        if ((object == null) || !(object instanceof Collection)) {
            object = queryObjects(context);
            setObject(object, context);
        }
        return object;
    }

    protected abstract List<?> queryObjects(Context context);

    /**
     * Maps the "selectedObject" request parameter to the list element with the same id. For
     * example, a ValueObject with id 7 is replaced by the Persistent list element whose id is 7.
     * Only Persistent elements are compared. When no id can be read or nothing matches, the
     * parameter itself is returned, or null when it is absent.
     */
    protected Object getSelectedObject(ApplicationRequest request, Context context) {
        Object object = request.getParameter("selectedObject");
        if (object != null) {
            Long id = null;
            if (object instanceof Persistent) {
                id = ((Persistent) object).getId();
            } else if (object instanceof ValueObject) {
                id = ((ValueObject) object).getId();
            }
            if (id != null) {
                List<Object> list = (List<Object>) getObject(context);
                for(Object o: list){
                    if(o instanceof Persistent){
                        Long oid = ((Persistent) o).getId();
                        if(id.equals(oid)){
                            object = o;
                            break;
                        }
                    }
                }
            }
        }
        return object;
    }

    @Override
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        // Dropping the cached list makes the next getObject call run queryObjects again, so each
        // entry shows current data.
        removeObject(context);
        return super.process(request, context);
    }

    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        // Actions are compared in lower case, so "View" and "VIEW" both route to the view target.
        String action = request.getAction().toLowerCase();
        if ("view".equals(action)) {
            return forwardSelectedObjectAction(request, context, getViewActionClassName());
        }
        if ("edit".equals(action)) {
            return forwardSelectedObjectAction(request, context, getEditActionClassName());
        }
        if ("create".equals(action)) {
            return forwardObjectAction(request, context, getCreateActionClassName());
        }
        if ("delete".equals(action)) {
            return forwardSelectedObjectAction(request, context, getDeleteActionClassName());
        }
        // Ok and close are handed to the base forward as cancel.
        if("ok".equals(action) || "close".equals(action)){
            request.setAction("cancel");
        }
        return super.forward(request, context);
    }

    @Override
    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        Object selected = currentContext.getValue("selectedObject");
        // Row actions store "selectedObject" just before forwarding, so the target controller
        // starts with the chosen row as its object.
        if (selected != null) {
            setObject(selected, newContext);   // set considered object (selected object) by default
        }
        return newContext;
    }

    protected ApplicationResponse forwardSelectedObjectAction(ApplicationRequest request, Context context, String targetActionClassName) {
        if (targetActionClassName == null) {    // targetActionClassName == null means that this action is forbidden
            return displayForm(context);
        }
        // A missing selection clears any earlier "selectedObject" so it is not passed on. The
        // reply is then left to returnNonSelectedObject.
        Object selected = getSelectedObject(request, context);
        if (selected == null) {
            context.removeValue("selectedObject");
            return returnNonSelectedObject(request, context);
        }
        context.setValue("selectedObject", selected);
        return forwardObjectAction(request, context, targetActionClassName);
    }

    /**
     * Hook for subclasses; by default the list form is simply shown again.
     */
    protected ApplicationResponse returnNonSelectedObject(ApplicationRequest request, Context context) {
        return displayForm(context);
    }

    /**
     * Rewrites the action to the target class name and lets the base forward dispatch it. Create
     * arrives here directly, so its target name must not be null.
     */
    private ApplicationResponse forwardObjectAction(ApplicationRequest request, Context context, String targetActionClassName) {
        if (targetActionClassName == null) {
            throw new RuntimeException("Target action class name cannot be null.");
        }
        request.setAction(targetActionClassName);
        return super.forward(request, context);
    }

    protected abstract String getViewActionClassName();

    /**
     * A null name makes forwardSelectedObjectAction redisplay the form instead of forwarding.
     */
    protected String getEditActionClassName() {
        return null;    // by default editing is forbidden
    }

    protected abstract String getCreateActionClassName();

    protected abstract String getDeleteActionClassName();

    @Override
    protected ApplicationResponse success(ApplicationResponse response, Context context) {
        // The parent context, read before super.success runs, holds this list. Its cached list and
        // query results are discarded and rebuilt, so changes made by the finished controller show
        // up.
        Context myContext = context.getParentContext();
        super.success(response, context);
        removeObject(myContext);

        Query<?> query = (Query<?>) myContext.getValue(QUERY);
        if(query != null){
            query.clearResults();
        }
        Object object = queryObjects(myContext);
        setObject(object, myContext);
        return displayForm(myContext);
    }

    @Override
    protected ApplicationResponse failure(ApplicationResponse response, Context context) {
        super.failure(response, context);
        return displayForm(context.getApplication().getCurrentContext());
    }

}
