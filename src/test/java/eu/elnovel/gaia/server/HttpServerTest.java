/*
 * Starts one HttpServer on a free port for the whole class and trades XML update documents with it
 * over HTTP POST. post wraps updates in a ui element, adds headers naming the application id and
 * class, requires status 200 and a reply that parses as XML, and returns the reply text. start
 * sends the first request, which carries two Tree colour UI parameters. id pulls widget ids out of
 * a reply so that a later request can address those widgets. Each test uses its own application
 * id.
 */
package eu.elnovel.gaia.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/** Talks to the remote UI server as its Swing client does: XML updates posted over HTTP. */
public class HttpServerTest {

    static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new HttpServer();
        // Binding to port 0 lets the operating system choose a free port, which is read and then
        // released for the server to use.
        try (ServerSocket free = new ServerSocket(0)) {
            server.setPort(free.getLocalPort());
        }
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static String post(String applicationId, String updates) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.getPort()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A ten-second read timeout keeps a stalled server from blocking the test run forever.
        c.setReadTimeout(10000);
        c.addRequestProperty("Content-Type", "application/gaia");
        c.addRequestProperty("Application-Id", applicationId);
        c.addRequestProperty("Application-Class", TestApplication.class.getName());
        try (OutputStream out = c.getOutputStream()) {
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ui>" + updates + "</ui>").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        byte[] reply = c.getInputStream().readAllBytes();
        // Parsed only to prove the reply is well-formed XML; DefaultHandler ignores the content.
        SAXParserFactory.newInstance().newSAXParser().parse(new java.io.ByteArrayInputStream(reply), new DefaultHandler());
        return new String(reply, StandardCharsets.UTF_8);
    }

    /** The first request carries the client's UI defaults, set on the application itself. */
    static String start(String applicationId) throws Exception {
        String color = "<invoked method=\"setUiParameter\"><object class=\"java.lang.String\" value=\"Tree.%s\"/>"
                + "<object class=\"eu.elnovel.gaia.ui.Color\" value=\"%s\"/></invoked>";
        return post(applicationId, "<ui-object id=\"" + applicationId + "\" class=\"eu.elnovel.gaia.server.Application\">"
                + String.format(color, "foreground", "0,0,0,255") + String.format(color, "background", "255,255,255,255")
                + "</ui-object>");
    }

    /**
     * Returns the last ui-object id that opens before the first occurrence of textBefore, that is,
     * the nearest object opened ahead of that text. For example, with '<ui-object
     * id="7">…<ui-object id="9"> … value="Tlacitko"' it returns 9. It returns null when no id
     * comes before the text.
     */
    static String id(String reply, String textBefore) {
        Matcher m = Pattern.compile("<ui-object id=\"(\\d+)\"").matcher(reply.substring(0, reply.indexOf(textBefore)));
        String id = null;
        while (m.find()) {
            id = m.group(1);
        }
        return id;
    }

    @Test
    public void firstRequestStartsTheApplicationAndRepliesWithItsFrame() throws Exception {
        String reply = start("first");

        // The frame is expected under id 1, with its init call as its first update.
        assertTrue(reply.contains("<ui-object id=\"1\" class=\"eu.elnovel.gaia.ui.GFrame\">\n\t\t<invoked method=\"-init-\"/>"));
        assertTrue(reply.contains("<object class=\"java.lang.String\" value=\"File\"/>"));
        assertTrue(reply.contains("<object class=\"java.lang.String\" value=\"toto je sever\"/>\n\t\t</invoked>\n"
                + "\t\t<invoked method=\"setForeground\">\n\t\t\t<object class=\"eu.elnovel.gaia.ui.Color\" value=\"0,0,255,255\"/>"));
        String button = id(reply, "value=\"Tlacitko\"");
        // The button's object must name the ActionListener class followed by Boolean true.
        assertTrue(reply.matches("(?s).*<ui-object id=\"" + button + "\" class=\"eu.elnovel.gaia.ui.GButton\">.*"
                + "<object class=\"java.lang.String\" value=\"eu.elnovel.gaia.ui.event.ActionListener\"/>"
                + "\\s*<object class=\"java.lang.Boolean\" value=\"true\"/>.*"));
        // setVisible(true) on the frame must be the very last update in the reply.
        assertTrue(reply.trim().endsWith("<invoked method=\"setVisible\">\n\t\t\t<object class=\"java.lang.Boolean\" value=\"true\"/>\n"
                + "\t\t</invoked>\n\t</ui-object>\n</ui>"));
    }

    @Test
    public void buttonEventRunsItsActionOnTheStateTheClientSent() throws Exception {
        String reply = start("event");
        String combo = id(reply, "class=\"eu.elnovel.gaia.ui.GComboBox\"");
        String item = id(reply, "value=\"druha\"");
        String button = id(reply, "value=\"Tlacitko\"");

        // System.out is swapped to capture what the application's action prints, and it is
        // restored in finally even if post fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // One request carries the combo selection and then the button press.
            reply = post("event", "<ui-object id=\"" + combo + "\" class=\"eu.elnovel.gaia.ui.GComboBox\">"
                    + "<invoked method=\"setSelectedObject\"><ref id=\"" + item + "\"/></invoked></ui-object>"
                    + "<ui-object id=\"" + button + "\" class=\"eu.elnovel.gaia.ui.GButton\">"
                    + "<invoked method=\"fireActionPerformed\"><object class=\"java.lang.Integer\" value=\"16\"/></invoked></ui-object>");
        } finally {
            System.setOut(out);
        }

        // The printed line shows that the action ran on the selection sent in the same request.
        assertTrue(printed.toString().contains("Button 'Tlacitko' pressed\n\tComboBox: druha"));
        // The reply reports the selection back as setSelected(true) on the chosen list item.
        assertTrue(reply.contains("<ui-object id=\"" + item + "\" class=\"eu.elnovel.gaia.ui.list.ListItem\">\n"
                + "\t\t<invoked method=\"setSelected\">\n\t\t\t<object class=\"java.lang.Boolean\" value=\"true\"/>"));
    }
}
