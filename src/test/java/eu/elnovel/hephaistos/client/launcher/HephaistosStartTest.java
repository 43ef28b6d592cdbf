/*
 * Once for the class, builds a server directory in a temporary folder. It holds a jar with only
 * the two launcher packages copied from the compiled classes, server.config with a free port, a
 * server launch file, and a client launch file with its jar. The launcher then starts in a
 * separate headless JVM, and setup waits until the port accepts connections. The login tests talk
 * to that server through a Client whose constructor starts the application. The update test runs
 * AutoupdateClient from a client directory holding only a 1.0 launch file. The server process is
 * destroyed after all tests.
 */
package eu.elnovel.hephaistos.client.launcher;

import static org.junit.Assert.assertEquals;

import eu.elnovel.gaia.app.Application;
import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.hephaistos.client.AutoupdateClient;
import eu.elnovel.hephaistos.server.HephaistosApplication;
import eu.elnovel.hephaistos.server.HephaistosSwingServer;
import eu.elnovel.hephaistos.server.launcher.HephaistosServerLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.RootPaneContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server started from its launcher jar (launcher classes only) with server.config and a
 * 1.1 launch file beside it, talked to over loopback as the client does.
 */
public class HephaistosStartTest {

    private static final String FORMS = "eu/elnovel/hephaistos/client/form/";
    /**
     * The temporary folder shared by all tests: server and client directories, the home directory
     * and server.out.
     */
    private static File root;
    private static int port;
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = Files.createTempDirectory("hephaistos").toFile();
        // The directory the test classes were loaded from, which the packages are copied from.
        File classes = new File(HephaistosSwingServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File dir = new File(root, "server");
        dir.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "hephaistos_server.jar")))) {
            for (String pkg : new String[] {"eu/elnovel/gaia/launcher", "eu/elnovel/hephaistos/server/launcher"}) {
                // Each entry found in the package directory goes into the jar under its package
                // path.
                for (File f : new File(classes, pkg).listFiles()) {
                    jar.putNextEntry(new JarEntry(pkg + "/" + f.getName()));
                    Files.copy(f.toPath(), jar);
                }
            }
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        write(dir, "server.config", "database=data/hephaistos.db\nlog=log\nport=" + port + "\nautoupdate=false\n");
        // The jar holds the launcher packages only, so this launch file's path points at the
        // compiled classes directory; the trailing slash marks it as a directory.
        write(dir, "launch/1_1.launch", "path " + classes.getAbsolutePath() + "/\n");
        // The version and jar that the client update test expects to fetch; the jar's content is
        // plain text, compared byte for byte later.
        write(dir, "client/1_1.launch", "version 1.1\npath lib/hephaistos-1.1.jar\n");
        write(dir, "lib/hephaistos-1.1.jar", "classes of 1.1");
        String java = System.getProperty("java.home") + "/bin/java";
        // The server starts in its own directory, so the relative paths in server.config resolve
        // there, and all output goes to server.out.
        server = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", "hephaistos_server.jar",
                HephaistosServerLauncher.class.getName()).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(root, "server.out")).start();
        // Tries every 100 ms until the port accepts. If the process has died or about 300 tries
        // have failed, setup fails with the server's output.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("localhost", port)) {
                break;
            } catch (Exception e) {
                if (i > 300 || !server.isAlive()) {
                    throw new AssertionError(new String(Files.readAllBytes(new File(root, "server.out").toPath())));
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        // waitFor makes sure the process has ended before the next test class runs.
        server.waitFor();
    }

    private static void write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        // Parent directories are created so names such as "launch/1_1.launch" can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    /** A client session; the first request starts the Hephaistos application: the login form. */
    private static class Client extends SwingClient {
        Client() {
            setServerUrl("http://localhost:" + port);
            // The first request names the application class, and the answer must be the login
            // form.
            assertEquals(FORMS + "LoginForm.xml", send(HephaistosApplication.class.getName(), null).getFormId());
        }

        ApplicationResponse logIn(String login, String password) {
            ValueObject data = new ValueObject();
            data.setProperty("login", login);
            // The password is sent through Application.encryptPassword rather than as typed.
            data.setProperty("password", Application.encryptPassword(password));
            return send("ok", data);
        }

        ApplicationResponse send(String action, Object data) {
            ApplicationRequest request = new ApplicationRequest();
            request.setAction(action);
            request.setData(data);
            return talkToServer(request);
        }

        protected ComponentBuilder<?> getCurrentBuilder() {
            return null;
        }

        protected RootPaneContainer getCurrentWindow() {
            return null;
        }

        protected void processApplicationResponse(ApplicationResponse response, SwingClientAction action) {
        }
    }

    @Test
    public void seededAdministratorLogsInToTheStartPage() {
        // Administrator with the same password must already be in the database, since the test
        // never creates a user.
        ApplicationResponse response = new Client().logIn("Administrator", "Administrator");
        assertEquals(FORMS + "StartForm.xml", response.getFormId());
        assertEquals("Administrator Administrator", response.getParameter("userName"));
        assertEquals(Boolean.TRUE, response.getParameter("isEnterpriseManager"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The password differs only in case; the form stays at login and the first validation
        // error is error.password.
        ApplicationResponse response = new Client().logIn("Administrator", "administrator");
        assertEquals(FORMS + "LoginForm.xml", response.getFormId());
        assertEquals("error.password", response.getValidationErrors().iterator().next().getMessage());
    }

    /** The launcher of a client in a temporary directory. */
    private static class ClientLauncher extends Main {
        /**
         * Static, because the test sets it before creating the launcher, and getLauncherJarFile
         * places the launcher jar in it.
         */
        static File dir;

        public File getLauncherJarFile() {
            return new File(dir, "hephaistos_client.jar");
        }
    }

    @Test
    public void olderClientDownloadsTheNewerVersionAndWritesItsLaunchFile() throws Exception {
        ClientLauncher.dir = new File(root, "client");
        write(ClientLauncher.dir, "launch/1_0.launch", "path lib/hephaistos-1.0.jar\n");
        ClientLauncher launcher = new ClientLauncher();
        // At this point the newest launch file is 1_0.launch, so the launcher starts at version
        // 1.0.
        launcher.setLaunchFile(launcher.getNewestLaunchFile());
        File home = new File(root, "home");
        // The client config is read from hephaistos/hephaistos.config under the user home.
        write(home, "hephaistos/hephaistos.config", "server=localhost\nport=" + port + "\n");
        String userHome = System.getProperty("user.home");
        // user.home points at the temporary home for the update only and is restored in finally.
        System.setProperty("user.home", home.getPath());
        try {
            AutoupdateClient.main(new String[0]);
        } finally {
            System.setProperty("user.home", userHome);
        }
        // The update must have downloaded the 1.1 jar and written a 1.1 launch file holding only
        // its path, which is now the newest.
        assertEquals("classes of 1.1", read(ClientLauncher.dir, "lib/hephaistos-1.1.jar"));
        assertEquals("path lib/hephaistos-1.1.jar", read(ClientLauncher.dir, "launch/1_1.launch").trim());
        assertEquals("1.1", launcher.getVersion(launcher.getNewestLaunchFile().getName()));
    }
}
