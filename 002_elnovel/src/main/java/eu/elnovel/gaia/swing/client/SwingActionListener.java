/*
 * Handles Swing action events by first copying a button's selected state into its support object,
 * then forwarding the event's modifier flags to the server's fireActionPerformed.
 */
package eu.elnovel.gaia.swing.client;

import eu.elnovel.gaia.swing.client.component.AbstractButtonSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class SwingActionListener extends SwingListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if(source instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) source;
            if(button instanceof SwingComponent) {
                // The cast assumes any SwingComponent button returns an AbstractButtonSupport; any
                // other support type throws ClassCastException.
                AbstractButtonSupport<?> support = (AbstractButtonSupport<?>) ((SwingComponent) button).getSupport();
                support.setSelected(button.isSelected());
            }
        }
        int modifiers = event.getModifiers();
        // Sources that are not buttons skip the sync but are still forwarded, with modifiers boxed
        // as Integer.
        invokeOnServer(source, "fireActionPerformed", new Object[] {new Integer(modifiers)});
    }
}
