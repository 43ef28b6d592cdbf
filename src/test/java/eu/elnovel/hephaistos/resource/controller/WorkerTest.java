/*
 * Drives the worker screens as the Administrator and as a worker he creates, each a separate
 * Session on one temporary file. Logging in is tried by opening a new Session and checking whether
 * it lands on the start form or stays on the login form. Password fields in forms are sent already
 * passed through Application.encryptPassword, while Session logins take the plain text.
 */
package eu.elnovel.hephaistos.resource.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.hephaistos.server.Session;

import java.nio.file.Files;
import java.util.Collection;

import org.junit.Test;

/** Workers created, logging in, changing and resetting the password, viewed, deleted. */
public class WorkerTest {

    @Test
    public void createdWorkerLogsInChangesHisPasswordIsResetViewedAndDeleted() throws Exception {
        String file = Files.createTempDirectory("hephaistos").resolve("h.db").toString();
        Session admin = new Session(file, "Administrator", "Administrator");
        admin.send("tree_resources_workers", null);
        admin.assertForm("resource/swing/WorkerList");
        admin.send("create", null);
        admin.assertForm("resource/swing/WorkerForm");
        admin.form().setProperty("firstName", "John");
        admin.form().setProperty("lastName", "Doe");
        admin.form().setProperty("login", "jdoe");
        admin.send("save", admin.form());
        // Two rows: the seeded Administrator and jdoe.
        assertEquals(2, admin.rows().size());

        // a new worker's password is his login; he changes it
        Session jdoe = new Session(file, "jdoe", "jdoe");
        jdoe.assertForm("client/form/StartForm");
        jdoe.send("changePassword", null);
        jdoe.assertForm("resource/swing/ChangePasswordForm");
        String secret = Application.encryptPassword("secret");
        jdoe.send("ok", Session.vo("oldPassword", Application.encryptPassword("jdoe"), "newPassword", secret, "confirmPassword", secret));
        jdoe.assertForm("client/form/StartForm");
        // After the change, the old password stays on the login form.
        new Session(file, "jdoe", "jdoe").assertForm("client/form/LoginForm");
        new Session(file, "jdoe", "secret").assertForm("client/form/StartForm");

        // the Administrator resets it to the login
        admin.sendSelected("edit", "login", "jdoe");
        // resetPassword acts on the open edit form, and the reset takes effect once save is sent.
        admin.send("resetPassword", admin.form());
        admin.send("save", admin.form());
        new Session(file, "jdoe", "jdoe").assertForm("client/form/StartForm");

        admin.sendSelected("view", "login", "jdoe");
        // Each entry is action:form; a worker with no work shows empty lists, and close returns to
        // his form.
        for (String list : new String[] {"projects:resource/swing/ProjectsList", "activities:task/swing/ActivityList", "timesheets:resource/swing/TimesheetList"}) {
            admin.send(list.split(":")[0], null);
            admin.assertForm(list.split(":")[1]);
            assertEquals(0, admin.rows().size());
            admin.send("close", null);
            admin.assertForm("resource/swing/WorkerForm");
        }
        admin.send("cancel", null);

        // the last enterprise manager stays; another worker goes
        admin.sendSelected("delete", "login", "Administrator");
        admin.sendSelected("delete", "login", "jdoe");
        // One row left means the delete of the Administrator did nothing and only jdoe went.
        assertEquals(1, admin.rows().size());
        // The deleted login no longer gets past the login form.
        new Session(file, "jdoe", "jdoe").assertForm("client/form/LoginForm");
    }

    @Test
    public void aWorkerWhoIsNoEnterpriseManagerMayNotEditOne() throws Exception {
        String file = Files.createTempDirectory("hephaistos").resolve("h.db").toString();
        Session admin = new Session(file, "Administrator", "Administrator");
        admin.send("tree_resources_workers", null);
        admin.send("create", null);
        admin.form().setProperty("lastName", "Doe");
        admin.form().setProperty("login", "jdoe");
        admin.send("save", admin.form());

        Session jdoe = new Session(file, "jdoe", "jdoe");
        jdoe.send("tree_resources_workers", null);
        // jdoe may open the Administrator's form, but the enterprise manager setting and the
        // password reset come disabled.
        jdoe.sendSelected("edit", "login", "Administrator");
        jdoe.assertForm("resource/swing/WorkerForm");
        Collection<?> disabled = (Collection<?>) jdoe.response.getParameter("disabledComponents");
        assertTrue(disabled.contains("enterpriseManagerComponent"));
        assertTrue(disabled.contains("resetPassword"));
    }
}
