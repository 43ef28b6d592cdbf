/*
 * Checks that a server-side change to a checkbox reaches the client even when it follows the
 * client's own call on that box. After the client-side setSelected(true) is drained, the server
 * clears the box and sets it again. Both steps must come out as updates, although the final value
 * equals what the client already holds.
 */
package eu.elnovel.gaia.ui.processor;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.ui.GCheckBox;

public class UiObjectTest {

    @Test
    public void aServerChangeAfterTheClientsOwnCallReachesTheClient() {
        Application application = new Application() {
            protected void start() {}
        };
        UiProcessor processor = application.getUiProcessor();
        GCheckBox box = new GCheckBox("chk1");
        // the user ticks the box
        box.invokedFromClient("setSelected", new Object[] {Boolean.TRUE});
        // Draining the updates here means only the later server changes are counted below.
        processor.getUpdates();

        // later the server clears it and ticks it again
        box.setSelected(false);
        box.setSelected(true);
        List<Update> updates = processor.getUpdates();
        assertEquals(2, updates.size());
        // The second update is the setSelected(true) that restores the value the client sent.
        assertEquals(Boolean.TRUE, updates.get(1).getArguments()[0]);
    }
}
