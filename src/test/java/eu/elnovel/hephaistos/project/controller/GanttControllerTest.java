/*
 * Drives a project's gantt end to end. Each test stores a task tree straight through a Transaction
 * on the session's database and logs in. It then opens the gantt with the project's tree action
 * and fills a client-side GanttValueObjects cache from the "editGraph" reply. After editing that
 * cache, it checks either the cache itself or what the server stored after "save". Every request
 * and response goes through Support's write and read, so only what the wire format carries reaches
 * either side. Setup must be committed before login, and the tree action must come before
 * "editGraph".
 */
package eu.elnovel.hephaistos.project.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.swing.server.Support;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.gantt.ClientGanttValueObjects;
import eu.elnovel.hephaistos.project.gantt.DependencyValueObject;
import eu.elnovel.hephaistos.project.gantt.GanttValueObject;
import eu.elnovel.hephaistos.project.gantt.GanttValueObjects;
import eu.elnovel.hephaistos.project.gantt.TaskValueObject;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.HephaistosDatabase;
import eu.elnovel.hephaistos.server.Session;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

/** A project's gantt loaded, changed on the client's copy and saved, as the client does it. */
public class GanttControllerTest {

    /**
     * Shared by every session this test makes; it turns requests and responses into bytes and
     * parses them back, all in process.
     */
    private final Support support = new Support();

    /**
     * Appends the new task to the parent's subtasks and stores both, so the parent's list is
     * written too, and the tests assert its order. The caller still has to commit.
     */
    private static Task task(String name, Task parent, Transaction tx) {
        Task task = new Task();
        task.setName(name);
        parent.addSubtask(task);
        tx.store(task);
        tx.store(parent);
        return task;
    }

    /**
     * Keeps the order of the given list, so the result can be compared with an expected order of
     * subtasks.
     */
    private static List<String> names(List<Task> tasks) {
        List<String> names = new ArrayList<>();
        for (Task task : tasks) {
            names.add(task.getName());
        }
        return names;
    }

    /** A session whose requests go both ways through the wire format, as the client sends them. */
    private Session session(File file) {
        // The application still processes in process; only the request and the response travel as
        // bytes.
        return new Session(file.getPath()) {
            @Override
            protected ApplicationResponse process(ApplicationRequest request) {
                // Writing to bytes and reading back means the server sees a copy, not the client's
                // objects. A field the format drops is lost here just as it would be on the wire.
                request = support.readRequest(new ByteArrayInputStream(support.writeRequest(request).toByteArray()));
                ApplicationResponse response = application.process(request);
                return support.readResponse(new ByteArrayInputStream(support.writeResponse(response).toByteArray()));
            }
        };
    }

    /** A project "P" managed by Administrator. */
    private static Project project(HephaistosDatabase db, Transaction tx) {
        // On a fresh file the only worker is the seeded Administrator, so the first one found
        // becomes the manager.
        Worker admin = db.find(new AllInstancesQuery<Worker>(Worker.class)).get(0);
        Project project = new Project();
        project.setName("P");
        tx.store(project);
        project.setProjectManager(ProjectHelper.createProjectWorker(project, null, admin, tx));
        return project;
    }

    /** The client's copy of the project's gantt, opened for editing. */
    private static GanttValueObjects openGantt(Session session, Project project) {
        // The tree action selects the project's gantt first; "editGraph" then answers with the
        // graph as a list of value objects.
        session.send("tree_project_" + Long.toHexString(project.getId()) + "_task_gantt", null);
        GanttValueObjects cache = new ClientGanttValueObjects();
        // Each object goes into the cache, which the tests later query by the entity's id.
        for (Object object : (List<?>) session.send("editGraph", null).getData()) {
            cache.putObject((GanttValueObject) object);
        }
        return cache;
    }

    /**
     * Midnight, local time, of the given February day in a fixed year, so two calls for one day
     * compare equal.
     */
    private static Date feb(int day) {
        return new GregorianCalendar(2027, Calendar.FEBRUARY, day).getTime();
    }

    @Test
    public void ganttIsLoadedWholeAndItsHierarchyChangesAreSaved() throws Exception {
        // A fresh directory per test; only the path is chosen here, and the database file comes
        // from the session.
        File file = Files.createTempDirectory("hephaistos").resolve("h.db").toFile();
        Session session = session(file);
        HephaistosDatabase db = session.db;
        Transaction tx = db.startTransaction();
        Project project = project(db, tx);
        // Tree: the project holds S, A, B and C in that order, and S holds X.
        Task s = task("S", project, tx);
        Task x = task("X", s, tx);
        Task a = task("A", project, tx);
        Task b = task("B", project, tx);
        task("C", project, tx);
        // A finish-to-start arrow from A to B, used to check that dependencies reach the client.
        TaskDependency dependency = new TaskDependency();
        dependency.setType(DependencyType.FINISH_TO_START);
        dependency.setPredecessor(a);
        dependency.setSuccessor(b);
        tx.store(dependency);
        // Committed before logging in, so the gantt request can read these objects.
        tx.commit();

        session.logIn("Administrator", "Administrator");
        ApplicationResponse response = session.send("tree_project_" + Long.toHexString(project.getId()) + "_task_gantt", null);
        assertEquals("eu/elnovel/hephaistos/project/gantt/GanttForm.xml", response.getFormId());
        assertTrue(((List<?>) response.getParameter("hiddenComponents")).contains("save"));

        // the client's copy holds every task, the subtask of a subtask too, and the dependency
        GanttValueObjects cache = openGantt(session, project);
        // The project itself is the root task value object, found under the project's id.
        TaskValueObject root = (TaskValueObject) cache.getObject(project.getId());
        assertEquals("X", ((TaskValueObject) cache.getObject(x.getId())).getName());
        DependencyValueObject arrow = (DependencyValueObject) cache.getObject(dependency.getId());
        assertEquals(cache.getObject(b.getId()), arrow.getSuccessor());

        // top is [S, A, B, C]. Moving C (index 3) to position 0 under B (index 2) leaves [S, A,
        // B]. Moving X under the root at 1 gives [S, X, A, B], and a new task at 0 gives [New
        // task, S, X, A, B], as asserted after the reload.
        List<TaskValueObject> top = root.getSubtask();
        cache.moveObject(top.get(3), top.get(2), 0, null); // indent C under B
        cache.moveObject((TaskValueObject) cache.getObject(x.getId()), root, 1, null); // unindent X
        cache.createObject(root, 0, null);
        // Only objects the cache marks as changed are sent; a successful save returns the start
        // form.
        response = session.send("save", cache.getChangedObjects());
        assertEquals("eu/elnovel/hephaistos/client/form/StartForm.xml", response.getFormId());

        db.close();
        // The database is closed and a new one is opened on the same file through another spelling
        // of the path. The asserts therefore check what was written, not objects kept in memory.
        Project read = (Project) new HephaistosDatabase(file.getParent() + "/./h.db", session.application).load(project.getId());
        assertEquals(List.of("New task", "S", "X", "A", "B"), names(read.getSubtask()));
        // S, at index 1, is empty since X moved out; B, at index 4, now holds C.
        assertTrue(read.getSubtask().get(1).getSubtask().isEmpty());
        assertEquals(List.of("C"), names(read.getSubtask().get(4).getSubtask()));
        // The created task hangs directly under the project, as its supertask.
        assertEquals(read, read.getSubtask().get(0).getSupertask());
    }

    @Test
    public void aSummaryMadeByIndentingTakesItsSubtasksSpanAndEfforts() throws Exception {
        File file = Files.createTempDirectory("hephaistos").resolve("h.db").toFile();
        Session session = session(file);
        Transaction tx = session.db.startTransaction();
        Project project = project(session.db, tx);
        // Two top-level tasks: Test from feb(1) to feb(5) with efforts 30, and Test report from
        // feb(8) to feb(10) with efforts 24.
        Task test = task("Test", project, tx);
        test.setStartDate(feb(1));
        test.setEndDate(feb(5));
        test.setEstimatedEffort(30);
        test.setRemainingEffort(30);
        Task report = task("Test report", project, tx);
        report.setStartDate(feb(8));
        report.setEndDate(feb(10));
        report.setEstimatedEffort(24);
        report.setRemainingEffort(24);
        tx.commit();
        session.logIn("Administrator", "Administrator");
        GanttValueObjects cache = openGantt(session, project);
        List<TaskValueObject> top = ((TaskValueObject) cache.getObject(project.getId())).getSubtask();
        cache.moveObject(top.get(1), top.get(0), 0, null); // indent "Test report" under "Test"
        session.send("save", cache.getChangedObjects());
        session.db.close();

        // A second session and a fresh gantt on the same file, so the values checked come from the
        // server after the save.
        session = session(file);
        session.logIn("Administrator", "Administrator");
        cache = openGantt(session, project);
        TaskValueObject summary = (TaskValueObject) cache.getObject(test.getId());
        // Test now spans only its subtask, feb(8) to feb(10), and its efforts are 24, not 30 or 30
        // + 24 = 54: a summary's own dates and efforts give way to its subtasks'. The root sums
        // its one top task, so it shows 24 as well.
        assertEquals(feb(8), summary.getStartDate());
        assertEquals(feb(10), summary.getEndDate());
        assertEquals(24, summary.getEstimatedEffort(), 0);
        assertEquals(24, summary.getRemainingEffort(), 0);
        TaskValueObject root = (TaskValueObject) cache.getObject(project.getId());
        assertEquals(24, root.getEstimatedEffort(), 0);
        assertEquals(24, root.getRemainingEffort(), 0);
    }

    @Test
    public void aSummaryFollowsTheNewDatesOfItsSubtask() throws Exception {
        File file = Files.createTempDirectory("hephaistos").resolve("h.db").toFile();
        Session session = session(file);
        Transaction tx = session.db.startTransaction();
        Project project = project(session.db, tx);
        Task test = task("Test", project, tx);
        // Test holds only Test report, so Test is a summary from the start.
        Task report = task("Test report", test, tx);
        report.setStartDate(feb(8));
        report.setEndDate(feb(10));
        tx.commit();
        session.logIn("Administrator", "Administrator");
        GanttValueObjects cache = openGantt(session, project);
        TaskValueObject subtask = (TaskValueObject) cache.getObject(report.getId());
        // Nothing is saved here: the summary's dates change in the client cache as soon as its
        // only subtask's do, from feb(8)–feb(10) to feb(3)–feb(12).
        subtask.setStartDate(feb(3));
        subtask.setEndDate(feb(12));
        TaskValueObject summary = (TaskValueObject) cache.getObject(test.getId());
        assertEquals(feb(3), summary.getStartDate());
        assertEquals(feb(12), summary.getEndDate());
    }
}
