/*
 * Shows a project as a Gantt chart and keeps it in sync with the client. It turns the project's
 * tasks, dependencies and workers into a flat list of value objects and registers each server
 * object in the context under the id the client will use. Lazy-load requests add further nodes to
 * that list. A context flag marks edit mode, which the editGraph action turns on. While the flag
 * is on, data sent back by the client is applied to server tasks (names, supertask, subtask order)
 * and stored in the transaction before the controller loads, forwards or commits. When a child
 * controller reached by forward returns, success and failure answer with value objects for the
 * affected tasks and their supertask chains so the client can refresh.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gantt.Dependency;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.project.gantt.DependencyProxyObject;
import eu.elnovel.hephaistos.project.gantt.DependencyValueObject;
import eu.elnovel.hephaistos.project.gantt.GanttValueObject;
import eu.elnovel.hephaistos.project.gantt.TaskProxyObject;
import eu.elnovel.hephaistos.project.gantt.TaskValueObject;
import eu.elnovel.hephaistos.project.gantt.WorkerProxyObject;
import eu.elnovel.hephaistos.project.gantt.WorkerValueObject;
import eu.elnovel.hephaistos.server.controller.HephaistosController;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class GanttController extends HephaistosController {

    /**
     * Context key under which createContextForForward records the task handed to a child
     * controller; updateClientObjects reads it back when the context holds no transaction.
     */
    private static final String SELECTED_TASK = "selectedTask";
    /**
     * Context key of the edit flag; in the shown code only the editGraph action sets it, to TRUE.
     */
    private static final String EDIT_MODE = "isEditMode";

    /**
     * Initial display: the project becomes both the edited object and the container, and the
     * toolbar starts in view state. The editGraph button stays enabled only for a project manager.
     */
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        Project project = getProject(context);
        setObject(project, context);
        setContainer(project, context);

        // create full structure for this project
        ApplicationResponse response = createFullResponse(context);
        // In view state the create and save buttons are hidden, and the four tree-editing buttons
        // are disabled.
        hideComponent("create", response);
        disableComponent("indent", response);
        disableComponent("unindent", response);
        disableComponent("moveUp", response);
        disableComponent("moveDown", response);
        hideComponent("save", response);

        if (!isGanttEditable(context)) {
            disableComponent("editGraph", response);
        }
        return response;
    }

    /**
     * Builds the whole chart from scratch: the registry is cleared first, so every object is sent
     * anew and registered again as it is built. The project's value object is built first, and its
     * direct references are gathered into the referenced list.
     */
    private ApplicationResponse createFullResponse(Context context) {
        // clear context for child objects
        clearRegisteredDataObjects(context);
        // build response
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction("openServerTab");
        response.setFormId(getFormId(context));
        // create data list
        List<GanttValueObject> data = new ArrayList<>();
        Project project = (Project) getObject(context);
        List<Persistent> referenced = new ArrayList<>();
        GanttValueObject valueObject = buildValueObject(project, referenced, context);
        data.add(valueObject);
        // Registering the project marks it as already sent, so the loops below do not emit it a
        // second time.
        registerDataObject(project, project.getId(), context);
        // collect worker tasks
        for (ProjectWorker pw : project.getProjectWorker()) {
            ProjectWorkerTasks pwt = pw.getTasks();
            if (getRegisteredDataObject(pwt.getId(), context) == null) {
                data.addAll(loadLazy(pwt, context));
            }
        }
        // all referenced objects
        for (Persistent p : referenced) {
            if (getRegisteredDataObject(p.getId(), context) == null) {
                data.addAll(loadLazy(p, context));
            }
        }
        response.setData(data);
        // set form title
        if (isGanttEdited(context)) {
            response.addParameter("formTitle", "form.edit.title");
        } else {
            response.addParameter("formTitle", "form.view.title");
        }
        response.addParameter("formTitleArg", project.getName());
        return response;
    }

    /**
     * Editing the chart is allowed only to the manager of the current project.
     */
    protected boolean isGanttEditable(Context context) {
        Project project = getProject(context);
        if (isProjectManager(project, context)) {
            return true;
        }
        return false;
    }

    public boolean isGanttEdited(Context context) {
        // A flag that was never set reads as null, which Boolean.TRUE.equals treats as view mode.
        Boolean mode = (Boolean) context.getValue(EDIT_MODE);
        return Boolean.TRUE.equals(mode);
    }

    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        String action = request.getAction();
        if ("loadLazyGanttNode".equals(action)) {
            // The client sends the id of the node being expanded as the selectedObject parameter.
            Long id = (Long) request.getParameter("selectedObject");
            // In edit mode the client's pending changes are applied first, so the server objects
            // match what the client shows before the node's value objects are rebuilt from them.
            if (isGanttEdited(context)) {
                // update server objects before load lazy
                updateServerObjects(request.getData(), context);
            }
            Persistent object = getDatabase(context).load(id);
            ApplicationResponse response = new ApplicationResponse();
            response.setInstruction("loadLazyGanttNode");
            // The reply holds the node plus every object it reaches that is not yet registered, so
            // already-sent nodes are not duplicated.
            List<GanttValueObject> data = loadLazy(object, context);
            response.setData(data);
            return response;
        } else if ("editGraph".equals(action)) {
            // Edit mode can be entered only once, and only by the manager. A repeated or refused
            // editGraph gets a lazy-load reply with no data, so the client adds nothing.
            if (isGanttEditable(context) && !isGanttEdited(context)) {
                context.setValue(EDIT_MODE, Boolean.TRUE);
                // start transaction
                getTransaction(context);
                // The full response is rebuilt after the flag is set, so it carries the edit
                // title; editGraph is then hidden because edit mode is already on.
                ApplicationResponse response = createFullResponse(context);
                hideComponent("editGraph", response);
                return response;
            } else {
                // not editable or already edited - return empty data
                ApplicationResponse response = new ApplicationResponse();
                response.setInstruction("loadLazyGanttNode");
                List<GanttValueObject> data = Collections.emptyList();
                response.setData(data);
                return response;
            }
        } else if ("save".equals(action)) {
            // update server
            updateServerObjects(request.getData(), context);
            // store server objects
            ApplicationResponse response = commitTransaction(context);
            // A non-null response from commitTransaction is returned as it is; otherwise a plain
            // success response is built.
            if (response != null) {
                return response;
            } else {
                response = new ApplicationResponse();
                return returnSuccess(response, context);
            }
        } else if ("edit".equals(action)) {
            // The action is replaced by the class name of the controller to forward to, and
            // createContextForForward recognises these names by their suffix. Project is tested
            // before the general task case, so a project opens in the project controllers. When no
            // task is found, the action stays unchanged.
            if (isGanttEdited(context)) {
                updateServerObjects(request.getData(), context);
                Task task = getSelectedTask(request, context);
                if (task instanceof Project) {
                    request.setAction("eu.elnovel.hephaistos.project.controller.ProjectEditController");
                } else if (task != null) {
                    request.setAction("eu.elnovel.hephaistos.task.controller.TaskEditController");
                }
            } else {
                Task task = getSelectedTask(request, context);
                if (task instanceof Project) {
                    request.setAction("eu.elnovel.hephaistos.project.controller.ProjectViewController");
                } else if (task != null) {
                    request.setAction("eu.elnovel.hephaistos.task.controller.TaskViewController");
                }
            }

        } else if ("cancel".equals(action)) {
            // Cancel still applies the client's changes to the server objects before forwarding.
            if (isGanttEdited(context)) {
                updateServerObjects(request.getData(), context);
            }
        }
        return super.forward(request, context);
    }

    @Override
    protected Context createContextForForward(ApplicationRequest request,
            Controller targetController, Context currentContext) {
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        String action = request.getAction();
        if (action.endsWith(".TaskViewController") || action.endsWith(".TaskEditController")
                || action.endsWith(".ProjectViewController") || action.endsWith(".ProjectEditController")) {
            Task selectedObject = getSelectedTask(request, currentContext);
            setObject(selectedObject, newContext);
            // task selected
            currentContext.setValue(SELECTED_TASK, selectedObject);
        }
        return newContext;
    }

    private Task getSelectedTask(ApplicationRequest request, Context context) {
        List<?> selectedObjects = getSelectedObjects(request, context, Persistent.class);
        // Only the first selected object is used, and it is cast to Task.
        Task selectedTask = (Task) selectedObjects.get(0);
        Long id = selectedTask.getId();
        if (id == null) {
            // get id from client objects
            id = getRegisteredDataObjectId(selectedTask, context);
        } else if (!ValueObject.isTemporaryId(id)) {
            // get new version of object
            // do not load temporary id - only objects already stored on server
            selectedTask = (Task) getDatabase(context).load(id);
        }
        return selectedTask;
    }

    /**
     * Applies client edits in two passes. The first makes sure every id the client sent, including
     * the selection kept in the context, has a registered server object, creating tasks for
     * unknown ids. The second copies name, supertask and subtask order onto those tasks and stores
     * whatever changed. Nothing happens without data or outside edit mode.
     */
    private void updateServerObjects(Object data, Context context) {
        if (data == null) {
            return;
        } else if (!isGanttEdited(context)) {
            return;
        }

        // The client data is taken to be a list of GanttValueObject; the raw cast is not checked
        // here.
        List<GanttValueObject> dataList = (List) data;
        // at first prepare server objects for valueobjects - create new task when needed (new valueobject)
        for (GanttValueObject valueObject : dataList) {
            checkDataObjectForValueObject(valueObject, context);
        }
        // The context's selectedObject may be a single value object or a collection; elements that
        // are not value objects are skipped.
        Object sel = context.getValue("selectedObject");
        if (sel instanceof ValueObject) {
            checkDataObjectForValueObject((ValueObject) sel, context);
        } else if (sel instanceof Collection) {
            for (Object obj : (Collection) sel) {
                if (obj instanceof ValueObject) {
                    checkDataObjectForValueObject((ValueObject) obj, context);
                }
            }
        }
        Transaction transaction = getTransaction(context);
        for (GanttValueObject valueObject : dataList) {
            Long id = valueObject.getId();
            // getDataObject resolves temporary ids from the registry and loads other ids from the
            // database; it throws if neither gives an object.
            Object dataObject = getDataObject(id, context);
            if (dataObject == null) {
                throw new RuntimeException("Cannot find registered data object for id = " + id);
            }
            // Proxies carry no editable values, so they are skipped. Dependency and worker value
            // objects match neither branch and are left unchanged.
            if (valueObject instanceof TaskProxyObject) {
                continue; // no change
            } else if (valueObject instanceof TaskValueObject) {
                Task task = (Task) dataObject;
                // set values
                String oldName = task.getName();
                String newName = (String) valueObject.getProperty("name");
                // The task is stored only when its name actually differs, so unchanged tasks are
                // not added to the transaction.
                if (!Objects.equals(newName, oldName)) {
                    task.setName(newName);
                    transaction.store(task);
                }

                // check supertask
                Task newSuperTask = null;
                // The supertask property is a value object whose id is resolved like any other;
                // null means the task has no parent.
                TaskValueObject superTaskValueObject = (TaskValueObject) valueObject.getProperty("supertask");
                if (superTaskValueObject != null) {
                    Long parentId = superTaskValueObject.getId();
                    newSuperTask = (Task) getDataObject(parentId, context);
                }
                Task oldSuperTask = task.getSupertask();
                // When the parent changes, the task and both the old and new parents are stored,
                // since the relation involves all three.
                if (!Objects.equals(oldSuperTask, newSuperTask)) {
                    // change supertask
                    task.setSupertask(newSuperTask);
                    transaction.store(task);
                    if (newSuperTask != null) {
                        transaction.store(newSuperTask);
                    }
                    if (oldSuperTask != null) {
                        transaction.store(oldSuperTask);
                    }
                }

                // check subtasks
                List<TaskValueObject> valueObjectSubtasks
                        = (List<TaskValueObject>) valueObject.getProperty("subtask");
                // buildValueObject sends null when there are no subtasks, so null is read back as
                // an empty list.
                if (valueObjectSubtasks == null) {
                    valueObjectSubtasks = Collections.emptyList();
                }
                List<Task> clientSubtasks = new ArrayList<>();
                for (TaskValueObject tvo : valueObjectSubtasks) {
                    Long voId = tvo.getId();
                    // Subtasks are resolved only through the registry, which the first pass filled
                    // for every id the client sent.
                    Task t = (Task) getRegisteredDataObject(voId, context);
                    clientSubtasks.add(t);
                }
                // A copy of the server's subtask list is taken before any change, so the
                // comparisons below use the state before the edit.
                List<Task> serverSubtasks = new ArrayList<>(task.getSubtask());
                boolean changed = false;
                // check for added subtasks - compare by equals()
                for (Task t : clientSubtasks) {
                    // A subtask the server does not have is moved here: it is removed from its
                    // current parent, which is stored, and then added to this task. Example: when
                    // B moves from parent A to C, C's list contains B, so A.removeSubtask(B) runs,
                    // then C.addSubtask(B), and both A and B are stored.
                    if (!serverSubtasks.contains(t)) {
                        // change supertask - remove task from old supertask subtasks
                        Task pt = t.getSupertask();
                        if (pt != null) {
                            pt.removeSubtask(t);
                            transaction.store(pt);
                        }
                        task.addSubtask(t);
                        transaction.store(t);
                        changed = true;
                    }
                }

                // check for removed subtasks
                for (Task t : serverSubtasks) {
                    // A server subtask the client no longer lists is detached from this task, and
                    // the child is stored.
                    if (!clientSubtasks.contains(t)) {
                        task.removeSubtask(t);
                        transaction.store(t);
                        changed = true;
                    }
                }
                // Order is compared only when no subtask was added or removed. Example: server [A,
                // B] and client [B, A] match in membership, but index 0 differs, so changed
                // becomes true.
                if (!changed) {
                    // check for changed order
                    for (int i=0; i<clientSubtasks.size(); i++) {
                        Task ct = clientSubtasks.get(i);
                        Task st = serverSubtasks.get(i);
                        if (!ct.equals(st)) {
                            changed = true;
                            break;
                        }
                    }
                }
                // The client's list replaces the whole subtask list, which fixes the order after
                // additions, removals or reordering.
                if (changed) {
                    // set the order
                    task.setSubtask(clientSubtasks);
                    transaction.store(task);
                }
            }
        }
    }

    /**
     * A non-null id with no registered object is treated as a task created on the client. A new
     * Task gets the project's next task id, is stored in the transaction, and is registered under
     * the client's id so later lookups by that id find it. Null ids are ignored.
     */
    private void checkDataObjectForValueObject(ValueObject valueObject, Context context) {
        Long id = valueObject.getId();
        if (id != null) {
            Object dataObject = getRegisteredDataObject(id, context);
            if (dataObject == null) {
                // create temporary task
                Task task = new Task();
                Project project = getProject(context);
                task.setTaskId(ProjectHelper.buildNextTaskId(project));
                getTransaction(context).store(task);
                // register temporary task with id from client
                registerDataObject(task, id, context);
            }
        }
    }

    /**
     * Temporary ids resolve only through the registry, while other ids are loaded from the
     * database. If the registry held a different instance for the id, the loaded one takes its
     * place so later lookups agree.
     */
    private Object getDataObject(Long id, Context context) {
        Object object;
        object = null;
        Object registeredObject = getRegisteredDataObject(id, context);
        if (ValueObject.isTemporaryId(id)) {
            // we get registered object
            object = registeredObject;
        } else {
            object = getDatabase(context).load(id);
        }
        if (object == null) {
            throw new RuntimeException("Cannot find data object with id = " + id);
        }
        if (registeredObject != null && registeredObject != object) {
            // replace the registered object with the loaded one
            registerDataObject(object, id, context);
        }
        return object;
    }

    /**
     * Builds the value object for one object and then for everything it reaches that is not yet
     * registered. The loop uses an index rather than an iterator because buildValueObject appends
     * to referenced during the walk, and the size is read again on each step. Example: expanding P
     * with subtask T gives [T]; building T appends its dependency D, so the loop goes on to index
     * 1 and builds D as well.
     */
    private List<GanttValueObject> loadLazy(Persistent object, Context context) {
        List<GanttValueObject> result = new ArrayList<>();
        List<Persistent> referenced = new ArrayList<>();
        GanttValueObject valueObject = buildValueObject(object, referenced, context);
        result.add(valueObject);
        registerDataObject(object, object.getId(), context);
        // the objects these reference are loaded too (the list grows), so that the client, which
        // cannot wait for the server on the event dispatch thread, finds every subtask it explores
        for (int i = 0; i < referenced.size(); i++) {
            Persistent refObject = referenced.get(i);
            Long id = refObject.getId();
            // Objects without an id are not expanded here; they appear only as proxies carrying
            // the id that buildProxyId gave them.
            if (id != null && getRegisteredDataObject(refObject.getId(), context) == null) {
                valueObject = buildValueObject(refObject, referenced, context);
                result.add(valueObject);
                registerDataObject(refObject, refObject.getId(), context);
            }
        }
        return result;
    }

    /**
     * Turns one server object into its client form. A Task gets its scalar values plus proxies for
     * its supertask, subtasks, dependencies and worker. A TaskDependency gets proxies for both
     * ends and its type. A worker task list, or a project worker unwrapped to one, gets the
     * worker's name. Any other type throws. Each proxy adds its target to referencedObjects when
     * that list is not null, which is how loadLazy finds what to expand next.
     */
    private GanttValueObject buildValueObject(Persistent dataObject,
            List<Persistent> referencedObjects, Context context) {
        if (dataObject instanceof Task) {
            Task task = (Task) dataObject;
            TaskValueObject taskValueObject = new TaskValueObject(task);
            // A task without an id gets a registered id here, so the client can refer to it.
            buildProxyId(taskValueObject, task, context);
            taskValueObject.setProperty("name", task.getName());
            taskValueObject.setProperty("taskId", task.getTaskId());
            taskValueObject.setProperty("startDate", task.getStartDate());
            taskValueObject.setProperty("endDate", task.getEndDate());
            taskValueObject.setProperty("milestone", task.isMilestone());
            taskValueObject.setProperty("estimatedEffort", task.getEstimatedEffort());
            taskValueObject.setProperty("realEffort", task.getRealEffort());
            taskValueObject.setProperty("remainingEffort", task.getRemainingEffort());
            taskValueObject.setProperty("realizedEffort", task.getRealizedEffort());
            taskValueObject.setProperty("percentageFinished", task.getPercentageFinished());
            taskValueObject.setProperty("finished", task.isFinished());

            taskValueObject.setProperty("supertask", buildTaskProxyObject(task.getSupertask(), referencedObjects, context));
            List<TaskValueObject> clientSubtask = null;
            List<Task> subtask = task.getSubtask();
            // An empty subtask list is sent as null rather than as an empty list.
            if (!subtask.isEmpty()) {
                clientSubtask = new ArrayList<>();
                for (Task t : subtask) {
                    TaskValueObject proxy = buildTaskProxyObject(t, referencedObjects, context);
                    clientSubtask.add(proxy);
                }
            }
            taskValueObject.setProperty("subtask", clientSubtask);
            List<Dependency> clientDependencies = null;
            // Summary tasks send no dependencies. Otherwise predecessors and successors are merged
            // into one list, which is null when both are empty.
            if (!task.isSummary()) {
                List<TaskDependency> dependencies = task.getPredecessor();
                if (!dependencies.isEmpty()) {
                    clientDependencies = new ArrayList<>();
                    for (TaskDependency dependency : dependencies) {
                        DependencyValueObject proxy = buildDependencyProxyObject(
                                dependency, referencedObjects, context);
                        clientDependencies.add(proxy);
                    }
                }
                dependencies = task.getSuccessor();
                if (!dependencies.isEmpty()) {
                    if (clientDependencies == null) {
                        clientDependencies = new ArrayList<>();
                    }
                    for (TaskDependency dependency : dependencies) {
                        DependencyValueObject proxy = buildDependencyProxyObject(
                                dependency, referencedObjects, context);
                        clientDependencies.add(proxy);
                    }
                }
            }
            taskValueObject.setProperty("dependency", clientDependencies);
            taskValueObject.setProperty("worker", buildWorkerValueProxy(task.getWorker(), referencedObjects, context));
            return taskValueObject;
        } else if (dataObject instanceof TaskDependency) {
            TaskDependency dependency = (TaskDependency) dataObject;
            DependencyValueObject dependencyValueObject = new DependencyValueObject(dependency);
            dependencyValueObject.setProperty("successor", buildTaskProxyObject(dependency.getSuccessor(), referencedObjects, context));
            dependencyValueObject.setProperty("predecessor", buildTaskProxyObject(dependency.getPredecessor(), referencedObjects, context));
            dependencyValueObject.setProperty("type", dependency.getType());
            return dependencyValueObject;
        } else {
            // A project worker is unwrapped to its task list, so both input types produce the same
            // kind of value object.
            ProjectWorkerTasks worker = null;
            if (dataObject instanceof ProjectWorkerTasks) {
                worker = (ProjectWorkerTasks) dataObject;
            } else if (dataObject instanceof ProjectWorker) {
                worker = ((ProjectWorker) dataObject).getTasks();
            }
            if (worker == null) {
                throw new RuntimeException("Unsupported object " + dataObject.getClass().getName());
            }
            WorkerValueObject workerValueObject = new WorkerValueObject(worker);
            workerValueObject.setProperty("name", worker.getWorker().getWorker().getWorker().getLastAndFirstName());
            return workerValueObject;
        }
    }

    /**
     * Returns null for a missing task. The contains check keeps referencedObjects free of
     * duplicates. A null list, as passed by updateClientObjects, collects nothing.
     */
    private TaskValueObject buildTaskProxyObject(Task task, List<Persistent> referencedObjects, Context context) {
        if (task == null) {
            return null;
        }
        if (referencedObjects != null && !referencedObjects.contains(task)) {
            referencedObjects.add(task);
        }
        TaskProxyObject proxy = new TaskProxyObject(task);
        buildProxyId(proxy, task, context);
        return proxy;
    }

    /**
     * Same pattern as buildTaskProxyObject, applied to a dependency.
     */
    private DependencyValueObject buildDependencyProxyObject(TaskDependency dependency,
            List<Persistent> referencedObjects, Context context) {
        if (dependency == null) {
            return null;
        }
        if (referencedObjects != null && !referencedObjects.contains(dependency)) {
            referencedObjects.add(dependency);
        }
        DependencyProxyObject proxy = new DependencyProxyObject(dependency);
        buildProxyId(proxy, dependency, context);
        return proxy;
    }

    /**
     * Same pattern as buildTaskProxyObject, applied to a worker task list.
     */
    private WorkerProxyObject buildWorkerValueProxy(ProjectWorkerTasks worker, List<Persistent> referencedObjects, Context context) {
        if (worker == null) {
            return null;
        }
        if (referencedObjects != null && !referencedObjects.contains(worker)) {
            referencedObjects.add(worker);
        }
        WorkerProxyObject proxy = new WorkerProxyObject(worker);
        buildProxyId(proxy, worker, context);
        return proxy;
    }

    /**
     * Only objects without an id get one assigned here, through getId.
     */
    private void buildProxyId(GanttValueObject proxy, Persistent object, Context context) {
        Long id = object.getId();
        if (id == null) {
            id = getId(object, context);
            proxy.setId(id);
        }
    }

    /**
     * An unsaved object keeps the id already registered for it, so repeated builds give the same
     * id. The first time, it takes the id of a new ValueObject wrapping it, and that id is
     * registered under the object.
     */
    private Long getId(Persistent object, Context context) {
        Long id = object.getId();
        if (id == null) {
            // not stored yet - use registered or new temporary id
            id = getRegisteredDataObjectId(object, context);
            if (id == null) {
                id = new ValueObject(object).getId();
                registerDataObject(object, id, context);
            }
        }
        return id;
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/gantt/GanttForm.xml";
    }

    /**
     * Redisplay sends a lazy-load reply with no data, so the client's chart stays as it is.
     */
    protected ApplicationResponse displayForm(Context context) {
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction("loadLazyGanttNode");
        response.setData(Collections.EMPTY_LIST);
        return response;
    }

    @Override
    protected ApplicationResponse success(ApplicationResponse response, Context context) {
        Context myContext = context.getParentContext();
        super.success(response, context);
        return updateClientObjects(myContext, context);
    }

    @Override
    protected ApplicationResponse failure(ApplicationResponse response, Context context) {
        Context myContext = context.getParentContext();
        super.failure(response, context);
        // drop the edited object from the child context
        context.removeValue("object");
        return updateClientObjects(myContext, context);
    }

    /**
     * With a transaction in the context, sends value objects for every new or modified task (each
     * with its supertask chain) and for every dependency. Without one, it sends only the task
     * recorded under SELECTED_TASK, reloaded, together with its supertasks. The client reopens the
     * tab with this data.
     */
    protected ApplicationResponse updateClientObjects(Context context, Context oldContext) {
        // create response with the data field containing list of changed value objects
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction("reopenGanttTab");

        List<GanttValueObject> clientObjects = new ArrayList<>();
        List<Task> processedTasks = new ArrayList<>();
        Transaction transaction = (Transaction) context.getValue("transaction");
        if (transaction != null) {
            for (Persistent object : transaction.getNewObjects()) {
                if (object instanceof Task) {
                    updateClientObjects((Task) object, processedTasks, clientObjects, context);
                } else if (object instanceof TaskDependency) {
                    // A null reference list means no further objects are gathered; only the
                    // dependency itself is sent.
                    GanttValueObject valueObject = buildValueObject(object, null, context);
                    clientObjects.add(valueObject);
                }
            }
            for (Persistent object : transaction.getModifiedObjects()) {
                if (object instanceof Task) {
                    updateClientObjects((Task) object, processedTasks, clientObjects, context);
                } else if (object instanceof TaskDependency) {
                    GanttValueObject valueObject = buildValueObject(object, null, context);
                    clientObjects.add(valueObject);
                }
            }
        } else {
            Task task = (Task) context.getValue(SELECTED_TASK);
            if (task != null) {
                Long id = task.getId();
                if (id != null) {
                    // remove object from cache and load it again
                    Database db = getDatabase(context);
                    // Removing the id from the cache forces load to read the stored state, not the
                    // cached instance.
                    db.getCache().remove(id);
                    task = (Task) db.load(id);
                }
                updateClientObjects(task, processedTasks, clientObjects, context);
            }
        }
        response.setData(clientObjects);
        return response;
    }

    /**
     * Walks up the supertask chain, and processedTasks stops repeats. Example: modified T and S
     * under parent P give T, P, S, with P sent only once.
     */
    private void updateClientObjects(Task task,
            List<Task> processedTasks, List<GanttValueObject> clientObjects, Context context) {
        if (processedTasks.contains(task)) {
            return;
        }
        processedTasks.add(task);
        GanttValueObject valueObject = buildValueObject(task, null, context);
        clientObjects.add(valueObject);
        Task supertask = task.getSupertask();
        if (supertask != null) {
            updateClientObjects(supertask,
                    processedTasks, clientObjects, context);
        }
    }
}
