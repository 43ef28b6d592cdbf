/*
 * Drives the task controllers through a logged-in Session the way a client would: it sends actions
 * with form data and asserts the forms, list rows and validation errors that come back. Before
 * each test, a fresh database file gets one active project, with Administrator as manager and joe
 * on the team. Helpers open the project's unfinished-task list, fill and save task forms, and read
 * results from the last response or straight from the database through TaskQuery. Each send works
 * on the previous response, so a form must be fetched before it is changed and saved. The last
 * test checks TaskQuery matching on plain objects.
 */
package eu.elnovel.hephaistos.task.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.validation.ValidationError;
import eu.elnovel.gaia.validation.ValidationResult;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectState;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.Session;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskConstraint;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** My workspace task lists; tasks, subtasks, constraints, notes, dependencies, search. */
public class TaskControllersTest {

    /**
     * Kept so that a second session, logged in as joe, can open the same database.
     */
    private String file;
    private Session session;
    private Project project;

    /** A project Apollo (task ids AP-nnnn) managed by Administrator, with the worker joe on its team. */
    @Before
    public void projectWithTeam() throws Exception {
        // A new temporary directory per test, so no test sees another's tasks.
        file = Files.createTempDirectory("hephaistos").resolve("h.db").toString();
        session = new Session(file, "Administrator", "Administrator");
        // Everything below is stored in one transaction and becomes visible to the session on
        // commit.
        Transaction tx = session.db.startTransaction();
        project = new Project();
        project.setName("Apollo");
        project.setTaskIdPrefix("AP");
        project.setProjectState(ProjectState.ACTIVE);
        tx.store(project);
        ProjectTimesheets timesheets = new ProjectTimesheets();
        timesheets.setProject(project);
        tx.store(timesheets);
        // The first worker found, which the tests treat as the Administrator account the session
        // logged in with.
        Worker admin = session.db.find(new AllInstancesQuery<Worker>(Worker.class)).get(0);
        // The manager is created before joe, and the tests expect index 0 of the offered project
        // workers to be Administrator and index 1 to be joe.
        ProjectWorker manager = ProjectHelper.createProjectWorker(project, null, (Worker) tx.load(admin.getId()), tx);
        manager.setActive(true);
        project.setProjectManager(manager);
        Worker joe = new Worker();
        joe.setLogin("joe");
        joe.setLastName("Doe");
        // Encrypted the same way Session.logIn encrypts, so joe can log in later.
        joe.setPassword(Application.encryptPassword("joe"));
        tx.store(joe);
        ProjectHelper.createProjectWorker(project, null, joe, tx).setActive(true);
        tx.commit();
    }

    private ValueObject form(String formId) {
        return session.form("task/swing/" + formId);
    }

    /** The names of the tasks listed. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (ValueObject row : session.rows()) {
            rows.add((String) row.getProperty("name"));
        }
        return rows;
    }

    private ValueObject row(String name) {
        for (ValueObject row : session.rows()) {
            if (name.equals(row.getProperty("name"))) {
                return row;
            }
        }
        throw new AssertionError("no task " + name);
    }

    private List<String> errors() {
        List<String> messages = new ArrayList<>();
        // With no "validationErrors" parameter the loop runs over an empty result and gives an
        // empty list; each entry is "source message", and a null source prints as "null".
        ValidationResult result = (ValidationResult) session.response.getParameter("validationErrors");
        for (ValidationError error : result == null ? new ValidationResult() : result) {
            messages.add(error.getSource() + " " + error.getMessage());
        }
        return messages;
    }

    private static Date jan(int day) {
        // Months are zero-based in GregorianCalendar, so 0 is January; January 1, 2027 is a
        // Friday.
        return new GregorianCalendar(2027, 0, day).getTime();
    }

    private void unfinishedTasks() {
        // The action name carries the project's id in hexadecimal and opens Apollo's
        // unfinished-task list.
        session.send("tree_project_" + Long.toHexString(project.getId()) + "_task_unfinished", null);
    }

    /** From a task list: a new task from day to day (January 2027) for the given team member. */
    private void createTask(String name, int from, int to, int worker) {
        session.send("create", null);
        ValueObject task = form("TaskForm");
        task.setProperty("name", name);
        task.setProperty("startDate", jan(from));
        task.setProperty("endDate", jan(to));
        // Picks the team member by index from the ProjectWorker list sent with the new form.
        task.setProperty("worker-worker", ((List<?>) session.response.getParameter(ProjectWorker.class.getName())).get(worker));
        session.send("save", task);
    }

    private Task load(String name) {
        // Reads the database directly rather than the last response; gives null when no task has
        // the name.
        for (Task task : session.db.find(new TaskQuery())) {
            if (name.equals(task.getName())) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void tasksAreCreatedViewedNotedSearchedByIdAndDeleted() {
        unfinishedTasks();
        createTask("Design", 4, 8, 0);
        createTask("Build", 11, 12, 1);
        assertEquals(Arrays.asList("Design", "Build"), rows());
        // Build spans January 11 and 12, two days, and the test expects an estimated effort of
        // 16.0.
        assertEquals(16.0, load("Build").getEstimatedEffort(), 0);

        session.send("view", null, "selectedObject", row("Build"));
        assertTrue(((List<?>) session.response.getParameter("disabledComponents")).contains("nameComponent"));
        session.send("addNote", form("TaskForm"));
        ValueObject note = form("TaskNoteCreateForm");
        note.setProperty("note", "  weld first  ");
        // The test expects the note to be stored trimmed, after a header that ends in a colon and
        // a newline.
        session.send("save", note);
        assertTrue(form("TaskForm").getProperty("notes").toString().endsWith(":\nweld first"));

        session.send("searchTask", null);
        ValueObject search = form("TaskSearchForm");
        // A blank id, a wildcard and an id with another prefix each yield exactly one validation
        // error.
        for (String id : new String[] {" ", "AP-*", "XX-0001"}) {
            search.setProperty("taskId", id);
            session.send("search", search);
            assertEquals(1, errors().size());
        }
        // The test expects the surrounding spaces to be accepted and the exact id to open Build's
        // form.
        search.setProperty("taskId", " " + load("Build").getTaskId() + " ");
        session.send("search", search);
        assertEquals("Build", form("TaskForm").getProperty("name"));
        session.send("cancel", null);

        // The list is reopened because the last response is a form, and row() needs list rows.
        unfinishedTasks();
        session.send("delete", null, "selectedObject", row("Design"));
        assertEquals(Arrays.asList("Build"), rows());
    }

    @Test
    public void aDependencyIsAddedEditedAndRemovedAndMovesItsSuccessor() {
        unfinishedTasks();
        createTask("Design", 4, 8, 0);
        createTask("Build", 4, 5, 0);
        session.send("edit", null, "selectedObject", row("Build"));
        ValueObject build = form("TaskForm");
        // MUST_START_ON without a constraint date is rejected.
        build.setProperty("constraint", TaskConstraint.MUST_START_ON);
        session.send("save", build);
        assertEquals(Arrays.asList("constraintDate error.constraintDate.isEmpty"), errors());
        build.setProperty("constraint", null);
        // A start of January 6 is after the end of January 5, so the save is rejected.
        build.setProperty("startDate", jan(6));
        session.send("save", build);
        assertEquals(Arrays.asList("startDate error.startDate.isGreater"), errors());
        build.setProperty("startDate", jan(4));

        session.send("addDependency", build);
        ValueObject dependency = form("TaskDependencyForm");
        session.send("save", dependency);
        assertEquals(Arrays.asList("predecessor validation.cannotBeEmpty"), errors());
        // The first offered predecessor; the test relies on it being Design, the only other task.
        dependency.setProperty("predecessor", ((List<?>) session.response.getParameter("predecessors")).get(0));
        session.send("save", dependency);
        build = form("TaskForm");
        // Once the task has a predecessor, saving it without a constraint is rejected.
        session.send("save", build);
        assertEquals(Arrays.asList("constraintType error.constraint.forDependencies"), errors());
        build.setProperty("constraint", TaskConstraint.KEEP_DURATION);
        session.send("save", build);
        // Design ends on Friday, January 8, and the test expects Build to move to Monday, January
        // 11.
        assertEquals(jan(11), load("Build").getStartDate());

        session.send("edit", null, "selectedObject", row("Build"));
        session.send("editDependency", form("TaskForm"), "selectedObject", form("TaskForm").getProperty("predecessor"));
        dependency = form("TaskDependencyForm");
        dependency.setProperty("delay", 2);
        // With a delay of 2, the test expects Build to start on Wednesday, January 13.
        session.send("save", dependency);
        // Saving the dependency returns to the task form, which must itself be saved for the move
        // to reach the database.
        session.send("save", form("TaskForm"));
        assertEquals(jan(13), load("Build").getStartDate());

        session.send("edit", null, "selectedObject", row("Build"));
        session.send("removeDependency", form("TaskForm"), "selectedObject", form("TaskForm").getProperty("predecessor"));
        build = form("TaskForm");
        // With the predecessor gone, an empty constraint is accepted again.
        build.setProperty("constraint", null);
        session.send("save", build);
        assertEquals(Arrays.asList("Design", "Build"), rows());
        assertTrue(load("Build").getPredecessor().isEmpty());
        assertTrue(load("Design").getSuccessor().isEmpty());
    }

    @Test
    public void aSubtaskMakesItsParentASummaryWhoseTimesAreNotEditedAndWhichIsNotDeleted() {
        unfinishedTasks();
        createTask("Frame", 4, 8, 0);
        session.send("view", null, "selectedObject", row("Frame"));
        // Sending the controller's class name as the action, with the viewed Frame as data, opens
        // a new TaskForm for a subtask of Frame.
        session.send(TaskCreateController.class.getName(), form("TaskForm"));
        ValueObject weld = form("TaskForm");
        weld.setProperty("name", "Weld");
        session.send("save", weld);
        assertEquals(1, ((List<?>) form("TaskForm").getProperty("subtask")).size());
        assertTrue(load("Frame").isSummary());
        assertEquals("Frame", load("Weld").getSupertask().getName());

        session.send("edit", form("TaskForm"));
        List<?> disabled = (List<?>) session.response.getParameter("disabledComponents");
        // A summary's dates and worker cannot be edited.
        assertTrue(disabled.containsAll(Arrays.asList("startDateComponent", "endDateComponent", "workerComponent")));
        session.send("save", form("TaskForm"));
        // The unfinished list shows Weld but not its summary Frame.
        assertEquals(Arrays.asList("Weld"), rows());

        session.send("tree_all_my_tasks", null);
        // The all-my-tasks list includes Frame; deleting it gives one error with no source, and
        // the task stays.
        session.send("delete", null, "selectedObject", row("Frame"));
        assertEquals(Arrays.asList("null error.delete"), errors());
        assertNotNull(load("Frame"));
    }

    @Test
    public void myWorkspaceListsShowTheUsersTasksAndFinishedOnesOnlyInTheAllLists() {
        unfinishedTasks();
        createTask("Design", 4, 8, 0);
        createTask("Build", 11, 12, 0);
        createTask("Test", 13, 14, 1);
        session.send("edit", null, "selectedObject", row("Design"));
        ValueObject design = form("TaskForm");
        design.setProperty("finished", true);
        session.send("save", design);

        session.send("tree_my_unfinished_tasks", null);
        assertEquals(Arrays.asList("Build"), rows());
        // In these my-workspace lists, the create action is hidden.
        assertTrue(((List<?>) session.response.getParameter("hiddenComponents")).contains("create"));
        session.send("tree_all_my_tasks", null);
        assertEquals(Arrays.asList("Design", "Build"), rows());
        session.send("tree_unfinished_tasks_managed_by_me", null);
        // The managed-by-me lists include joe's Test because Administrator manages the project.
        assertEquals(Arrays.asList("Build", "Test"), rows());
        session.send("tree_all_tasks_managed_by_me", null);
        assertEquals(3, rows().size());

        // A second session on the same file, logged in as joe.
        session = new Session(file, "joe", "joe");
        session.send("tree_my_unfinished_tasks", null);
        assertEquals(Arrays.asList("Test"), rows());
        session.send("tree_unfinished_tasks_managed_by_me", null);
        assertTrue(rows().isEmpty());
        session.send("tree_all_my_tasks", null);
        session.send("delete", null, "selectedObject", row("Test"));
        // joe's delete does not remove the task, and it is still listed.
        assertEquals(Arrays.asList("Test"), rows());
    }

    @Test
    public void theTaskQueryLeavesOutProjectsAndMatchesIdWorkerAndProject() {
        // Plain objects only; nothing is stored.
        Project apollo = new Project();
        Task task = new Task();
        task.setTaskId("AP-0001");
        apollo.addSubtask(task);
        assertTrue(new TaskQuery(apollo).matches(task));
        // A project itself is never matched by a query for tasks.
        assertFalse(new TaskQuery().matches(apollo));
        assertFalse(new TaskQuery(new Project()).matches(task));
        TaskQuery byId = new TaskQuery();
        byId.setTaskId("AP-0002");
        assertFalse(byId.matches(task));
        // A worker not assigned to the task does not match.
        assertFalse(new TaskQuery(apollo, new Worker()).matches(task));
    }
}
