/*
 * A JComboBox that creates its ComboBoxSupport with itself during construction and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JComboBox;

public class ComboBoxComponent extends JComboBox implements SwingComponent {

    private ComboBoxSupport support = new ComboBoxSupport(this);

    public ComboBoxComponent() {
    }

    public ComboBoxSupport getSupport() {
        return support;
    }
}
