/*
 * A JRadioButton that creates its RadioButtonSupport with itself during construction and hands it
 * out through getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JRadioButton;

public class RadioButtonComponent extends JRadioButton implements SwingComponent {

    private RadioButtonSupport support = new RadioButtonSupport(this);

    public RadioButtonComponent() {
    }
    
    public RadioButtonSupport getSupport() {
        return support;
    }
}
