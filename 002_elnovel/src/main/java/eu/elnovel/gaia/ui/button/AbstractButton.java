/*
 * Base for buttons holding text, an icon, alignments, a selection and an optional Action. Setting
 * an action copies its text, icon, tooltip and enabled state, registers it as an action listener,
 * and keeps the button in step through an inner property listener. A grouped button tells its
 * ButtonGroup when it becomes selected. Data binding maps the selection to and from a Boolean, and
 * each setter reports its call through methodInvoked.
 */
package eu.elnovel.gaia.ui.button;

import eu.elnovel.gaia.ui.Component;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.ui.UiConstant;
import eu.elnovel.gaia.ui.event.Action;
import eu.elnovel.gaia.ui.event.ActionListener;
import eu.elnovel.gaia.ui.event.PropertyChangeEvent;
import eu.elnovel.gaia.ui.event.PropertyChangeListener;

import java.util.Set;

public abstract class AbstractButton extends Component {

    private String text;
    private Icon icon;
    /**
     * These defaults match what a null argument resets the alignment setters to.
     */
    private UiConstant horizontalAlignment = UiConstant.LEFT;
    private UiConstant verticalAlignment = UiConstant.CENTER;
    private Action action;
    private ButtonGroup group;
    private boolean selected;
    private ActionPropertyChangeListener actionPropertyListener;

    public AbstractButton() {
    }

    public AbstractButton(String text) {
        this();
        setText(text);
    }

    public AbstractButton(Icon icon) {
        this();
        setIcon(icon);
    }

    public AbstractButton(String text, Icon icon) {
        this();
        setText(text);
        setIcon(icon);
    }

    public AbstractButton(Action action) {
        this();
        setAction(action);
    }

    // horizontal alignment
    public UiConstant getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Accepts only LEFT, CENTER or RIGHT; null resets to LEFT, and any other constant throws
     * RuntimeException before the field changes.
     */
    public void setHorizontalAlignment(UiConstant horizontalAlignment) {
        if (horizontalAlignment == null) {
            horizontalAlignment = UiConstant.LEFT;
        } else if (horizontalAlignment != UiConstant.LEFT
                && horizontalAlignment != UiConstant.CENTER
                && horizontalAlignment != UiConstant.RIGHT) {
            throw new RuntimeException("Invalid argument: " + horizontalAlignment);
        }
        this.horizontalAlignment = horizontalAlignment;
        methodInvoked("setHorizontalAlignment", horizontalAlignment);
    }

    // vertical alignment
    public UiConstant getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Accepts only TOP, CENTER or BOTTOM; null resets to CENTER, and any other constant throws
     * RuntimeException.
     */
    public void setVerticalAlignment(UiConstant verticalAlignment) {
        if (verticalAlignment == null) {
            verticalAlignment = UiConstant.CENTER;
        } else if (verticalAlignment != UiConstant.TOP
                && verticalAlignment != UiConstant.CENTER
                && verticalAlignment != UiConstant.BOTTOM) {
            throw new RuntimeException("Invalid argument: " + verticalAlignment);
        }
        this.verticalAlignment = verticalAlignment;
        methodInvoked("setVerticalAlignment", verticalAlignment);
    }

    // text
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        methodInvoked("setText", text);
    }

    // icon
    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        methodInvoked("setIcon", icon);
    }

    // action
    public void setAction(Action action) {
        if (this.action != null) {
            removeActionListener(this.action);
        }
        this.action = action;
        if (action != null) {
            setText(action.getText());
            setIcon(action.getIcon());
            setTooltipText(action.getTooltipText());
            setEnabled(action.isEnabled());
            addActionListener(action);
            if (actionPropertyListener == null) {
                actionPropertyListener = new ActionPropertyChangeListener();
            }
            action.addPropertyChangeListener(actionPropertyListener);
        }
    }

    public Action getAction() {
        return action;
    }

    // group
    void setGroup(ButtonGroup group) {
        this.group = group;
    }

    public ButtonGroup getGroup() {
        return group;
    }

    // selected
    public boolean isSelected() {
        return selected;
    }

    /**
     * Only an actual change does anything; selecting a grouped button asks the group to deselect
     * its previous selection.
     */
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            methodInvoked("setSelected", selected);
            if (group != null && selected) {
                group.select(this);
            }
        }
    }
    
    public void addActionListener(ActionListener actionListener) {
        addListener(actionListener);
    }

    public void removeActionListener(ActionListener actionListener) {
        removeListener(actionListener);
    }

    /**
     * Maps an action property name to the matching button setter; any name other than text, icon,
     * tooltipText and enabled is ignored.
     */
    protected void propertyChanged(Action action, String propertyName) {
        if ("text".equals(propertyName)) {
            setText(action.getText());
        } else if ("icon".equals(propertyName)) {
            setIcon(action.getIcon());
        } else if ("tooltipText".equals(propertyName)) {
            setTooltipText(action.getTooltipText());
        } else if ("enabled".equals(propertyName)) {
            setEnabled(action.isEnabled());
        }
    }

    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding) {
        boolean selected = false;
        if (value != null) {
            if (value instanceof Boolean) {
                selected = (boolean)((Boolean)value);
            } else if (value instanceof String) {
                if ("true".equalsIgnoreCase((String)value)) {
                    selected = true;
                }
            } else {
                throw new RuntimeException("Cannot convert " + value.getClass().getName() + " -> boolean");
            }
        }
        setSelected(selected);
    }

    @Override
    protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
        // Reports the selection as a Boolean, whatever the binding.
        return Boolean.valueOf(isSelected());
    }

    /**
     * Forwards each property name together with the button's current action field rather than the
     * event's source.
     */
    private class ActionPropertyChangeListener extends PropertyChangeListener {

        @Override
        public void propertyChanged(PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            AbstractButton.this.propertyChanged(action, propertyName);
        }
        
    }

}
