/*
 * Groups static project utilities used by the controllers: task id numbering, project worker
 * lookup and creation, sorted views of workers and activity types, task tree flattening, effort
 * sums and date scheduling. Task numbers come from a map shared by the whole process and keyed by
 * project id. The map is filled from the highest numeric task id suffix on first use, then
 * advanced under a lock. updateProjectDates walks from a changed task through its successors,
 * recomputes dates from constraints or predecessor dependencies, and stores changed tasks in the
 * given transaction. Working-day arithmetic treats only Saturday and Sunday as non-working days.
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectActivityType;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerActivities;
import eu.elnovel.hephaistos.project.entity.ProjectWorkerTasks;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.resource.entity.WorkerProjects;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskConstraint;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>ProjectHelper</code> provides utilities for project management.
 */
public abstract class ProjectHelper {

    /**
     * The comparators hold no state, so one shared instance of each serves every sort.
     */
    private static final WorkerNameComparator workerNameComparator =
            new WorkerNameComparator();
    private static final ProjectActivityTypeNameComparator projectActivityTypeNameComparator =
            new ProjectActivityTypeNameComparator();
    /**
     * Holds the next free task number per project id. It is shared by all threads and projects, so
     * every access goes through a lock on this map, and nothing in this class ever clears an
     * entry.
     */
    private static final Map<Long, Integer> nextTaskIdByProjectId =
            new HashMap<Long, Integer>();
    
    /**
     * Builds the project's next taskId.
     * @param project the project.
     * @return the built taskId.
     */
    public static String buildNextTaskId(Project project) {
        // Each call takes a number from getNextTaskId, so a number whose result is not used is
        // never handed out again.
        int order = getNextTaskId(project);
        StringBuilder sb = new StringBuilder();
        String prefix = project.getTaskIdPrefix();
        // The number is padded with zeros to at least four digits: prefix 'PRJ' with number 7
        // gives 'PRJ-0007', 42 gives 'PRJ-0042', and 12345 is appended as it is; without a prefix
        // only the padded number is returned.
        if (prefix != null) {
            sb.append(prefix);
            sb.append('-');
        }
        //add leading zeros
        if (order < 10)
            sb.append("000");
        else if (order < 100)
            sb.append("00");
        else if (order < 1000)
            sb.append("0");
        //append int
        sb.append(order);
        return sb.toString();
    }

    /**
     * Returns the next free number for taskId creation.
     * @param project the project.
     * @return the next free number.
     */
    public static int getNextTaskId(Project project) {
        //synchronize access to 'nextTaskIdByProjectId'
        Integer nextTaskId;
        // The lookup, the optional scan and the increment all happen under one lock, so two
        // callers never get the same number for the same project id.
        synchronized (nextTaskIdByProjectId) {
            Long id = project.getId();
            //get the cached int
            nextTaskId = nextTaskIdByProjectId.get(id);
            // On a cache miss, the next number is one above the highest numeric suffix anywhere in
            // the project's task tree: tasks 'A-0003' and 'A-0010' give 11, and a project with no
            // numbered task starts at 1.
            if (nextTaskId == null) {
                //find highest taskId
                int currentMaxId = 0;
                //find the last part of the taskId and extract its int value
                for (Task task : project.getSubtask()) {
                    // getMaxTaskId also descends into every subtask of each top-level task.
                    int max = getMaxTaskId(task, currentMaxId);
                    if (currentMaxId < max)
                        currentMaxId = max;
                }
                //create a new Integer
                nextTaskId = new Integer(currentMaxId + 1);
            }
            //increment id
            Integer newNextTaskId = new Integer(nextTaskId + 1); //possible Integer.MAX_VALUE overflow!
            //store the new value
            nextTaskIdByProjectId.put(id, newNextTaskId);
        }
        // The value returned is the one read or computed before the increment, while the map now
        // holds the number after it.
        return nextTaskId;
    }

    /**
     * Returns the larger of 'max' and every numeric suffix in this task's subtree. The suffix is
     * the text after the last '-', or the whole id when there is no '-'. A suffix that is not an
     * integer, such as in 'A-x', is skipped, and a task with a null id only contributes its
     * subtasks.
     */
    private static int getMaxTaskId(Task task, int max) {
        String taskId = task.getTaskId();
        if (taskId != null) {
            int separator = taskId.lastIndexOf('-');
            String suffix = taskId.substring(separator + 1);
            try {
                int m = Integer.parseInt(suffix);
                if (max < m)
                    max = m;
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        for (Task t : task.getSubtask()) {
            int m = getMaxTaskId(t, max);
            if (max < m)
                max = m;
        }
        return max;
    }

    /**
     * Returns a list of all project workers for the specified project.
     * @param project the project.
     * @return a list of all project workers.
     */
    public static List<ProjectWorker> getAllProjectWorkers(Project project) {
        List<ProjectWorker> projectWorkers = project.getProjectWorker();
        // A new list is returned, so callers can change it without changing the project's own
        // collection.
        return new ArrayList<ProjectWorker>(projectWorkers);
    }

    /**
     * Returns a list of active project workers for the specified project.
     * @param project the project.
     * @return a list of active workers.
     */
    public static List<ProjectWorker> getActiveProjectWorkers(Project project) {
        List<ProjectWorker> result = new ArrayList<ProjectWorker>();
        List<ProjectWorker> projectWorkers = project.getProjectWorker();
        // The project's order is kept; inactive workers are left out.
        for (ProjectWorker worker : projectWorkers) {
            if (worker.isActive())
                result.add(worker);
        }
        return result;
    }

    /**
     * Returns the <code>ProjectWorker</code> from the specified project by worker.
     * @param project  the project.
     * @param worker the worker.
     * @return the <code>ProjectWorker</code> from the specified project by worker.
     * <code>null</code> may be returned, if no corresponding <code>ProjectWorker</code>
     * is found.
     */
    public static ProjectWorker getProjectWorker(Project project, Worker worker) {
        for (ProjectWorker pw : project.getProjectWorker()) {
            // The match goes from the ProjectWorker through its WorkerProjects to the Worker; the
            // first match is returned, and null means the worker has no ProjectWorker in this
            // project.
            if (pw.getWorker().getWorker().equals(worker))
                return pw;
        }
        return null;
    }

    /**
     * Returns (gets or creates) the <code>ProjectWorker</code> from the specified project
     * by worker.
     * @param project the project.
     * @param worker the worker.
     * @param transaction the transaction.
     * @return the found or created <code>ProjectWorker</code>
     */
    public static ProjectWorker getOrCreateProjectWorker(
            Project project, Worker worker, Transaction transaction) {

        ProjectWorker projectWorker = getProjectWorker(project, worker);
        // An existing ProjectWorker is returned as it is; only when none exists does passing null
        // make createProjectWorker build one.
        if (projectWorker == null)
            projectWorker = createProjectWorker(project, null, worker, transaction);
        return projectWorker;
    }

    /**
     * Creates a project worker of the specified project by the provided worker.
     * @param project the project (parent).
     * @param projectWorker the project worker to be added to the project workers and stored;
     * if <code>null</code>, a new project worker is created.
     * @param worker the worker, which should be steered by the created project worker
     * @param transaction the transaction.
     * @return the created project worker.
     */
    public static ProjectWorker createProjectWorker(
            Project project, ProjectWorker projectWorker, Worker worker, Transaction transaction) {

        // A supplied projectWorker is stored and added only when the project's list holds no equal
        // entry; the holder and link steps below run for it in either case.
        if (projectWorker != null) {
            //if 'projectWorker' is already assigned to 'project', don't store it
            boolean found = false;
            for (ProjectWorker pw : project.getProjectWorker()) {
                if (pw.equals(projectWorker)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                //if it was not found, it is a new object - store it
                transaction.store(projectWorker);
                project.addProjectWorker(projectWorker);
                transaction.store(project);
            }
        } else {
            //create a new ProjectWorker and add it to 'project'
            projectWorker = new ProjectWorker();
            // The new ProjectWorker is stored before it is added, and the project is then stored
            // again with its new member.
            transaction.store(projectWorker);
            project.addProjectWorker(projectWorker);
            transaction.store(project);
        }
        //make sure that the task and activity collections of the projectWorker are set
        ProjectWorkerTasks tasks = projectWorker.getTasks();
        // Missing task and activity holders are created, because getEstimatedEffort and
        // getRealizedEffort read these holders without checking them for null.
        if (tasks == null) {
            tasks = new ProjectWorkerTasks();
            projectWorker.setTasks(tasks);
            transaction.store(tasks);
        }
        ProjectWorkerActivities activities = projectWorker.getActivities();
        if (activities == null) {
            activities = new ProjectWorkerActivities();
            projectWorker.setActivities(activities);
            transaction.store(activities);
        }
        //make sure the Worker has a WorkerProjects instance
        WorkerProjects projects = worker.getProjects();
        // A worker without a WorkerProjects gets one linked back to it. The ProjectWorker then
        // points to that WorkerProjects, not to the Worker, which is the path getProjectWorker
        // follows with pw.getWorker().getWorker().
        if (projects == null) {
            projects = new WorkerProjects();
            projects.setWorker(worker);
            transaction.store(worker);
            transaction.store(projects);
        }
        //assign the project worker to the worker
        projectWorker.setProject(project);
        projectWorker.setWorker(projects);
        // Everything touched is stored again at the end, so the links set just above are part of
        // the transaction even for objects stored earlier.
        transaction.store(projectWorker);
        transaction.store(projects);
        transaction.store(project);

        return projectWorker;
    }

    /**
     * Returns a sorted list of the project activity types.
     * @param project the project.
     * @return the sorted list.
     */
    public static List<ProjectActivityType> getSortedProjectActivityTypes(Project project) {
        List<ProjectActivityType> list = project.getProjectActivityType();
        // A list of zero or one entry is returned as the project's own list, not a copy; longer
        // lists are copied before sorting, so the project's order is left unchanged.
        if (list.size() > 1) {
            list = new ArrayList<ProjectActivityType>(list);
            Collections.sort(list, projectActivityTypeNameComparator);
        }
        return list;
    }

    /**
     * Sorts the specified worker list by last name and first name.
     * @param projectWorkers the worker list to be sorted.
     * @return the worker list.
     */    
    public static List<ProjectWorker> sortProjectWorkers(List<ProjectWorker> projectWorkers) {
        // The same rule applies here: short lists are returned as given, and longer ones are
        // sorted in a copy.
        if (projectWorkers.size() < 2)
            return projectWorkers;
        List<ProjectWorker> result = new ArrayList<ProjectWorker>(projectWorkers);
        Collections.sort(result, workerNameComparator);
        return result;
    }

    /**
     * Returns a task list containing all tasks to be considered
     * for inserting the specified task into the project (to ensure that no task
     * references a predecessor/successor in its subtree (descendants tree)).
     * @param project the project.
     * @param ignoredTask the task to be inserted into the project; may be <code>null</code>.
     * @param ignoreParents if <code>true</code>, all tasks being parents of 'ignoredTask'
     * are not added to the result.
     * @param ignoreChildren if <code>true</code>, 'ignoredTask' and all its descendants
     * are not added to the result; if <code>false</code>, only 'ignoredTask' itself
     * is not added, its descendants are.
     * @return a new list containing the project and its tasks.
     */
    public static List<Task> getTaskList(
            Project project, Task ignoredTask,
            boolean ignoreParents, boolean ignoreChildren) {

        List<Task> list = new ArrayList<Task>();
        List<Task> ignoredTasks = Collections.emptyList();
        // Collects ignoredTask and all its ancestors up the supertask chain; the list stays empty
        // and immutable when no task is given or parents are kept.
        if (ignoredTask != null && ignoreParents) {
            ignoredTasks = new ArrayList<Task>();
            for (Task t = ignoredTask; t != null; t = t.getSupertask())
                ignoredTasks.add(t);
        }
        // The walk starts at the project itself as a Task, so the project is the first entry
        // unless it is ignored.
        getTaskList(project, list, ignoredTask, ignoreChildren, ignoredTasks);
        return list;
    }

    /**
     * Walks the tree in preorder, so a task comes before its subtasks. For the ignored task,
     * ignoreChildren cuts off its whole subtree; otherwise only that task is left out and its
     * descendants are still visited. Ancestors are left out, but their other subtasks are walked.
     * Example: project P has children A and C, and A has child B; ignoring B with both flags set
     * gives just [C].
     */
    private static void getTaskList(
            Task task, List<Task> list, Task ignoreTask, boolean ignoreChildren,
            List<Task> ignoredTasks) {

        boolean ignore = false;
        if (Objects.equals(task, ignoreTask)) {
            if (ignoreChildren)
                return;
            ignore = true;
        } else if (ignoredTasks.contains(task)) {
            ignore = true;
        }
        if (!ignore)
            list.add(task);
        List<Task> subtasks = task.getSubtask();
        for (Task t : subtasks)
            getTaskList(t, list, ignoreTask, ignoreChildren, ignoredTasks);
    }

    /**
     * Returns the estimated effort of the specified worker in the specified project.
     * @param project the project.
     * @param worker the worker.
     * @return the estimated effort of the specified worker in the specified project.
     */
    public static double getEstimatedEffort(Project project, ProjectWorker worker) {
        //sum up the estimated effort
        double result = 0;
        // Sums the estimated effort over the tasks held by the worker's task holder; a worker with
        // no tasks gives 0.
        List<Task> tasks = worker.getTasks().getTask();
        for (Task task : tasks)
            result += task.getEstimatedEffort();
        return result;
    }

    /**
     * Returns the realized effort of the specified worker in the specified project.
     * @param project the project.
     * @param worker the worker.
     * @param allTasks if <code>true</code>, all activities of the specified worker
     * in the specified project are included in the result; if <code>false</code>,
     * only activities related to a tasks assigned to the specified worker
     * in the specified project are included in the result.
     * @return the realized effort of the specified worker in the specified project.
     */
    public static double getRealizedEffort(Project project, ProjectWorker worker, boolean allTasks) {
        //sum up the effort
        double result = 0;
        List<Activity> activities = worker.getActivities().getActivity();
        for (Activity activity : activities) {
            // With allTasks false, an activity counts only if its task is assigned to this same
            // ProjectWorker. For example, efforts 3 and 2, where only the first activity's task
            // belongs to the worker, give 5 with allTasks and 3 without.
            if (allTasks) {
                result += activity.getEffort();
            } else {
                //include only activities belonging to tasks, which are assigned
                //to the specified worker
                if (worker.getTasks().equals(activity.getTask().getWorker())) {
                    result += activity.getEffort();
                }
            }
        }
        return result;
    }

    /**
     * Adjusts the dates (start date / end date) of the specified task and other project
     * tasks depending on the task taking into consideration constraints and task
     * dependencies.
     * @param task the task, which has been changed recently and its dates
     * are set by the user; the dependent tasks will be updated starting from 'task'.
     * @param transaction the transaction.
     */
    public static void updateProjectDates(Task task, Transaction transaction) {
        //create a list with the already processed tasks
        updateProjectDates(task, new ArrayList(), transaction);
    }

    /**
     * Returns at once for summary tasks and for tasks already visited in this run, so each task is
     * recomputed at most once and a dependency cycle cannot recurse forever. Dates are written
     * only when they differ by calendar day, and the walk continues into every successor whether
     * or not this task changed.
     */
    private static void updateProjectDates(Task task, List<Task> processedTasks, Transaction transaction) {
        //ignore summary tasks
        if (task.isSummary())
            return;
        //ignore already processed tasks
        if (processedTasks.contains(task))
            return;
        //add 'task' to processedTasks
        processedTasks.add(task);
        //get the start and end date of 'task'
        Date startDate = task.getStartDate();
        Date endDate = task.getEndDate();
        //the inclusive duration of 'task'
        double duration = task.getDuration();
        //subtract one day to exclude last day
        if (duration > 0)
            duration = duration - 1;
        //flag indicating, if 'task' needs modifications
        boolean changed = false;
        //examine, if the constraint is satisfied
        Date requiredStartDate = null;
        Date requiredEndDate = null;
        //check, if the start date or end date is derived from the constraint
        TaskConstraint constraint = task.getConstraint();
        Date constraintDate = task.getConstraintDate();
        // The labelled block lets each 'must' constraint branch leave once both dates are known,
        // skipping the predecessor logic; any other constraint, including none, falls through to
        // that logic.
        constraint_block:
        {
            //check 'must start on' constraint
            if (constraint == TaskConstraint.MUST_START_ON) {
                //compute the new start date
                requiredStartDate = constraintDate;
                // MUST_START_ON pins the start to the constraint day and moves forward by the
                // stored inclusive duration minus one. Duration 5 gives a shift of 4, so a Monday
                // start ends on Friday and a Friday start ends on the following Thursday.
                if (!areDaysEqual(startDate, constraintDate))
                    changed = true;
                //compute the new end date
                requiredEndDate = getWorkingDate(requiredStartDate, (int)duration);
                if (!areDaysEqual(endDate, requiredEndDate))
                    changed = true;
                break constraint_block;
            }
            //check 'must finish on' constraint
            if (constraint == TaskConstraint.MUST_FINISH_ON) {
                //compute the new end date
                requiredEndDate = constraintDate;
                // MUST_FINISH_ON does the reverse: the end is pinned to the constraint day and the
                // start lies the same number of working days earlier.
                if (!areDaysEqual(endDate, constraintDate))
                    changed = true;
                //compute the new start date
                requiredStartDate = getWorkingDate(requiredEndDate, (int)-duration);
                if (!areDaysEqual(startDate, requiredStartDate))
                    changed = true;
                break constraint_block;
            }
            //no constraint: derive the dates depending on the predecessors
            List<Date> startDates = new ArrayList<Date>();
            List<Date> endDates = new ArrayList<Date>();
            // Each predecessor dependency adds a candidate start date or end date. Only the first
            // candidate in each list is used below, so the order of the dependencies decides which
            // predecessor wins.
            for (TaskDependency dependency : task.getPredecessor()) {
                Task predecessor = dependency.getPredecessor();
                //get and adjust delay value. A positive value means a delay,
                //a negative value means lead time
                //positive delay - add working days, negative delay (lead time) - subtract working days
                int delay = dependency.getDelay();
                //at the beginning, make sure that the start and end date
                //for the predecessor is not set
                requiredStartDate = null;
                requiredEndDate = null;
                //evaluate the dependency type
                DependencyType type = dependency.getType();
                switch (type) {
                    //successor starts after predecessor finishing
                    case FINISH_TO_START -> {
                        //get the predessor's end date (complete, with hours, minutes)
                        Date predecessorDate = predecessor.getEndDate();
                        if (predecessorDate != null) {
                            // For FINISH_TO_START, a predecessor ending on Friday with delay 0
                            // gives a shift of 1, so the successor starts on Monday; delay 2
                            // becomes a shift of 3, which gives Wednesday.
                            if (delay != 0) {
                                //add working days
                                //the first day following the predecessor's end date
                                //must be taken into consideration
                                delay = delay + 1;
                                startDates.add(getWorkingDate(predecessorDate, delay));
                            } else {
                                //the first working day following the predecessor's end date
                                startDates.add(getWorkingDate(predecessorDate, 1));
                            }
                        }
                    }
                    //successor finishes after predecessor finishes
                    case FINISH_TO_FINISH -> {
                        //get the predessor's end date (complete, with hours, minutes)
                        Date predecessorDate = predecessor.getEndDate();
                        // FINISH_TO_FINISH moves the predecessor's end by 'delay' working days to
                        // get the required end; with delay 0 the end falls on the same day.
                        if (predecessorDate != null)
                            endDates.add(getWorkingDate(predecessorDate, delay));
                    }
                    //successor starts on the day when predecessor starts
                    case START_TO_START -> {
                        //get the start date and job time of the predessor
                        Date predecessorDate = predecessor.getStartDate();
                        // START_TO_START moves the predecessor's start by 'delay' working days to
                        // get the required start.
                        if (predecessorDate != null)
                            startDates.add(getWorkingDate(predecessorDate, delay));
                    }
                    //successor finishes on the day when predecessor starts
                    case START_TO_FINISH -> {
                        //get the start date and job time of the predessor
                        Date predecessorDate = predecessor.getStartDate();
                        if (predecessorDate != null) {
                            //reverse the delay
                            delay = -delay;
                            // The delay is negated, so a positive delay moves the end earlier.
                            // With a predecessor starting on Wednesday, delay 0 gives Tuesday, and
                            // delay 2 becomes a shift of -3, which gives the previous Friday.
                            if (delay != 0) {
                                //decrement (subtract one day) to take into consideration
                                //that the start day of 'task' must be accounted for
                                delay = delay - 1;
                                endDates.add(getWorkingDate(predecessorDate, delay));
                            } else {
                                //the last working day before the predecessor's start date
                                endDates.add(getWorkingDate(predecessorDate, -1));
                            }
                        }
                    }
                }
            }
            //if the successor's start date is derived from the predecessor's start date or end date,
            //compute both the new start and the new end date depending on the new start date;
            //successor's end date is derived from a predecessor's start date or end date: compute
            //the new start and end date depending on the new end date
            if (!startDates.isEmpty()) {
                //compute the new end date
                requiredStartDate = startDates.get(0);
                // Start candidates take precedence when a task has predecessors of both kinds; the
                // end is then derived forward from the chosen start.
                requiredEndDate = getWorkingDate(requiredStartDate, (int)duration);
            } else if (!endDates.isEmpty()) {
                //compute the new start date
                requiredEndDate = endDates.get(0);
                requiredStartDate = getWorkingDate(requiredEndDate, (int)-duration);
            } else {
                //no predecessors - no necessary modifications
                requiredStartDate = startDate;
                // Without a usable predecessor, the current dates are kept, so 'changed' stays
                // false and nothing is stored for this task.
                requiredEndDate = endDate;
            }
            if (!areDaysEqual(startDate, requiredStartDate))
                changed = true;
            if (!areDaysEqual(endDate, requiredEndDate))
                changed = true;
        } //constraint_block:
        //if necessary, modify the dates and store the modified task
        if (changed) {
            //set the time - 00:00:00 or 23:59:59
            requiredStartDate = normalizeStartDate(requiredStartDate);
            // The start is set to midnight and the end to 23:59:59 of its day, so a scheduled task
            // always spans whole days.
            task.setStartDate(requiredStartDate);
            requiredEndDate = normalizeEndDate(requiredEndDate);
            task.setEndDate(requiredEndDate);
            //adjust duration for all constraints except 'keep duration'
            if (task.getConstraint() != TaskConstraint.KEEP_DURATION)
                task.setDuration(getDuration(requiredStartDate, requiredEndDate));
            // The task is stored only when a date moved; with KEEP_DURATION its stored duration is
            // left as it was, and otherwise it has just been recounted from the new dates.
            transaction.store(task);
        }
        //process successors
        List<TaskDependency> sucessors = task.getSuccessor();
        for (TaskDependency dependency : sucessors) {
            Task successor = dependency.getSuccessor();
            // Successors are visited depth first with the shared visited list, so a task reachable
            // through two paths is recomputed only the first time it is reached.
            updateProjectDates(successor, processedTasks, transaction);
        }
    }

    //sets time to 00:00:00
    private static Date normalizeStartDate(Date date) {
        // Calendar.getInstance uses the default time zone, so 'midnight' here means local
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    //sets time to 23:59:59
    private static Date normalizeEndDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        // Milliseconds are set to 0, so the end lies one second before the next midnight.
        return calendar.getTime();
    }

    //shift can also be negative - the shift direction depends on the sign - past / future
    private static Date getWorkingDate(Date date, int shift) {
        // A shift of 0 returns the same Date object unchanged, even when it falls on a weekend.
        if (shift == 0)
            return date;
        //get the date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //the loop counter increment / decrement
        int step = 1;
        if (shift < 0) {
            step = -1;
            shift = -shift;
        }
        //move the day until 'shift' working days have been found
        for (int i = 0; i < shift; i++) {
            //add 1 day
            calendar.add(Calendar.DAY_OF_MONTH, step);
            //get the new day
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // The loop steps one calendar day at a time and counts only weekdays, because landing
            // on Saturday or Sunday undoes the count. Friday shifted by 1 gives Monday, and Monday
            // shifted by -1 gives the previous Friday. The time of day is kept.
            if (dayOfWeek == Calendar.SATURDAY ||
                dayOfWeek == Calendar.SUNDAY)
                //skip the weekend
                i--;
        }
        return calendar.getTime();
    }

    /**
     * Returns the duration in number of working days for the specified start and end date.
     * Start and end date can also have a time part, which is ignored.
     * @param startDate the task start date; if <code>null</code>, 0 is returned.
     * @param endDate the task end date; if <code>null</code>, 0 is returned.
     * @return the duration in number of working days for the specified start and end date.
     */
    public static int getDuration(Date startDate, Date endDate) {
        // A missing date gives 0 rather than an error.
        if (startDate == null || endDate == null)
            return 0;
        int duration = 0;
        //remove time from the start date
        startDate = TimesheetHelper.normalizeDateToDay(startDate);
        long startTime = startDate.getTime();
        //remove time from the end date
        endDate = TimesheetHelper.normalizeDateToDay(endDate);
        long endTime = endDate.getTime();
        // Counts weekdays from start to end, both included: Friday to the next Monday gives 2, a
        // single weekday gives 1, a Saturday alone gives 0, and an end before the start gives 0.
        if (startTime <= endTime) {
            //increment the day until the end date is reached
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            //increment while the end date is not reached
            while (true) {
                //excludes weekends
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeek != Calendar.SATURDAY &&
                    dayOfWeek != Calendar.SUNDAY)
                    duration++;
                //increment day
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                // The advanced day is compared with the end after it was normalized to the start
                // of its day, so the end day itself is always counted.
                startTime = calendar.getTime().getTime();
                if (startTime > endTime)
                    break;
            }
        }
        return duration;
    }

    /**
     * Checks, if the specified dates correspond to the same day.
     * @param date1 the first date: may be <code>null</code>.
     * @param date2 the second date: may be <code>null</code>.
     * @return <code>true</code> if and only if the specified dates correspond
     * to the same day
     */
    public static boolean areDaysEqual(Date date1, Date date2) {
        if (date1 == null) {
            if (date2 == null)
                return true;
            return false;
        }
        if (date2 == null)
            return false;
        // Compares day of month, month and year through Date's getters in the default time zone,
        // so the times of day are ignored; two nulls count as equal, and one null does not.
        if (date1.getDate() != date2.getDate())
            return false;
        if (date1.getMonth() != date2.getMonth())
            return false;
        if (date1.getYear() != date2.getYear())
            return false;
        return true;
    }


    // *********************************** INNER CLASSES ***************************************

    //compares project workers by the worker's last and first name
    private static class WorkerNameComparator implements Comparator<ProjectWorker> {

        public int compare(ProjectWorker worker1, ProjectWorker worker2) {
            //get the names of the two task workers
            String name1 = worker1.getWorker().getWorker().getLastAndFirstName();
            String name2 = worker2.getWorker().getWorker().getLastAndFirstName();
            return name1.compareTo(name2);
        }
    }

    //compares project activity types by name
    private static class ProjectActivityTypeNameComparator implements Comparator<ProjectActivityType> {

        public int compare(ProjectActivityType type1, ProjectActivityType type2) {
            //get the names of the two project activity types
            String name1 = type1.getName();
            String name2 = type2.getName();
            // Names are compared with plain String.compareTo, which is case sensitive.
            return name1.compareTo(name2);
        }
    }
}
