/*
 * Keeps a list of buttons and at most one selected button, which AbstractButton.setSelected
 * updates through select.
 */
package eu.elnovel.gaia.ui.button;

import eu.elnovel.gaia.ui.processor.UiObject;

import java.util.ArrayList;
import java.util.List;

public class ButtonGroup extends UiObject {
    
    private List<AbstractButton> buttons = new ArrayList();
    private AbstractButton selectedButton;

    @Override
    public String getClassName() {
        return ButtonGroup.class.getName();
    }
    
    /**
     * A button added while already selected keeps its selection only if the group has none;
     * otherwise it is deselected.
     */
    public void add(AbstractButton button) {
        buttons.add(button);
        button.setGroup(this);
        if (button.isSelected()) {
            if (selectedButton != null) {
                button.setSelected(false);
            } else {
                selectedButton = button;
            }
        }
        methodInvoked("add", button);
    }
    
    /**
     * selectedButton is assigned before the new button is selected, so the re-entrant call from
     * setSelected sees a match and does not recurse.
     */
    void select(AbstractButton button) {
        if (selectedButton != button) {
            if (selectedButton != null && selectedButton.isSelected()) {
                selectedButton.setSelected(false);
            }
            selectedButton = button;
            if (!button.isSelected()) {
                button.setSelected(true);
            }
        }
        methodInvoked("select", button);
    }
    
    public AbstractButton getSelected() {
        return selectedButton;
    }
}
