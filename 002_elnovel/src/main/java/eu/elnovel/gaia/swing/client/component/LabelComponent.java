/*
 * A JLabel that creates its LabelSupport with itself during construction and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JLabel;

public class LabelComponent extends JLabel implements SwingComponent {
    
    private LabelSupport support = new LabelSupport(this);

    public LabelComponent() {
    }
    
    public LabelSupport getSupport() {
        return support;
    }
}
