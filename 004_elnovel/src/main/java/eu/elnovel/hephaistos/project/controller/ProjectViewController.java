/*
 * Shows a project read-only together with task statistics. process resolves the project, makes it
 * the view object, walks its task tree once into a Statistics record and stores that in the
 * context. getPropertyValueFromDataObject then answers statistic property names from that record
 * and passes any other name to the inherited lookup. The edit action is disabled unless the user
 * is this project's manager or an enterprise manager.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.server.controller.ViewController;
import eu.elnovel.hephaistos.task.entity.Task;

import java.io.Serializable;

public class ProjectViewController extends ViewController implements Serializable {

    /**
     * Tallies filled by buildStatistics. taskCount counts every task node including summary tasks,
     * so the number of leaf tasks is taskCount - summaryTaskCount; the other counters and the
     * effort sums cover leaf tasks only.
     */
    private class Statistics {

        public int taskCount;
        public int summaryTaskCount;
        public int assignedTaskCount;
        public int finishedTaskCount;
        public int estimatedTaskCount;
        public double estimatedEffort;
        public double realizedEffort;
        public double remainingEffort;
    }
    /**
     * Context key linking process to the property lookup; process must have stored the record
     * before any statistic property is read.
     */
    private static final String STATISTICS = "statistics";

    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        super.customizeDisplayFormResponse(response, context);
        Project project = (Project) getObject(context);
        if (!isProjectManager(project, context) && !isEnterpriseManager(context)) {
            disableComponent("edit", response);
        }
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    protected String getEditActionClassName() {
        return "eu.elnovel.hephaistos.project.controller.ProjectEditController";
    }

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/swing/ProjectViewForm.xml";
    }

    /**
     * Percentages are relative to leaf tasks: 10 tasks with 2 summaries and 6 assigned give
     * notAssignedTasks 2 and percentAssignedTasks 100*6/8 = 75.0. When there are no leaf tasks
     * each task percentage returns 0.0 instead of dividing by zero.
     */
    protected Object getPropertyValueFromDataObject(Object dataObject, String propertyName, Context context) {
        Statistics statistics = (Statistics) context.getValue(STATISTICS);
        if ("totalTasks".equals(propertyName)) {
            return new Integer(statistics.taskCount);
        } else if ("notSummaryTasks".equals(propertyName)) {
            return new Integer(statistics.taskCount - statistics.summaryTaskCount);
        } else if ("assignedTasks".equals(propertyName)) {
            return new Integer(statistics.assignedTaskCount);
        } else if ("notAssignedTasks".equals(propertyName)) {
            return new Integer(statistics.taskCount - statistics.summaryTaskCount - statistics.assignedTaskCount);
        } else if ("percentAssignedTasks".equals(propertyName)) {
            if (statistics.taskCount - statistics.summaryTaskCount == 0) {
                return new Double(0.0);
            }
            return new Double((100.0 * statistics.assignedTaskCount) / (statistics.taskCount - statistics.summaryTaskCount));
        } else if ("estimatedTasks".equals(propertyName)) {
            return new Integer(statistics.estimatedTaskCount);
        } else if ("notEstimatedTasks".equals(propertyName)) {
            return new Integer(statistics.taskCount - statistics.summaryTaskCount - statistics.estimatedTaskCount);
        } else if ("percentEstimatedTasks".equals(propertyName)) {
            if (statistics.taskCount - statistics.summaryTaskCount == 0) {
                return new Double(0.0);
            }
            return new Double((100.0 * statistics.estimatedTaskCount) / (statistics.taskCount - statistics.summaryTaskCount));
        } else if ("finishedTasks".equals(propertyName)) {
            return new Integer(statistics.finishedTaskCount);
        } else if ("notFinishedTasks".equals(propertyName)) {
            return new Integer(statistics.taskCount - statistics.summaryTaskCount - statistics.finishedTaskCount);
        } else if ("percentFinishedTasks".equals(propertyName)) {
            if (statistics.taskCount - statistics.summaryTaskCount == 0) {
                return new Double(0.0);
            }
            return new Double((100.0 * statistics.finishedTaskCount) / (statistics.taskCount - statistics.summaryTaskCount));
        } else if ("estimatedEffort".equals(propertyName)) {
            return new Double(statistics.estimatedEffort);
        } else if ("realEffort".equals(propertyName)) {
            // realEffort is the projected total, realized plus remaining.
            return new Double(statistics.realizedEffort + statistics.remainingEffort);
        } else if ("percentEffortSuccess".equals(propertyName)) {
            // With estimate 40, realized 30 and remaining 20 the result is 125.0; values above 100
            // mean the projected total exceeds the estimate.
            if (statistics.estimatedEffort == 0) {
                return new Double(0.0);
            }
            return new Double((100 * (statistics.realizedEffort + statistics.remainingEffort)) / statistics.estimatedEffort);
        } else if ("realizedEffort".equals(propertyName)) {
            return new Double(statistics.realizedEffort);
        } else if ("remainingEffort".equals(propertyName)) {
            return new Double(statistics.remainingEffort);
        } else if ("percentEffortPerformed".equals(propertyName)) {
            // Share of the projected total already done: realized 30 and remaining 10 give 75.0.
            // The guard returns 0.0 only when both are zero.
            if ((statistics.realizedEffort == 0) && (statistics.remainingEffort == 0)) {
                return new Double(0.0);
            }
            return new Double((100 * statistics.realizedEffort) / (statistics.realizedEffort + statistics.remainingEffort));
        }
        return super.getPropertyValueFromDataObject(dataObject, propertyName, context);
    }

    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Project project = getProject(context);
        setObject(project, context);
        Statistics statistics = new Statistics();
        // Only the project's direct subtasks are visited here; buildStatistics recurses into
        // summary tasks itself.
        for (Task task : project.getSubtask()) {
            buildStatistics(task, statistics);
        }
        context.setValue(STATISTICS, statistics);
        return super.process(request, context);
    }

    /**
     * Counts the node, then either recurses into a summary task's children or adds a leaf task's
     * data. Summary tasks add no assignment, finish or effort data of their own.
     */
    private void buildStatistics(Task task, Statistics statistics) {
        statistics.taskCount++;
        if (task.isSummary()) {
            statistics.summaryTaskCount++;
            for (Task t : task.getSubtask()) {
                buildStatistics(t, statistics);
            }
        } else {
            if (task.getWorker() != null) {
                statistics.assignedTaskCount++;
            }
            if (task.isFinished()) {
                statistics.finishedTaskCount++;
            }
            double effort = task.getEstimatedEffort();
            // Only a positive estimate marks a task as estimated and adds to estimatedEffort;
            // realized and remaining effort are summed for every leaf task.
            if (effort > 0.0) {
                statistics.estimatedTaskCount++;
                statistics.estimatedEffort += effort;
            }
            statistics.realizedEffort += task.getRealizedEffort();
            statistics.remainingEffort += task.getRemainingEffort();
        }
    }
}
