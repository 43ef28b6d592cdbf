/*
 * A JButton that builds its ButtonSupport with itself in a field initializer, which runs after the
 * JButton constructor.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JButton;

public class ButtonComponent extends JButton implements SwingComponent {

    private ButtonSupport support = new ButtonSupport(this);
    
    public ButtonComponent() {
    }
    
    public ButtonSupport getSupport() {
        return support;
    }
}
