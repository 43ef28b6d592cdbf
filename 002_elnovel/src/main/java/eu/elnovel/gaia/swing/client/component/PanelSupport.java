/*
 * Adds nothing of its own: every server call on a panel is handled by SwingSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import javax.swing.JPanel;

public class PanelSupport extends SwingSupport<JPanel> {

    public PanelSupport(JPanel panel) {
        super(panel);
    }
}
