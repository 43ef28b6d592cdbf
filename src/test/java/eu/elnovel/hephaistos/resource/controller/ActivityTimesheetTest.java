/*
 * Books activities on one task through the activity screens of a logged-in Session. It checks that
 * realized effort and the per-day timesheets follow each create, edit and delete. The project, its
 * timesheets container, the Administrator's membership and the task are first stored through a
 * Transaction. openActivities must run before book, which expects the activity list to be the
 * current form.
 */
package eu.elnovel.hephaistos.resource.controller;

import static org.junit.Assert.assertEquals;

import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.project.controller.ProjectHelper;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.Session;
import eu.elnovel.hephaistos.task.entity.Task;

import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

/** Activities booked on a task, edited and deleted; the timesheets follow. */
public class ActivityTimesheetTest {

    /**
     * Milliseconds in 24 hours; yesterday is taken as the current time minus this.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void activitiesAreBookedIntoTimesheetsByDayAndTheTimesheetsFollowEditAndDelete() throws Exception {
        Session admin = new Session(Files.createTempDirectory("hephaistos").resolve("h.db").toString(), "Administrator", "Administrator");
        Transaction tx = admin.db.startTransaction();
        Project project = new Project();
        project.setName("P");
        tx.store(project);
        ProjectTimesheets projectTimesheets = new ProjectTimesheets();
        projectTimesheets.setProject(project);
        tx.store(projectTimesheets);
        Worker worker = (Worker) tx.load((Long) admin.application.getValue("userId"));
        ProjectHelper.createProjectWorker(project, null, worker, tx);
        Task task = new Task();
        task.setName("T");
        project.addSubtask(task);
        tx.store(task);
        tx.commit();

        openActivities(admin, task);
        Date today = new Date(), yesterday = new Date(today.getTime() - DAY);
        // 3 and 2 today, 4 yesterday: three activities, 9 realized on the task, and two day sheets
        // of 5 and 4.
        book(admin, today, 3);
        book(admin, today, 2);
        book(admin, yesterday, 4);
        assertEquals(3, admin.rows().size());
        assertEquals(9.0, ((Task) admin.db.load(task.getId())).getRealizedEffort(), 0);
        assertSheets(admin, "tree_my_timesheets", 5.0, 4.0);

        // a negative effort is refused
        openActivities(admin, task);
        // An effort of -1 is refused with error.effort, and the form stays open; cancelling
        // unsaved data asks for confirmation first.
        admin.send("create", null);
        admin.form().setProperty("effort", -1.0);
        admin.send("save", admin.form());
        admin.assertForm("task/swing/ActivityForm");
        assertEquals("error.effort", admin.response.getValidationErrors().iterator().next().getMessage());
        admin.send("cancel", null);
        admin.assertForm("client/form/NotStoredDataForm");
        admin.send("confirmCancel", null);

        // Today's 3 becomes 1 and yesterday's 4 is deleted, leaving 1 and 2, both today. The
        // project's timesheets then hold one day of 3, and my activities list the two.
        admin.sendSelected("edit", "effort", 3.0);
        admin.form().setProperty("effort", 1.0);
        admin.send("save", admin.form());
        admin.sendSelected("delete", "effort", 4.0);
        assertEquals(2, admin.rows().size());
        assertSheets(admin, "tree_project_" + Long.toHexString(project.getId()) + "_timesheets", 3.0);
        assertSheets(admin, "tree_my_activities", 1.0, 2.0);
    }

    /** The task's activities, as TaskViewController's viewActivities opens them. */
    private static void openActivities(Session session, Task task) {
        // The task is handed over in the child context before the list controller is sent by its
        // class name.
        session.application.getChildContext().setValue("container", task);
        session.send("eu.elnovel.hephaistos.task.controller.ActivityListController", null);
        session.assertForm("task/swing/ActivityList");
    }

    private static void book(Session session, Date date, double effort) {
        session.send("create", null);
        session.assertForm("task/swing/ActivityForm");
        session.form().setProperty("date", date);
        session.form().setProperty("effort", effort);
        session.send("save", session.form());
        session.assertForm("task/swing/ActivityList");
    }

    /**
     * Checks the row count and the sum of the effort column; which row holds which effort is not
     * checked. Closing must return to the start form.
     */
    private static void assertSheets(Session session, String action, double... efforts) {
        session.send(action, null);
        assertEquals(efforts.length, session.rows().size());
        double sum = 0;
        for (ValueObject row : session.rows()) {
            sum += (Double) row.getProperty("effort");
        }
        double expected = 0;
        for (double effort : efforts) {
            expected += effort;
        }
        assertEquals(expected, sum, 0);
        session.send("close", null);
        session.assertForm("client/form/StartForm");
    }
}
