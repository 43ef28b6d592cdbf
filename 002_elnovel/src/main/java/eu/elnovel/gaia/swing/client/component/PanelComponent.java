/*
 * A JPanel that creates its PanelSupport with itself during construction and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JPanel;

public class PanelComponent extends JPanel implements SwingComponent {

    private PanelSupport support = new PanelSupport(this);

    public PanelComponent() {
    }

    public PanelSupport getSupport() {
        return support;
    }
}
