/*
 * Exercises the project and team screens through a logged-in Session. Actions are sent by name,
 * and the current form is read back as a ValueObject, edited and sent with "save". The response's
 * parameters, rows and validation errors are then checked. Each test gets its own temporary file
 * from the @Before method and assigns the session field itself; the helpers read that field, so
 * they work only once a session exists. Some data is stored directly through a Transaction on the
 * session's database and committed before the screens that show it are opened.
 */
package eu.elnovel.hephaistos.project.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.validation.ValidationError;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectState;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.Session;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Projects created, edited, viewed and listed by state; the team of a project. */
public class ProjectTeamTest {

    /**
     * Prefix of the form ids of the project screens.
     */
    private static final String FORMS = "project/swing/";
    private String file;
    /**
     * Set by each test; list, assertRefused and project all read it.
     */
    private Session session;

    @Before
    public void freshDatabase() throws Exception {
        file = Files.createTempDirectory("hephaistos").resolve("h.db").toString();
    }

    /**
     * Reads a list sent as a parameter of the last response, such as the choices a selection field
     * is filled with.
     */
    private List<?> list(String id) {
        return (List<?>) session.response.getParameter(id);
    }

    /**
     * Looks at the first validation error only; iterator().next() throws if the last response
     * carried none.
     */
    private void assertRefused(String field) {
        ValidationError error = session.response.getValidationErrors().iterator().next();
        assertEquals(field, error.getSource());
    }

    /**
     * The password is the encrypted login, so the worker can log in with his login as password.
     * The worker is stored but not committed; the caller commits.
     */
    private Worker worker(Transaction tx, String login) {
        Worker worker = new Worker();
        worker.setLastName(login);
        worker.setLogin(login);
        worker.setPassword(Application.encryptPassword(login));
        tx.store(worker);
        return worker;
    }

    /** A project managed by the logged-in Administrator, stored as ProjectCreateController stores one. */
    private Project project(Transaction tx) {
        Project project = new Project();
        project.setName("Apollo");
        project.setProjectState(ProjectState.ACTIVE);
        tx.store(project);
        ProjectTimesheets timesheets = new ProjectTimesheets();
        timesheets.setProject(project);
        tx.store(timesheets);
        // Reads the logged-in user's id from the application, so the session must already be
        // logged in.
        Worker admin = (Worker) tx.load((Long) session.application.getValue("userId"));
        // The same project worker becomes both manager and team leader.
        project.setProjectManager(ProjectHelper.getOrCreateProjectWorker(project, admin, tx));
        project.setTeamLeader(project.getProjectManager());
        return project;
    }

    @Test
    public void projectIsCreatedWithActivityTypesEditedViewedAndListedByItsState() {
        session = new Session(file, "Administrator", "Administrator");
        // A new, empty project form is refused on its name; an empty activity type form below is
        // refused the same way.
        session.send("createNewProject", null);
        ValueObject project = session.form(FORMS + "ProjectEditForm");
        session.send("save", project);
        assertRefused("name");

        session.send("addActivity", project);
        ValueObject type = session.form(FORMS + "ProjectActivityTypeForm");
        session.send("save", type);
        assertRefused("name");
        type.setProperty("name", "Design");
        session.send("save", type);
        // Saving the type returns to the project form, whose projectActivityType list now holds
        // it.
        project = session.form(FORMS + "ProjectEditForm");
        ValueObject design = (ValueObject) ((List<?>) project.getProperty("projectActivityType")).get(0);
        assertEquals("Design", design.getProperty("name"));
        // The selection travels as the "selectedObject" parameter, here a one-element list.
        session.send("editActivity", project, "selectedObject", List.of(design));
        session.form(FORMS + "ProjectActivityTypeForm").setProperty("name", "Design work");
        // form() with no id takes the current form, which here is the activity type form just
        // edited.
        session.send("save", session.form());

        project = session.form(FORMS + "ProjectEditForm");
        // The manager choices come as a response parameter named after the property; with one
        // worker in the database, the first choice is the Administrator.
        ValueObject admin = (ValueObject) list("eu.elnovel.hephaistos.project.entity.projectManager").get(0);
        project.setProperty("name", "Apollo");
        project.setProperty("projectState", ProjectState.ACTIVE);
        project.setProperty("projectManager-worker-worker", admin);
        project.setProperty("teamLeader-worker-worker", admin);
        session.send("save", project);
        // the tree's project nodes get every project with its state; an active one is mine
        assertEquals("updateProjectsNodes", session.response.getInstruction());
        ValueObject node = session.rows().get(0);
        assertEquals(ProjectState.ACTIVE, node.getProperty("state"));
        assertEquals(Boolean.TRUE, node.getProperty("isMyProject"));

        // Tree actions name a project by its id in hex.
        String prefix = "tree_project_" + Long.toHexString(node.getId());
        session.send(prefix + "_overview", null);
        ValueObject view = session.form(FORMS + "ProjectViewForm");
        // No tasks were added, so the overview counts none.
        assertEquals(0, view.getProperty("totalTasks"));
        assertEquals("Administrator Administrator",
                ((ValueObject) view.getProperty("projectManager-worker-worker")).getProperty("lastAndFirstName"));
        session.send("edit", null);
        project = session.form(FORMS + "ProjectEditForm");
        // The rename of the activity type was stored with the project.
        assertEquals("Design work", ((ValueObject) ((List<?>) project.getProperty("projectActivityType")).get(0)).getProperty("name"));
        project.setProperty("projectState", ProjectState.WAITING);
        session.send("save", project);
        session.send("tree_projects_portfolio", null);
        node = session.rows().get(0);
        assertEquals(ProjectState.WAITING, node.getProperty("state"));
        // The manager is still the Administrator, so the change to false comes from the state
        // alone.
        assertEquals(Boolean.FALSE, node.getProperty("isMyProject"));

        // a plain worker may not create a project nor edit this one
        Transaction tx = session.db.startTransaction();
        worker(tx, "smith");
        tx.commit();
        session = new Session(file, "smith", "smith");
        // smith is no enterprise manager, and the overview disables edit for him.
        assertEquals(Boolean.FALSE, session.response.getParameter("isEnterpriseManager"));
        session.send(prefix + "_overview", null);
        assertTrue(((Collection<?>) session.response.getParameter("disabledComponents")).contains("edit"));
    }

    @Test
    public void overviewKeepsTheFractionOfAPercentageOfTasks() {
        session = new Session(file, "Administrator", "Administrator");
        Transaction tx = session.db.startTransaction();
        Project project = project(tx);
        // Three tasks, only the first assigned to the manager's task list. That gives 1 of 3, or
        // 33.333…%, which must keep its fraction; hence the 1e-9 tolerance.
        for (int i = 0; i < 3; i++) {
            Task task = new Task();
            project.addSubtask(task);
            if (i == 0) {
                task.setWorker(project.getProjectManager().getTasks());
            }
            tx.store(task);
        }
        // The manager's task container is stored after the loop has added to it.
        tx.store(project.getProjectManager().getTasks());
        tx.commit();
        session.send("tree_project_" + Long.toHexString(project.getId()) + "_overview", null);
        ValueObject view = session.form(FORMS + "ProjectViewForm");
        assertEquals(100.0 / 3, (Double) view.getProperty("percentAssignedTasks"), 1e-9);
    }

    @Test
    public void workersAreAddedToTheTeamEditedViewedListedAndRemoved() {
        session = new Session(file, "Administrator", "Administrator");
        Transaction tx = session.db.startTransaction();
        Project project = project(tx);
        worker(tx, "jones");
        worker(tx, "smith");
        tx.commit();
        session.send("tree_project_" + Long.toHexString(project.getId()) + "_team", null);
        session.assertForm(FORMS + "ProjectWorkerList");
        // The team starts with its manager only.
        assertEquals(1, session.rows().size());

        session.send("create", null);
        session.send("save", session.form(FORMS + "ProjectWorkerForm"));
        // A member form saved with no worker is refused on that field.
        assertRefused("worker");
        // Three workers exist and one is already a member. At members = 2 the choices are the
        // other two (4 − 2 = 2), and after one is picked just one is left (4 − 3 = 1). The list
        // grows to 2, then 3 rows, and create is sent again only between the two rounds.
        for (int members = 2; members <= 3; members++) {
            ValueObject member = session.form(FORMS + "ProjectWorkerForm");
            List<?> candidates = list("eu.elnovel.hephaistos.resource.entity.Worker");
            assertEquals(4 - members, candidates.size());
            member.setProperty("worker-worker", candidates.get(0));
            session.send("save", member);
            assertEquals(members, session.rows().size());
            if (members == 2) {
                session.send("create", null);
            }
        }

        ValueObject smith = session.rows().get(2);
        session.send("view", null, "selectedObject", smith);
        assertEquals("smith", ((ValueObject) session.form(FORMS + "ProjectWorkerForm").getProperty("worker-worker"))
                .getProperty("lastAndFirstName").toString().trim());
        // Each entry is action:form; a member who has booked nothing shows empty task and activity
        // lists.
        for (String list : new String[] {"tasks:TaskList", "activities:ActivityList"}) {
            session.send(list.split(":")[0], null);
            session.assertForm("task/swing/" + list.split(":")[1]);
            assertEquals(0, session.rows().size());
            session.send("close", null);
        }
        session.send("edit", null);
        ValueObject member = session.form(FORMS + "ProjectWorkerForm");
        // Marking the member inactive keeps him in the list, with active false.
        member.setProperty("active", Boolean.FALSE);
        session.send("save", member);
        assertEquals(Boolean.FALSE, session.rows().get(2).getProperty("active"));

        // a member goes; the project manager stays
        session.send("delete", null, "selectedObject", session.rows().get(1));
        session.send("delete", null, "selectedObject", session.rows().get(0));
        // Three rows drop to two, so only the first delete took effect, and row 0 is still the
        // manager.
        assertEquals(2, session.rows().size());
        assertEquals(Boolean.TRUE, session.rows().get(0).getProperty("projectManager"));
    }

    @Test
    public void effortOnTheMembersOwnTasksIsToldFromEffortOnOtherTasks() {
        session = new Session(file, "Administrator", "Administrator");
        Transaction tx = session.db.startTransaction();
        Project project = project(tx);
        ProjectWorker jones = ProjectHelper.getOrCreateProjectWorker(project, worker(tx, "jones"), tx);
        // Two tasks, each with an activity booked by jones: effort 3 on the first, which is
        // assigned to him, and 2 on the second, which is not.
        for (int i = 0; i < 2; i++) {
            Task task = new Task();
            project.addSubtask(task);
            if (i == 0) {
                task.setWorker(jones.getTasks());
            }
            Activity activity = new Activity();
            activity.setEffort(3 - i);
            activity.setTask(task);
            activity.setWorker(jones.getActivities());
            tx.store(task);
            tx.store(activity);
        }
        tx.store(jones.getTasks());
        tx.store(jones.getActivities());
        tx.commit();
        // With false, only effort on his own assigned tasks counts: 3, not 3 + 2.
        assertEquals(3.0, ProjectHelper.getRealizedEffort(project, jones, false), 0);

        // jones is found by login in the worker list and viewed; "projects" then lists the
        // projects he works on.
        session.send("tree_resources_workers", null);
        for (ValueObject row : session.rows()) {
            if ("jones".equals(row.getProperty("login"))) {
                session.send("view", null, "selectedObject", row);
            }
        }
        session.send("projects", null);
        ValueObject row = session.rows().get(0);
        // The row splits the same 5 into 3 on his one assigned task and 2 on other tasks.
        assertEquals(3.0, row.getProperty("assignedEffort"));
        assertEquals(2.0, row.getProperty("nonAssignedEffort"));
        assertEquals(1, row.getProperty("assignedTasks"));
    }
}
