/*
 * Radio button support that creates the action listener while it is being constructed and turns
 * its immediately flag off before any server request.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingListener;

import javax.swing.JRadioButton;

public class RadioButtonSupport extends AbstractButtonSupport<JRadioButton> {

    public RadioButtonSupport(JRadioButton radioButton) {
        super(radioButton);
        SwingListener listener = getOrCreateListener("eu.elnovel.gaia.ui.event.ActionListener");
        listener.setImmediately(false);
    }
}
