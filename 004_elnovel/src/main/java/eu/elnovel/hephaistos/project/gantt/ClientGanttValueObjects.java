/*
 * Cache that loads a missing object lazily. getObject records the id and fires the
 * "loadLazyGanttNode" command through the Swing client. Off the event dispatch thread it then
 * waits for update() to merge the server answer and reads the cache again; on that thread it
 * returns null at once.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

import java.util.List;

import javax.swing.SwingUtilities;

public class ClientGanttValueObjects extends GanttValueObjects {

    private SwingClientAction action;
    private volatile boolean waitingForServer;
    private Long requestedId;

    public ClientGanttValueObjects() {
        action = new SwingClientAction();
        action.setActionCommand("loadLazyGanttNode");
    }

    public Long getRequestedId() {
        return requestedId;
    }

    @Override
    public GanttValueObject getObject(Long id) {
        GanttValueObject object = super.getObject(id);
        if (object == null) {
            waitingForServer = true;
            requestedId = id;
            SwingClient.getInstance().actionPerformed(action);
            // dont block even dispatch thread
            if (!SwingUtilities.isEventDispatchThread()) {
                // Polls every 20 ms and swallows interruptions; the loop ends only when update()
                // clears the volatile flag.
                while (waitingForServer) {
                    try {
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }
                object = super.getObject(id);
            }
        }
        return object;
    }

    @Override
    public boolean putObject(GanttValueObject object) {
        if (super.putObject(object)) {
            // Each stored object listens to itself, so its own property changes set its changed
            // flag.
            object.addPropertyChangeListener(object);
            return true;
        }
        return false;
    }

    @Override
    public void update(List<GanttValueObject> objects) {
        super.update(objects);
        waitingForServer = false;
    }
}
