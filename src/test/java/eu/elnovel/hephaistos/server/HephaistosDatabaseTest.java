/*
 * Uses HephaistosDatabase without any session or screen: each test gets a fresh file and
 * HephaistosApplication, writes objects through Transactions, and reads them back through a second
 * database opened on another spelling of the path. One test checks the Administrator seeded on a
 * fresh file. The other stores a task tree with a dependency and books activities the way the
 * activity controller does. It then checks the derived efforts and the day's timesheet after the
 * reload.
 */
package eu.elnovel.hephaistos.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.controller.TimesheetHelper;
import eu.elnovel.hephaistos.resource.entity.Timesheet;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskDependency;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HephaistosDatabaseTest {

    private File file;
    private HephaistosApplication application;

    @Before
    public void freshFile() throws Exception {
        // Only the path is chosen here; the file comes from the first database opened on it.
        file = Files.createTempDirectory("hephaistos").resolve("hephaistos.db").toFile();
        application = new HephaistosApplication();
    }

    /** Another spelling of the path opens a second storage, which reads the file afresh. */
    private HephaistosDatabase reopen() {
        return new HephaistosDatabase(new File(file.getParentFile(), "./" + file.getName()).getPath(), application);
    }

    /**
     * Fails unless the database holds exactly one worker.
     */
    private static Worker onlyWorker(HephaistosDatabase db) {
        List<Worker> workers = db.find(new AllInstancesQuery<Worker>(Worker.class));
        assertEquals(1, workers.size());
        return workers.get(0);
    }

    @Test
    public void administratorIsSeededOnceOnAFreshFile() {
        // Opening and closing a fresh file is enough to seed it.
        new HephaistosDatabase(file.getPath(), application).close();
        Worker admin = onlyWorker(reopen());
        assertEquals("Administrator", admin.getLogin());
        assertEquals(Application.encryptPassword("Administrator"), admin.getPassword());
        assertTrue(admin.isEnterpriseManager());
        // The worker's projects and timesheets containers both point back to him.
        assertEquals(admin, admin.getProjects().getWorker());
        assertEquals(admin, admin.getTimesheets().getWorker());
    }

    @Test
    public void projectIsReadBackAndActivitiesAreBookedIntoTheDaysTimesheets() {
        HephaistosDatabase db = new HephaistosDatabase(file.getPath(), application);
        Worker admin = onlyWorker(db);
        Transaction tx = db.startTransaction();
        Project project = new Project();
        project.setName("P");
        tx.store(project);
        ProjectTimesheets projectTimesheets = new ProjectTimesheets();
        projectTimesheets.setProject(project);
        tx.store(projectTimesheets);
        ProjectHelper.createProjectWorker(project, null, admin, tx);
        // The project holds an unnamed summary and c, and the summary holds b with 5 remaining; c
        // starts 2 after b starts.
        Task summary = new Task();
        project.addSubtask(summary);
        Task b = new Task();
        b.setName("B");
        b.setRemainingEffort(5);
        summary.addSubtask(b);
        Task c = new Task();
        project.addSubtask(c);
        TaskDependency dependency = new TaskDependency();
        dependency.setType(DependencyType.START_TO_START);
        dependency.setDelay(2);
        dependency.setPredecessor(b);
        dependency.setSuccessor(c);
        // Each new object is stored before the single commit.
        tx.store(summary);
        tx.store(b);
        tx.store(c);
        tx.store(dependency);
        tx.commit();

        // two activities on one day, booked as ActivityCreateController books them
        for (double effort : new double[] {3, 2}) {
            // One transaction per activity: b is loaded inside it, and the activity is added to
            // the task, to the member's activities and to its timesheet, with task and container
            // stored.
            tx = db.startTransaction();
            Task task = (Task) tx.load(b.getId());
            Activity activity = new Activity();
            activity.setDate(new Date());
            activity.setEffort(effort);
            task.addActivity(activity);
            ProjectWorker pw = ProjectHelper.getProjectWorker(task.getProject(), admin);
            pw.getActivities().addActivity(activity);
            tx.store(activity);
            tx.store(pw.getActivities());
            tx.store(task);
            TimesheetHelper.addToTimesheet(activity, tx);
            tx.commit();
        }

        db = reopen();
        Project read = (Project) db.load(project.getId());
        assertEquals(2, read.getSubtask().size());
        Task readSummary = read.getSubtask().get(0);
        Task readB = readSummary.getSubtask().get(0);
        assertTrue(readSummary.isSummary());
        assertEquals("B", readB.getName());
        assertEquals(read, readB.getProject());
        // Realized is 3 + 2 = 5 on b and rolls up to the summary. Real effort is realized plus
        // remaining, 5 + 5 = 10, and finished is 5 / 10 = 50%.
        assertEquals(5.0, readB.getRealizedEffort(), 0);
        assertEquals(5.0, readSummary.getRealizedEffort(), 0);
        assertEquals(10.0, readB.getRealEffort(), 0);
        assertEquals(50.0, readB.getPercentageFinished(), 0);
        // The dependency is reached from its successor c, the second top task, through c's
        // predecessor list.
        TaskDependency readDependency = read.getSubtask().get(1).getPredecessor().get(0);
        assertEquals(readB, readDependency.getPredecessor());
        assertEquals(DependencyType.START_TO_START, readDependency.getType());
        assertEquals(2, readDependency.getDelay());

        List<Timesheet> workerSheets = onlyWorker(db).getTimesheets().getTimesheet();
        // Both activities fall on the current day, so one sheet, dated to that day, holds both
        // with 3 + 2 = 5. The project's timesheets hold that same list.
        assertEquals(1, workerSheets.size());
        Timesheet sheet = workerSheets.get(0);
        assertEquals(TimesheetHelper.normalizeDateToDay(new Date()), sheet.getDate());
        assertEquals(5.0, sheet.getEffort(), 0);
        assertEquals(2, sheet.getActivity().size());
        assertEquals(read.getTimesheets(), sheet.getProject());
        assertEquals(workerSheets, read.getTimesheets().getTimesheet());
    }
}
