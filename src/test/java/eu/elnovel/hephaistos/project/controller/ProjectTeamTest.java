package eu.elnovel.hephaistos.project.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.validation.ValidationError;
import eu.elnovel.hephaistos.project.entity.Project;
import eu.elnovel.hephaistos.project.entity.ProjectState;
import eu.elnovel.hephaistos.project.entity.ProjectTimesheets;
import eu.elnovel.hephaistos.project.entity.ProjectWorker;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.HephaistosApplication;
import eu.elnovel.hephaistos.server.HephaistosDatabase;
import eu.elnovel.hephaistos.server.HephaistosSwingServer;
import eu.elnovel.hephaistos.task.entity.Activity;
import eu.elnovel.hephaistos.task.entity.Task;

import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** H6, H7, H8: projects created, edited, viewed and listed by state; the team of a project. */
public class ProjectTeamTest {

    private static final String FORMS = "eu/elnovel/hephaistos/project/swing/";
    private String file;
    private HephaistosApplication app;
    private ApplicationResponse response;

    @Before
    public void freshDatabase() throws Exception {
        file = Files.createTempDirectory("h11").resolve("h.db").toString();
    }

    private void logIn(String login) {
        app = new HephaistosApplication();
        app.setApplicationContainer(new HephaistosSwingServer());
        app.setValue("database", new HephaistosDatabase(file, app));
        send(HephaistosApplication.class.getName(), null);
        ValueObject data = new ValueObject();
        data.setProperty("login", login);
        data.setProperty("password", Application.encryptPassword(login));
        send("ok", data);
    }

    private ApplicationResponse send(String action, Object data, Object... parameters) {
        Application.setInstance(app);
        ApplicationRequest request = new ApplicationRequest();
        request.setAction(action);
        request.setData(data);
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter((String) parameters[i], parameters[i + 1]);
        }
        response = app.process(request);
        assertTrue(String.valueOf(response.getData()), !String.valueOf(response.getFormId()).endsWith("ExceptionForm.xml"));
        return response;
    }

    private ValueObject form(String formId) {
        assertEquals(formId, response.getFormId());
        return (ValueObject) response.getData();
    }

    @SuppressWarnings("unchecked")
    private List<ValueObject> rows() {
        return (List<ValueObject>) response.getData();
    }

    private List<?> list(String id) {
        return (List<?>) response.getParameter(id);
    }

    private void assertRefused(String field) {
        ValidationError error = response.getValidationErrors().iterator().next();
        assertEquals(field, error.getSource());
    }

    private HephaistosDatabase db() {
        return (HephaistosDatabase) app.getValue("database");
    }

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
        Worker admin = (Worker) tx.load((Long) app.getValue("userId"));
        project.setProjectManager(ProjectHelper.getOrCreateProjectWorker(project, admin, tx));
        project.setTeamLeader(project.getProjectManager());
        return project;
    }

    @Test
    public void projectIsCreatedWithActivityTypesEditedViewedAndListedByItsState() {
        logIn("Administrator");
        send("createNewProject", null);
        ValueObject project = form(FORMS + "ProjectEditForm.xml");
        send("save", project);
        assertRefused("name");

        send("addActivity", project);
        ValueObject type = form(FORMS + "ProjectActivityTypeForm.xml");
        send("save", type);
        assertRefused("name");
        type.setProperty("name", "Design");
        send("save", type);
        project = form(FORMS + "ProjectEditForm.xml");
        ValueObject design = (ValueObject) ((List<?>) project.getProperty("projectActivityType")).get(0);
        assertEquals("Design", design.getProperty("name"));
        send("editActivity", project, "selectedObject", List.of(design));
        form(FORMS + "ProjectActivityTypeForm.xml").setProperty("name", "Design work");
        send("save", response.getData());

        project = form(FORMS + "ProjectEditForm.xml");
        ValueObject admin = (ValueObject) list("eu.elnovel.hephaistos.project.entity.projectManager").get(0);
        project.setProperty("name", "Apollo");
        project.setProperty("projectState", ProjectState.ACTIVE);
        project.setProperty("projectManager-worker-worker", admin);
        project.setProperty("teamLeader-worker-worker", admin);
        send("save", project);
        // the tree's project nodes get every project with its state; an active one is mine
        assertEquals("updateProjectsNodes", response.getInstruction());
        ValueObject node = rows().get(0);
        assertEquals(ProjectState.ACTIVE, node.getProperty("state"));
        assertEquals(Boolean.TRUE, node.getProperty("isMyProject"));

        String prefix = "tree_project_" + Long.toHexString(node.getId());
        send(prefix + "_overview", null);
        ValueObject view = form(FORMS + "ProjectViewForm.xml");
        assertEquals(0, view.getProperty("totalTasks"));
        assertEquals("Administrator Administrator",
                ((ValueObject) view.getProperty("projectManager-worker-worker")).getProperty("lastAndFirstName"));
        send("edit", null);
        project = form(FORMS + "ProjectEditForm.xml");
        assertEquals("Design work", ((ValueObject) ((List<?>) project.getProperty("projectActivityType")).get(0)).getProperty("name"));
        project.setProperty("projectState", ProjectState.WAITING);
        send("save", project);
        send("tree_projects_portfolio", null);
        node = rows().get(0);
        assertEquals(ProjectState.WAITING, node.getProperty("state"));
        assertEquals(Boolean.FALSE, node.getProperty("isMyProject"));

        // a plain worker may not create a project nor edit this one
        Transaction tx = db().startTransaction();
        worker(tx, "smith");
        tx.commit();
        logIn("smith");
        assertEquals(Boolean.FALSE, response.getParameter("isEnterpriseManager"));
        send(prefix + "_overview", null);
        assertTrue(((Collection<?>) response.getParameter("disabledComponents")).contains("edit"));
    }

    @Test
    public void workersAreAddedToTheTeamEditedViewedListedAndRemoved() {
        logIn("Administrator");
        Transaction tx = db().startTransaction();
        Project project = project(tx);
        worker(tx, "jones");
        worker(tx, "smith");
        tx.commit();
        send("tree_project_" + Long.toHexString(project.getId()) + "_team", null);
        assertEquals(FORMS + "ProjectWorkerList.xml", response.getFormId());
        assertEquals(1, rows().size());

        send("create", null);
        send("save", form(FORMS + "ProjectWorkerForm.xml"));
        assertRefused("worker");
        for (int members = 2; members <= 3; members++) {
            ValueObject member = form(FORMS + "ProjectWorkerForm.xml");
            List<?> candidates = list("eu.elnovel.hephaistos.resource.entity.Worker");
            assertEquals(4 - members, candidates.size());
            member.setProperty("worker-worker", candidates.get(0));
            send("save", member);
            assertEquals(members, rows().size());
            if (members == 2) {
                send("create", null);
            }
        }

        ValueObject smith = rows().get(2);
        send("view", null, "selectedObject", smith);
        assertEquals("smith", ((ValueObject) form(FORMS + "ProjectWorkerForm.xml").getProperty("worker-worker"))
                .getProperty("lastAndFirstName").toString().trim());
        for (String list : new String[] {"tasks:TaskList", "activities:ActivityList"}) {
            send(list.split(":")[0], null);
            assertEquals("eu/elnovel/hephaistos/task/swing/" + list.split(":")[1] + ".xml", response.getFormId());
            assertEquals(0, rows().size());
            send("close", null);
        }
        send("edit", null);
        ValueObject member = form(FORMS + "ProjectWorkerForm.xml");
        member.setProperty("active", Boolean.FALSE);
        send("save", member);
        assertEquals(Boolean.FALSE, rows().get(2).getProperty("active"));

        // a member goes; the project manager stays
        send("delete", null, "selectedObject", rows().get(1));
        send("delete", null, "selectedObject", rows().get(0));
        assertEquals(2, rows().size());
        assertEquals(Boolean.TRUE, rows().get(0).getProperty("projectManager"));
    }

    @Test
    public void effortOnTheMembersOwnTasksIsToldFromEffortOnOtherTasks() {
        logIn("Administrator");
        Transaction tx = db().startTransaction();
        Project project = project(tx);
        ProjectWorker jones = ProjectHelper.getOrCreateProjectWorker(project, worker(tx, "jones"), tx);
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
        assertEquals(3.0, ProjectHelper.getRealizedEffort(project, jones, false), 0);

        send("tree_resources_workers", null);
        for (ValueObject row : rows()) {
            if ("jones".equals(row.getProperty("login"))) {
                send("view", null, "selectedObject", row);
            }
        }
        send("projects", null);
        ValueObject row = rows().get(0);
        assertEquals(3.0, row.getProperty("assignedEffort"));
        assertEquals(2.0, row.getProperty("nonAssignedEffort"));
        assertEquals(1, row.getProperty("assignedTasks"));
    }
}
