/*
 * Applies server calls to a Swing ButtonGroup. "add" puts a button into the group. "select" marks
 * a button's model as selected, and the group clears the others. Every other name goes to the
 * superclass.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class ButtonGroupSupport extends SwingSupport<ButtonGroup> {

    public ButtonGroupSupport(ButtonGroup group) {
        super(group);
    }
    
    @Override
    public void invoke(String methodName, Object[] arguments) {
        ButtonGroup group = getSwingComponent();
        if ("add".equals(methodName)) {
            // The argument must be an AbstractButton, or the cast throws ClassCastException.
            group.add((AbstractButton)arguments[0]);
        } else if ("select".equals(methodName)) {
            group.setSelected(((AbstractButton)arguments[0]).getModel(), true);
        } else {
            super.invoke(methodName, arguments);
        }
    }
}
