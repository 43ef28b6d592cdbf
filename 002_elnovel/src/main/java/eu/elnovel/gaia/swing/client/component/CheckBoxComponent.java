/*
 * A JCheckBox that creates its CheckBoxSupport with itself during construction and hands it out
 * through getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JCheckBox;

public class CheckBoxComponent extends JCheckBox implements SwingComponent {

    private CheckBoxSupport support = new CheckBoxSupport(this);

    public CheckBoxComponent() {
    }

    public CheckBoxSupport getSupport() {
        return support;
    }
}
