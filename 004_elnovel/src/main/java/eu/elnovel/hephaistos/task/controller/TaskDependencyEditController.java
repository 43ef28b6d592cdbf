/*
 * Edits one task dependency whose successor is the task held as container, so only the predecessor
 * and the type can change. acceptFormPropertyValue rewires predecessor links and stores the
 * affected tasks in the context's transaction. getObjectsForListModel fills the form's choice
 * lists from that container task's project. The dependency being edited must already be the
 * context object before form values are accepted.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.server.controller.EditController;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;
import eu.elnovel.hephaistos.task.entity.TaskProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskDependencyEditController extends EditController implements Serializable {

    @Override
    public Object acceptFormPropertyValue(Object formPropertyValue, Object formObject, Object dataPropertyValue, Object dataObject, String propertyName, Context context) {
        // The combined id-and-name label is display only, so null is returned and nothing is
        // written back.
        if ("taskIdAndName".equals(propertyName)) {
            return null;
        } else if ("successor".equals(propertyName)) {
            return dataPropertyValue;
        } else if ("predecessor".equals(propertyName)) {
            // Resolves the chosen predecessor against the current one; when they are equal,
            // nothing is touched and no task is stored.
            TaskDependency dependency = (TaskDependency) getObject(context);
            Task oldTask = dependency.getPredecessor();
            Task newTask = (Task) updateReference(oldTask, (ValueObject) formPropertyValue, context);
            if (Objects.equals(newTask, oldTask)) {
                return oldTask;
            }
            // A changed predecessor detaches the dependency from the old task's successors and
            // stores both the old and the new task in the same transaction.
            Transaction transaction = getTransaction(context);
            if (oldTask != null) {
                oldTask.removeSuccessor(dependency);
                transaction.store(oldTask);
            }
            if (newTask != null) {
                transaction.store(newTask);
                if (!newTask.isProxy()) {
                    Long id = newTask.getId();
                    // ak je to perzistovany objekt, tak si vytvorim proxy objekt z toho
                    // a dam si do neho len identifikator
                    if (id != null) {
                        // The new task has already been stored above, so only the reference kept
                        // on the dependency becomes the id-only proxy; a task without an id stays
                        // as it is.
                        newTask = new TaskProxy();
                        newTask.setId(id);
                    }
                }
            }
            dependency.setPredecessor(newTask);
            return newTask;
        }
        return super.acceptFormPropertyValue(formPropertyValue, formObject, dataPropertyValue, dataObject, propertyName, context);
    }

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        customizeDisplayFormVisibility(response, context);
    }

    // naslednik je vzdy editovany task, preto sa nemeni
    protected void customizeDisplayFormVisibility(ApplicationResponse response, Context context) {
        disableComponent("successorComponent", response);
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskDependencyForm.xml";
    }

    @Override
    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        if ("predecessors".equals(listModelId)) {
            // The container is the successor task; the project and that task are passed to
            // ProjectHelper.getTaskList to build the predecessor choices.
            Task task = (Task) getContainer(context);
            Project project = getProject(task);
            return ProjectHelper.getTaskList(project, task, true, true);
        } else if ("eu.elnovel.gantt.DependencyType".equals(listModelId)) {
            // All four dependency types are offered in this fixed order, finish-to-start first.
            List<DependencyType> list = new ArrayList<>();
            list.add(DependencyType.FINISH_TO_START);
            list.add(DependencyType.FINISH_TO_FINISH);
            list.add(DependencyType.START_TO_START);
            list.add(DependencyType.START_TO_FINISH);
            return list;
        }
        // Any other list model id gets an empty list.
        return Collections.emptyList();
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        return super.process(request, context);
    }
}
