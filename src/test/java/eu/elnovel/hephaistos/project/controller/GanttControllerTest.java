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
import java.util.List;

import org.junit.Test;

/** H13: a project's gantt loaded, changed on the client's copy and saved, as the client does it. */
public class GanttControllerTest {

    private final Support support = new Support();

    private static Task task(String name, Task parent, Transaction tx) {
        Task task = new Task();
        task.setName(name);
        parent.addSubtask(task);
        tx.store(task);
        tx.store(parent);
        return task;
    }

    private static List<String> names(List<Task> tasks) {
        List<String> names = new ArrayList<>();
        for (Task task : tasks) {
            names.add(task.getName());
        }
        return names;
    }

    @Test
    public void ganttIsLoadedWholeAndItsHierarchyChangesAreSaved() throws Exception {
        File file = Files.createTempDirectory("h14").resolve("h.db").toFile();
        Session session = new Session(file.getPath()) {
            /** Sends the request as the client does: both ways through the wire format. */
            @Override
            protected ApplicationResponse process(ApplicationRequest request) {
                request = support.readRequest(new ByteArrayInputStream(support.writeRequest(request).toByteArray()));
                ApplicationResponse response = application.process(request);
                return support.readResponse(new ByteArrayInputStream(support.writeResponse(response).toByteArray()));
            }
        };
        HephaistosDatabase db = session.db;
        Worker admin = db.find(new AllInstancesQuery<Worker>(Worker.class)).get(0);
        Transaction tx = db.startTransaction();
        Project project = new Project();
        project.setName("P");
        tx.store(project);
        project.setProjectManager(ProjectHelper.createProjectWorker(project, null, admin, tx));
        Task s = task("S", project, tx);
        Task x = task("X", s, tx);
        Task a = task("A", project, tx);
        Task b = task("B", project, tx);
        task("C", project, tx);
        TaskDependency dependency = new TaskDependency();
        dependency.setType(DependencyType.FINISH_TO_START);
        dependency.setPredecessor(a);
        dependency.setSuccessor(b);
        tx.store(dependency);
        tx.commit();

        session.logIn("Administrator", "Administrator");
        ApplicationResponse response = session.send("tree_project_" + Long.toHexString(project.getId()) + "_task_gantt", null);
        assertEquals("eu/elnovel/hephaistos/project/gantt/GanttForm.xml", response.getFormId());
        assertTrue(((List<?>) response.getParameter("hiddenComponents")).contains("save"));
        response = session.send("editGraph", null);

        // the client's copy holds every task, the subtask of a subtask too, and the dependency
        GanttValueObjects cache = new ClientGanttValueObjects();
        for (Object object : (List<?>) response.getData()) {
            cache.putObject((GanttValueObject) object);
        }
        TaskValueObject root = (TaskValueObject) ((List<?>) response.getData()).get(0);
        assertEquals("X", ((TaskValueObject) cache.getObject(x.getId())).getName());
        DependencyValueObject arrow = (DependencyValueObject) cache.getObject(dependency.getId());
        assertEquals(cache.getObject(b.getId()), arrow.getSuccessor());

        List<TaskValueObject> top = root.getSubtask();
        cache.moveObject(top.get(3), top.get(2), 0, null); // indent C under B
        cache.moveObject((TaskValueObject) cache.getObject(x.getId()), root, 1, null); // unindent X
        cache.createObject(root, 0, null);
        response = session.send("save", cache.getChangedObjects());
        assertEquals("eu/elnovel/hephaistos/client/form/StartForm.xml", response.getFormId());

        db.close();
        Project read = (Project) new HephaistosDatabase(file.getParent() + "/./h.db", session.application).load(project.getId());
        assertEquals(List.of("New task", "S", "X", "A", "B"), names(read.getSubtask()));
        assertTrue(read.getSubtask().get(1).getSubtask().isEmpty());
        assertEquals(List.of("C"), names(read.getSubtask().get(4).getSubtask()));
        assertEquals(read, read.getSubtask().get(0).getSupertask());
    }
}
