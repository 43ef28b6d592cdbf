/*
 * Starts an ApplicationServer on a free loopback port and drives it through a SwingClient subclass
 * that has no user interface. The test starts an application, sends echo requests, and downloads a
 * 100000-byte file, then checks that the copy matches and arrived over more than one download
 * request. It then shows that a failed download leaves the server still answering. The Client
 * counts requests whose action is the FileDownloadController class name, which is how the test
 * sees that the file came in chunks.
 */
package eu.elnovel.gaia.swing.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.ApplicationTest;
import eu.elnovel.gaia.app.FileDownloadController;
import eu.elnovel.gaia.swing.builder.ComponentBuilder;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.RootPaneContainer;

import org.junit.Test;

public class ApplicationServerTest {

    static class Client extends SwingClient {
        /**
         * Raised by talkToServer for each download request; a value above 1 shows the file was
         * fetched in several pieces.
         */
        int downloads;

        /**
         * The test reads only response data, so no builder or window is needed, and responses are
         * not processed.
         */
        protected ComponentBuilder<?> getCurrentBuilder() {
            return null;
        }

        protected RootPaneContainer getCurrentWindow() {
            return null;
        }

        protected void processApplicationResponse(ApplicationResponse response, SwingClientAction action) {
        }

        protected ApplicationResponse talkToServer(ApplicationRequest request) {
            if (FileDownloadController.class.getName().equals(request.getAction())) {
                downloads++;
            }
            // Counting happens before delegating, so a request that then fails on the server is
            // still counted.
            return super.talkToServer(request);
        }

        /**
         * Each request carries the parameter p=x, which is the x in the expected echo reply "echo
         * 1 x".
         */
        Object send(String action) {
            ApplicationRequest request = new ApplicationRequest();
            request.setAction(action);
            request.addParameter("p", "x");
            return talkToServer(request).getData();
        }
    }

    @Test(timeout = 30000)
    public void aClientTalksToItsApplicationAndDownloadsAFileInChunks() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and the socket is closed before the
        // server binds that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApplicationServer server = new ApplicationServer();
        server.setPort(port);
        server.start();
        try {
            Client client = new Client();
            client.setServerUrl("http://localhost:" + port);
            // The first request names the application class, which starts that application for the
            // session; it answers "start true".
            assertEquals("start true", client.send(ApplicationTest.App.class.getName()));
            assertEquals("echo 1 x", client.send("echo"));

            // Seed 1 gives the same bytes on every run, and 100000 bytes is large enough that the
            // download needs more than one request.
            byte[] bytes = new byte[100000];
            new Random(1).nextBytes(bytes);
            File source = File.createTempFile("download", ".bin");
            source.deleteOnExit();
            Files.write(source.toPath(), bytes);
            File target = new File(source.getPath() + ".copy");
            target.deleteOnExit();
            client.download(source.getAbsolutePath(), target, null);
            assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
            assertTrue(client.downloads > 1);
            // An echo after the download shows the session still works.
            assertEquals("echo 1 x", client.send("echo"));

            try {
                // A path that does not exist must make download throw a RuntimeException; reaching
                // fail() means it did not.
                client.download(source.getAbsolutePath() + ".none", target, null);
                fail();
            } catch (RuntimeException e) {
                // the server closes the connection of a failed request and goes on serving
            }
            assertEquals("echo 1 x", client.send("echo"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
