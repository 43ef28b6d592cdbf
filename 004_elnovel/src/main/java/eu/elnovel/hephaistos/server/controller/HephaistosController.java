/*
 * Base behaviour shared by the application's form controllers, built on FormController. Each
 * Context stores the edited object, its container and an open Transaction under fixed keys;
 * getObject, getContainer and getProject prefer the transaction's copy of a persistent value over
 * the raw context value. forward handles actions in a fixed order: closing the application,
 * project tree refreshes, the unsaved-data warning dialog, then menu and tree actions. Those menu
 * and tree actions close every nested context down to the application's child context and hand
 * over to StartController. Leaving a controller requires that its transaction was committed or
 * rolled back first. Permission helpers compare the application's stored user id with the workers
 * linked to a project, task or author.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.FormController;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.DatabaseException;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.validation.ValidationResult;
import eu.elnovel.hephaistos.client.HephaistosConstants;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectState;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Person;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.HephaistosDatabase;
import eu.elnovel.hephaistos.server.entity.PersistentObject;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskNote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Superclass of controllers for Hephaistos application.
 */
public abstract class HephaistosController extends FormController implements HephaistosConstants {

    /**
     * Context key for the object being edited or viewed; setObject writes the same literal, and
     * redirects copy it into the start context.
     */
    protected static final String OBJECT = "object";

    /**
     * Application-level key (not context-level) under which the logged-in user's id is kept;
     * getCurrentUserId reads it and the permission checks compare against it.
     */
    public static final String USER_ID = "userId";

    /**
     * Context key for the object that owns or contains the edited object; redirects set it to the
     * same value as OBJECT.
     */
    protected static final String CONTAINER = "container";

    /**
     * Context key for the Transaction opened by getTransaction; returnSuccess refuses to leave
     * while it is still set.
     */
    protected static final String TRANSACTION = "transaction";

    /**
     * Application-level key holding the shared HephaistosDatabase read by getDatabase.
     */
    private static final String DATABASE = "database";

    /**
     * Default client instruction for this controller family; the concurrent-save response in
     * commitTransaction sends the same instruction.
     */
    protected String getInstruction(Context context) {
        return "openServerTab";
    }

    protected Object getObject(Context context) {
        return getObject(context, OBJECT);
    }

    /**
     * Returns the value stored under key, swapped for the copy loaded by id from this context's
     * transaction when the value is persistent, already has an id and the transaction knows it.
     * Unsaved objects (null id), non-persistent values, or a missing transaction or transaction
     * copy all fall back to the raw stored value, so edits made through the transaction stay
     * visible to the caller.
     */
    private Object getObject(Context context, String key) {
        Object object = context.getValue(key);
        if (object instanceof Persistent) {
            Long id = ((Persistent) object).getId();
            if (id != null) {
                Transaction transaction = (Transaction) context.getValue(TRANSACTION);
                if (transaction != null) {
                    Object txObject = transaction.load(id);
                    if (txObject != null) {
                        return txObject;
                    }
                }
            }
        }
        return object;
    }

    protected void setObject(Object object, Context context) {
        context.setValue("object", object);
    }

    protected void removeObject(Context context) {
        context.removeValue(OBJECT);
    }

    protected Object getContainer(Context context) {
        return getObject(context, CONTAINER);
    }

    protected void setContainer(Object container, Context context) {
        context.setValue(CONTAINER, container);
    }

    protected void removeContainer(Context context) {
        context.removeValue(CONTAINER);
    }

    /**
     * Unlike getObject, this loads straight from the database and ignores any open transaction, so
     * it returns the stored state. Null, non-persistent values and objects with no id yet are
     * returned as given, because there is nothing to load them by.
     */
    protected Object reload(Object object, Context context) {
        if (object == null) {
            return null;
        }
        if (!(object instanceof Persistent)) {
            return object;
        }
        Long id = ((Persistent) object).getId();
        if (id == null) {
            return object;
        }
        return getDatabase(context).load(id);
    }

    /**
     * Lets subclasses add to every displayed form through customizeDisplayFormResponse without
     * overriding displayForm itself.
     */
    @Override
    protected ApplicationResponse displayForm(Context context) {
        ApplicationResponse response = super.displayForm(context);
        customizeDisplayFormResponse(response, context);
        return response;
    }

    /**
     * Empty hook by default; subclasses use disableComponent, hideComponent or addValidationError
     * here to adjust the form response.
     */
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
    }

    /**
     * The list is created on first use and stored in the response, so later calls append to the
     * same list; calling twice with one id adds it twice.
     */
    protected void disableComponent(String componentId, ApplicationResponse response) {
        List<String> disabled = (List) response.getParameter("disabledComponents");
        if (disabled == null) {
            disabled = new ArrayList<String>();
            response.addParameter("disabledComponents", disabled);
        }
        disabled.add(componentId);
    }

    /**
     * Same lazy-list pattern as disableComponent, kept under a separate response parameter for
     * components the client should hide.
     */
    protected void hideComponent(String componentId, ApplicationResponse response) {
        List<String> hidden = (List) response.getParameter("hiddenComponents");
        if (hidden == null) {
            hidden = new ArrayList<String>();
            response.addParameter("hiddenComponents", hidden);
        }
        hidden.add(componentId);
    }

    /**
     * Errors accumulate in a single ValidationResult kept on the response, which is created when
     * the first error is added.
     */
    protected void addValidationError(Object source, String message, ApplicationResponse response) {
        ValidationResult result = (ValidationResult) response.getParameter("validationErrors");
        if (result == null) {
            result = new ValidationResult();
            response.addParameter("validationErrors", result);
        }
        result.addError(source, message);
    }

    /**
     * The request's selectedObject parameter may hold one entry or a collection of entries; each
     * entry is resolved to its registered data object. The result is never null, and it is empty
     * when nothing is selected or nothing resolves.
     */
    protected List<?> getSelectedObjects(ApplicationRequest request, Context context, Class<?> type) {
        List<Object> result = new ArrayList<Object>();
        Object sel = request.getParameter("selectedObject");
        if (sel instanceof Collection) {
            Collection<?> collection = (Collection) sel;
            for (Object vo : collection) {
                addSelectedObject(vo, result, context, type);
            }
            return result;
        }
        if (sel != null) {
            addSelectedObject(sel, result, context, type);
        }
        return result;
    }

    /**
     * Entries may be ValueObjects or bare Long ids, and both are resolved through
     * getRegisteredDataObject. Objects that do not resolve are dropped, as are objects that are
     * not instances of type; a null type keeps every resolved object.
     */
    private void addSelectedObject(Object object, List<Object> result, Context context, Class<?> type) {
        Long id = null;
        if (object instanceof ValueObject) {
            id = ((ValueObject) object).getId();
        } else if (object instanceof Long) {
            id = (Long) object;
        }
        object = getRegisteredDataObject(id, context);
        if (object != null) {
            if (type != null) {
                if (type.isInstance(object)) {
                    result.add(object);
                }
            } else {
                result.add(object);
            }
        }
    }

    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        // The order of the checks matters: closing and project tree refreshes are answered before
        // the unsaved-data check, so they never raise the warning dialog.
        String actionName = request.getAction();

        /*
         * No need to diagnose closing application.
         */
        if ("closeApplication".equals(actionName)) {
            Application application = context.getApplication();
            application.getApplicationContainer().finishApplication(application);
            ApplicationResponse response = new ApplicationResponse();
            response.setInstruction("closeApplication");
            return response;
        }

        /*
         * Menu projects nodes always return the list of all projects.
         */
        if ("tree_projects_all".equals(actionName)) {
            return getAllProjects(context);
        }
        // tree_projects_mine, tree_projects_active, tree_projects_portfolio, tree_projects_closed
        if ("tree_projects_mine".equals(actionName)) {
            return getAllProjects(context);
        }
        if ("tree_projects_active".equals(actionName)) {
            return getAllProjects(context);
        }
        if ("tree_projects_portfolio".equals(actionName)) {
            return getAllProjects(context);
        }
        if ("tree_projects_closed".equals(actionName)) {
            return getAllProjects(context);
        }
        /*
         * Converting warning dialog actions.
         */
        if ("rejectCancel".equals(actionName)) {
            // The user declined to leave: the remembered action is discarded and the current form
            // is shown again with its unsaved changes intact.
            context.removeValue("notStoredDataWarning");
            return displayForm(context);
        }
        if ("confirmCancel".equals(actionName)) {
            // The user accepted losing the changes: the action remembered by
            // returnNotStoredDataWarning replaces the current one. Because of the else-if, the
            // unsaved-data check is skipped and the replayed action is dispatched below.
            actionName = (String) context.getValue("notStoredDataWarning");
            request.setAction(actionName);
        } else if (actionName.indexOf('.') < 0) {
            /*
             * Action without a dot: warn if any context holds unsaved changes.
             */
            boolean isTransactional = false;
            // Walks from this context up through every parent, because unsaved work in any
            // enclosing context would be lost by the redirects below. One new, modified or deleted
            // object in any transaction is enough to raise the warning. Actions containing a dot
            // never get here, so they pass without a warning.
            for (Context c = context; c != null; c = c.getParentContext()) {
                Transaction transaction = (Transaction) c.getValue(TRANSACTION);
                if (transaction != null) {
                    if (!transaction.getNewObjects().isEmpty()) {
                        isTransactional = true;
                        break;
                    }
                    if (!transaction.getModifiedObjects().isEmpty()) {
                        isTransactional = true;
                        break;
                    }
                    if (!transaction.getDeletedObjects().isEmpty()) {
                        isTransactional = true;
                        break;
                    }
                }
            }
            if (isTransactional) {
                return returnNotStoredDataWarning(actionName, context);
            }
        }
        /*
         * Now diagnose action taken.
         */
        if ("cancel".equals(actionName)) {
            // cancel leaves through returnFailure, which rolls back and removes this context's
            // transaction.
            return returnFailure(null, context);
        }
        if ("createNewProject".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.project.controller.ProjectCreateController", request, context);
        }
        if ("changePassword".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.resource.controller.ChangePasswordController", request, context);
        }
        if ("searchTask".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.task.controller.TaskSearchController", request, context);
        }
        if ("tree_today".equals(actionName)) {
        }
        if ("tree_my_unfinished_tasks".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.task.controller.MyUnfinishedTaskListController", request, context);
        }
        if ("tree_all_my_tasks".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.task.controller.AllMyTaskListController", request, context);
        }
        if ("tree_unfinished_tasks_managed_by_me".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.task.controller.UnfinishedManagedByMeTaskListController", request, context);
        }
        if ("tree_all_tasks_managed_by_me".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.task.controller.AllManagedByMeTaskListController", request, context);
        }
        if ("tree_my_activities".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.resource.controller.MyActivityListController", request, context);
        }
        if ("tree_my_timesheets".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.resource.controller.MyTimesheetListController", request, context);
        }
        // Tree actions for a single project have the form tree_project_<hexId>_<view>. For
        // example, tree_project_1f_team parses 1f in base 16 to project 31 and opens the team
        // list. The id ends at the next underscore, so a suffix after the id is required, and an
        // unknown suffix is rejected with an exception.
        if (actionName.startsWith("tree_project_")) {
            int startIndex = "tree_project_".length();
            int endIndex = actionName.indexOf("_", startIndex);
            String projectStringId = actionName.substring(startIndex, endIndex);
            Long projectId = null;
            try {
                projectId = Long.valueOf(projectStringId, 16);
            } catch (NumberFormatException nfe) {
                throw new RuntimeException("Invalid project ID: " + projectStringId);
            }
            Project project = (Project) getDatabase(context).load(projectId);
            // The loaded project is stored as OBJECT before redirecting, because
            // redirectToStartController carries this value into the start context for the target
            // controller.
            context.setValue(OBJECT, project);
            String controllerId;
            if (actionName.endsWith("_overview")) {
                controllerId = "eu.elnovel.hephaistos.project.controller.ProjectViewController";
            } else if (actionName.endsWith("_team")) {
                controllerId = "eu.elnovel.hephaistos.project.controller.ProjectWorkerListController";
            } else if (actionName.endsWith("_task_gantt")) {
                controllerId = "eu.elnovel.hephaistos.project.controller.GanttController";
            } else if (actionName.endsWith("_task_hierarchy")) {
                controllerId = "eu.elnovel.hephaistos.project.controller.TaskHierarchyController";
            } else if (actionName.endsWith("_task_unfinished")) {
                controllerId = "eu.elnovel.hephaistos.task.controller.UnfinishedProjectTaskListController";
            } else if (actionName.endsWith("_timesheets")) {
                controllerId = "eu.elnovel.hephaistos.project.controller.ProjectTimesheetListController";
            } else {
                throw new RuntimeException("Unsupported action: " + actionName);
            }
            return redirectToStartController(controllerId, request, context);
        }
        if ("tree_resources_roles".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.resource.controller.RoleListController", request, context);
        }
        if ("tree_resources_workers".equals(actionName)) {
            return redirectToStartController("eu.elnovel.hephaistos.resource.controller.WorkerListController", request, context);
        }
        return super.forward(request, context);
    }

    /**
     * The action is remembered in the context so that confirmCancel can replay it later; the
     * client is told to open the not-stored-data dialog instead of running it.
     */
    protected ApplicationResponse returnNotStoredDataWarning(String actionName, Context context) {
        context.setValue("notStoredDataWarning", actionName);
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction("openDialog");
        response.setFormId("eu/elnovel/hephaistos/client/form/NotStoredDataForm.xml");
        return response;
    }

    /**
     * Builds one ValueObject per project with name, state and an isMyProject flag. The flag is
     * true only for ACTIVE projects that list the current user among their project workers, so
     * closed or inactive projects are never marked as the user's own. The list is sorted by name
     * ignoring case, for example alpha before Beta before gamma, and sent with the
     * updateProjectsNodes instruction.
     */
    protected ApplicationResponse getAllProjects(Context context) {
        Long userId = HephaistosController.this.getCurrentUserId(context);
        Query<Project> query = new AllInstancesQuery<Project>(Project.class);
        List<Project> projects = getDatabase(context).find(query);
        List<ValueObject> result = new ArrayList<ValueObject>();
        for (Project project : projects) {
            ValueObject vo = new ValueObject(project);
            vo.setProperty("name", project.getName());
            vo.setProperty("state", project.getProjectState());
            vo.setProperty("isMyProject", Boolean.FALSE);
            if (project.getProjectState() != null && project.getProjectState() == ProjectState.ACTIVE) {
                for (ProjectWorker pw : project.getProjectWorker()) {
                    if (userId.equals(pw.getWorker().getWorker().getId())) {
                        vo.setProperty("isMyProject", Boolean.TRUE);
                        break;
                    }
                }
            }
            result.add(vo);
        }
        if (result.size() > 1) {
            Collections.sort(result, new Comparator<ValueObject>() {

                @Override
                public int compare(ValueObject vo1, ValueObject vo2) {
                    String n1 = (String) vo1.getProperty("name");
                    String n2 = (String) vo2.getProperty("name");
                    return n1.compareToIgnoreCase(n2);
                }
            });
        }
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction("updateProjectsNodes");
        response.setData(result);
        return response;
    }

    /**
     * The action is replaced by the target controller's class name, which StartController then
     * dispatches. OBJECT is read first, because every context from here up to, but not including,
     * the application's child context is rolled back and closed. The captured object is stored in
     * the start context as both OBJECT and CONTAINER. The start context's own transaction is left
     * untouched.
     */
    private ApplicationResponse redirectToStartController(String action, ApplicationRequest request, Context context) {
        request.setAction(action);
        Application application = context.getApplication();
        Context startContext = application.getChildContext();
        Object object = context.getValue(OBJECT);
        while (context != startContext) {
            Context parent = context.getParentContext();
            Transaction transaction = (Transaction) context.getValue(TRANSACTION);
            if (transaction != null) {
                transaction.rollback();
            }
            context.close();
            context = parent;
        }
        startContext.setValue(OBJECT, object);
        startContext.setValue(CONTAINER, object);
        StartController controller = (StartController) getController("eu.elnovel.hephaistos.server.controller.StartController");
        return controller.forward(request, startContext);
    }

    @Override
    protected ApplicationResponse returnSuccess(ApplicationResponse response, Context context) {
        Transaction transaction = (Transaction) context.getValue(TRANSACTION);
        if (transaction != null) {
            throw new RuntimeException("Transaction not finished (commit or rollback required) before leaving controller");
        }
        return super.returnSuccess(response, context);
    }

    @Override
    protected ApplicationResponse returnFailure(ApplicationResponse response, Context context) {
        Transaction transaction = (Transaction) context.getValue(TRANSACTION);
        if (transaction != null) {
            transaction.rollback();
            context.removeValue(TRANSACTION);
        }
        return super.returnFailure(response, context);
    }

    /**
     * Static so that code without a controller instance can reach the database through any
     * context. The database is shared by the whole application, and the method fails loudly when
     * none has been stored.
     */
    public static HephaistosDatabase getDatabase(Context context) {
        Application app = context.getApplication();
        HephaistosDatabase db = (HephaistosDatabase) app.getValue(DATABASE);
        if (db == null) {
            throw new RuntimeException("Cannot obtain database, no one is stored in Application");
        }
        return db;
    }

    /**
     * Opens a transaction lazily on first use and keeps it in this context. Repeated calls in the
     * same context return the same transaction until it is committed or rolled back.
     */
    protected Transaction getTransaction(Context context) {
        Transaction transaction = (Transaction) context.getValue(TRANSACTION);
        if (transaction == null) {
            transaction = getDatabase(context).startTransaction();
            context.setValue(TRANSACTION, transaction);
        }
        return transaction;
    }

    /**
     * Returns null when the commit succeeds, so callers treat a non-null result as a response to
     * send back. A commit failure whose message reports a change by another user rolls back this
     * and every enclosing context up to the application's child context. It then returns a
     * response that opens the concurrent-save form. Any other DatabaseException is rethrown.
     */
    protected ApplicationResponse commitTransaction(Context context) {
        Transaction transaction = (Transaction) context.getValue(TRANSACTION);
        if (transaction == null) {
            throw new RuntimeException("No transaction started");
        }
        try {
            transaction.commit();
        } catch (DatabaseException de) {
            String msg = de.getMessage();
            if (msg != null && msg.indexOf("was changed by another user") >= 0) {
                transaction.rollback();
                Application application = context.getApplication();
                Context startContext = application.getChildContext();
                while (context != startContext) {
                    Context parent = context.getParentContext();
                    transaction = (Transaction) context.getValue(TRANSACTION);
                    if (transaction != null) {
                        transaction.rollback();
                    }
                    context.close();
                    context = parent;
                }
                ApplicationResponse response = new ApplicationResponse();
                response.setInstruction("openServerTab");
                response.setFormId("eu/elnovel/hephaistos/client/form/ConcurrentSaveForm.xml");
                return response;
            }
            throw de;
        } finally {
            // Runs on every path, so the transaction key is gone even when the exception is
            // rethrown. In the concurrent-save path the context variable has been moved up the
            // chain by then, so this clears the key on the start context.
            context.removeValue(TRANSACTION);
        }
        return null;
    }

    /**
     * Strict counterpart of returnFailure's rollback: calling it without an open transaction is
     * treated as an error.
     */
    protected void rollbackTransaction(Context context) {
        Transaction transaction = (Transaction) context.getValue(TRANSACTION);
        if (transaction == null) {
            throw new RuntimeException("No transaction started");
        }
        transaction.rollback();
        context.removeValue(TRANSACTION);
    }

    /**
     * Maps a reference chosen on the form back to a data object. A null form value clears the
     * reference. An unchanged id, for example data id 12 and form id 12, keeps the current object.
     * A null form id with a current object clears it. Ids that ValueObject.isTemporaryId flags are
     * resolved among registered objects, keeping the old reference if none matches. Any other id
     * is loaded from the database.
     */
    protected Persistent updateReference(Persistent dataObject, ValueObject formObject, Context context) {
        if (formObject == null) {
            return null;
        }
        Long formId = formObject.getId();
        if (dataObject == null) {
            if (formId == null) {
                return null;
            }
        } else {
            Long dataId = dataObject.getId();
            if (Objects.equals(dataId, formId)) {
                return dataObject;
            }
            if (formId == null) {
                return null;
            }
        }
        if (ValueObject.isTemporaryId(formId)) {
            // Try to get associated new data object
            Persistent p = (Persistent) getRegisteredDataObject(formId, context);
            if (p != null) {
                return p;
            }
            // Reference not changed
            return dataObject;
        } else {
            return getDatabase(context).load(formId);
        }
    }

    @Override
    protected Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue, Object dataObject, String propertyName, Context context) {
        // Values that are nested classes of java.util.Collections, such as unmodifiable or empty
        // views, are copied into a fresh ArrayList. The value handed back is then a list that
        // later code can add to or remove from.
        if (dataPropertyValue instanceof Collection) {
            String className = dataPropertyValue.getClass().getName();
            if (className.startsWith("java.util.Collections$")) {
                List<Object> collection = new ArrayList<Object>();
                collection.addAll((Collection) dataPropertyValue);
                return collection;
            }
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue, dataObject, propertyName, context);
    }

    @Override
    protected Object getPropertyValueFromDataObject(Object dataObject, String propertyName, Context context) {
        // A name such as a-b is resolved step by step: first a on the object, then b on that
        // result. Resolution stops with null as soon as one step yields null. Names with no dash,
        // or only a leading dash, go straight to the superclass.
        if (propertyName.indexOf('-') > 0) {
            StringTokenizer stk = new StringTokenizer(propertyName, "-");
            while (stk.hasMoreTokens()) {
                String s = stk.nextToken();
                dataObject = getPropertyValueFromDataObject(dataObject, s, context);
                if (dataObject == null) {
                    break;
                }
            }
            return dataObject;
        }
        return super.getPropertyValueFromDataObject(dataObject, propertyName, context);
    }

    @Override
    protected void setPropertyValueToDataObject(Object dataObject, String propertyName, Object propertyValue, Context context) {
        // Same copying of nested java.util.Collections classes as in acceptFormPropertyValue,
        // applied before the value is written into the data object.
        if (propertyValue instanceof Collection) {
            String className = propertyValue.getClass().getName();
            if (className.startsWith("java.util.Collections$")) {
                List<Object> collection = new ArrayList<Object>();
                collection.addAll((Collection) propertyValue);
                propertyValue = collection;
            }
        }
        super.setPropertyValueToDataObject(dataObject, propertyName, propertyValue, context);
    }

    /**
     * Returns null when no user id is stored in the application; otherwise it loads the worker
     * from the database, bypassing any transaction.
     */
    protected Worker getCurrentUser(Context context) {
        Long userId = getCurrentUserId(context);
        if (userId == null) {
            return null;
        }
        Database db = getDatabase(context);
        return (Worker) db.load(userId);
    }

    protected Long getCurrentUserId(Context context) {
        Application application = context.getApplication();
        return (Long) application.getValue(USER_ID);
    }

    /**
     * Users without a stored id are never treated as enterprise managers.
     */
    protected boolean isEnterpriseManager(Context context) {
        Worker worker = getCurrentUser(context);
        if (worker == null) {
            return false;
        }
        return worker.isEnterpriseManager();
    }

    protected boolean isTopManager(Context context) {
        Worker worker = getCurrentUser(context);
        if (worker == null) {
            return false;
        }
        return worker.isTopManager();
    }

    /**
     * Resolves the project of object, then compares its manager's worker id with the current user
     * id.
     */
    protected boolean isProjectManager(PersistentObject object, Context context) {
        ProjectWorker projectManager = getProjectManager(object);
        if (projectManager == null) {
            return false;
        }
        Long projectManagerId = projectManager.getWorker().getWorker().getId();
        Long userId = getCurrentUserId(context);
        return userId.equals(projectManagerId);
    }

    protected ProjectWorker getProjectManager(Object object) {
        Project project = getProject(object);
        return project.getProjectManager();
    }

    /**
     * Same comparison as isProjectManager, but against the project's team leader.
     */
    protected boolean isTeamLeader(PersistentObject object, Context context) {
        ProjectWorker teamLeader = getTeamLeader(object);
        if (teamLeader == null) {
            return false;
        }
        Long teamLeaderId = teamLeader.getWorker().getWorker().getId();
        Long userId = getCurrentUserId(context);
        return userId.equals(teamLeaderId);
    }

    protected ProjectWorker getTeamLeader(Object object) {
        Project project = getProject(object);
        return project.getTeamLeader();
    }

    /**
     * True as soon as any project worker of the object's project has the current user's id; a
     * project without workers gives false.
     */
    protected boolean isProjectMember(PersistentObject object, Context context) {
        Long userId = getCurrentUserId(context);
        Project project = getProject(object);
        for (ProjectWorker worker : project.getProjectWorker()) {
            if (userId.equals(worker.getWorker().getWorker().getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A task with no assigned worker, or whose worker has no project worker, is never considered
     * assigned to the current user.
     */
    protected boolean isTaskAssignee(Task task, Context context) {
        Long userId = getCurrentUserId(context);
        if (task.getWorker() != null) {
            ProjectWorker assignee = task.getWorker().getWorker();
            if (assignee != null) {
                Worker worker = assignee.getWorker().getWorker();
                return userId.equals(worker.getId());
            }
        }
        return false;
    }

    /**
     * Compares the creator stored on the object with the current user; objects without a creator
     * give false.
     */
    protected boolean isAuthor(PersistentObject object, Context context) {
        Long userId = getCurrentUserId(context);
        Person author = object.getCreatedBy();
        if (author != null) {
            return userId.equals(author.getId());
        }
        return false;
    }

    /**
     * Accepts either a Context or a persistent object. For a context, the OBJECT value is tried
     * first and CONTAINER second. If neither leads to a project, an exception names the classes of
     * both values. A project found this way is swapped for the context transaction's copy when one
     * exists, so permission checks see pending edits. Any other argument type raises an exception.
     */
    protected Project getProject(Object object) {
        if (object == null) {
            throw new RuntimeException("Given argument cannot be null");
        }
        if (object instanceof Context) {
            Context context = (Context) object;
            Project project = getProjectForContextKey(OBJECT, context);
            if (project == null) {
                project = getProjectForContextKey(CONTAINER, context);
            }
            if (project == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Cannot get project instance from context with ");
                sb.append(OBJECT).append(" = ");
                Object contextObject = context.getValue(OBJECT);
                if (contextObject == null) {
                    sb.append("NULL");
                } else {
                    sb.append(contextObject.getClass().getName());
                }
                sb.append(" and ");
                sb.append(CONTAINER).append(" = ");
                Object contextContainer = context.getValue(CONTAINER);
                if (contextContainer == null) {
                    sb.append("NULL");
                } else {
                    sb.append(contextContainer.getClass().getName());
                }
                throw new RuntimeException(sb.toString());
            }
            Transaction transaction = (Transaction) context.getValue(TRANSACTION);
            if (transaction != null) {
                Long projectId = project.getId();
                if (projectId != null) {
                    Project copy = (Project) transaction.load(projectId);
                    if (copy != null) {
                        return copy;
                    }
                }
            }
            return project;
        } else if (object instanceof Persistent) {
            return getProjectForPersistentObject(object);
        } else {
            throw new RuntimeException("Unsupported method for " + object.getClass().getName());
        }
    }

    /**
     * Only persistent values are examined; a missing value, a non-persistent value or one without
     * a project gives null, so the caller can try the next key.
     */
    private Project getProjectForContextKey(String key, Context context) {
        Object object = context.getValue(key);
        if (object instanceof Persistent) {
            Project project = getProjectForPersistentObject(object);
            if (project != null) {
                return project;
            }
        }
        return null;
    }

    /**
     * Tasks climb their supertask links until a Project is reached, so a deeply nested subtask
     * resolves to its root project. A task chain that ends without a Project gives null.
     * Activities and notes resolve through their task, and project workers and activity types
     * through their own project. Any other type gives null.
     */
    private Project getProjectForPersistentObject(Object object) {
        if (object instanceof Task) {
            Task task = (Task) object;
            for (;;) {
                if (task instanceof Project) {
                    return (Project) task;
                }
                Task supertask = task.getSupertask();
                if (supertask == null) {
                    return null;
                }
                task = supertask;
            }
        }
        if (object instanceof ProjectWorker) {
            return ((ProjectWorker) object).getProject();
        }
        if (object instanceof ProjectActivityType) {
            return ((ProjectActivityType) object).getProject();
        }
        if (object instanceof Activity) {
            Task task = ((Activity) object).getTask();
            return getProjectForPersistentObject(task);
        }
        if (object instanceof TaskNote) {
            Task task = ((TaskNote) object).getTask();
            return getProjectForPersistentObject(task);
        }
        return null;
    }

    /**
     * The result is true for every object; the type branches only mark which kinds of objects this
     * permission check is applied to.
     */
    protected boolean canEdit(PersistentObject object, Context context) {
        if (object instanceof Project) {
            // allowed to everyone
        } else if (object instanceof Task) {
            // allowed to everyone
        } else if (object instanceof Activity) {
            // allowed to everyone
        } else if (object instanceof ProjectWorker) {
            // allowed to everyone
        } else if (object instanceof Worker) {
            // allowed to everyone
        }
        return true;
    }

}
