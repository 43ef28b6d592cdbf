/*
 * A Swing ButtonGroup that creates its ButtonGroupSupport with itself during construction and
 * exposes it through getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.ButtonGroup;

public class ButtonGroupComponent extends ButtonGroup implements SwingComponent {

    private ButtonGroupSupport support = new ButtonGroupSupport(this);
    
    public ButtonGroupComponent() {
    }
    
    public ButtonGroupSupport getSupport() {
        return support;
    }
}
