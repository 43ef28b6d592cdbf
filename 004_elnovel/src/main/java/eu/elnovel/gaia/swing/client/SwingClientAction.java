package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.swing.SwingAction;

import java.awt.event.ActionEvent;

/**
 * An action that can be triggered by different Swing components.
 * It will delegate communication to the server to the current SwingClient.
 */
public class SwingClientAction extends SwingAction {

    public SwingClientAction() {
    }

    public void actionPerformed(ActionEvent evt) {
        SwingClient.getInstance().actionPerformed(this); // delegate
    }
}
