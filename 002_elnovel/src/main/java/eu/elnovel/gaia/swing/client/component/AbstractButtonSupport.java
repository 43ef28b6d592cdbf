/*
 * Mirrors server-set button state onto a Swing AbstractButton and reports selection and action
 * events back. Incoming calls reach invoke by name; each value is cached in a field and pushed to
 * the button only when it differs, and unknown names go to the superclass. setSelected sends a
 * call toward the server only when the cached flag changes. getOrCreateListener attaches a single
 * action listener the first time the server asks for its action-listener class, and returns that
 * same instance afterwards.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingActionListener;
import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingConstants;

public abstract class AbstractButtonSupport<T extends AbstractButton> extends SwingSupport<T> {

    private String text;
    private Icon icon;
    private boolean selected;
    private SwingActionListener actionListener;
    
    public AbstractButtonSupport(T proxy) {
        super(proxy);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // The check is against the cached flag, not the button, so repeating the current value
        // sends nothing to the server.
        if (this.selected != selected) {
            this.selected = selected;
            invokeOnServer(getSwingComponent(), "setSelected", new Object[]{selected});
        }
    }

    @Override
    protected SwingListener getOrCreateListener(String serverClassName) {
        if ("eu.elnovel.gaia.ui.event.ActionListener".equals(serverClassName)) {
            // Without this null check every request would attach another listener, and one click
            // would then fire several actions.
            if (actionListener == null) {
                actionListener = new SwingActionListener();
                getSwingComponent().addActionListener(actionListener);
            }
            return actionListener;
        }
        return super.getOrCreateListener(serverClassName);
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        AbstractButton button = (AbstractButton)getSwingComponent();
        if ("setText".equals(methodName)) {
            text = (String)arguments[0];
            // The field is updated even when the button already shows this text, so it always
            // holds the last value the server sent.
            if (!Objects.equals(text, button.getText())) {
                button.setText(text);
            }
        } else if ("setIcon".equals(methodName)) {
            icon = (Icon)arguments[0];
            if (!Objects.equals(icon, button.getIcon())) {
                button.setIcon(icon);
            }
        } else if ("setSelected".equals(methodName)) {
            // The argument must be a Boolean; a null would throw a NullPointerException when
            // unboxed.
            selected = (Boolean)arguments[0];
            if (selected != button.isSelected()) {
                button.setSelected(selected);
            }
        } else if ("setHorizontalAlignment".equals(methodName)) {
            String alignment = (String)arguments[0];
            // Any other string, null included, matches no branch and leaves the current alignment
            // unchanged.
            if ("LEFT".equals(alignment)) {
                button.setHorizontalAlignment(SwingConstants.LEFT);
            } else if ("RIGHT".equals(alignment)) {
                button.setHorizontalAlignment(SwingConstants.RIGHT);
            } else if ("CENTER".equals(alignment)) {
                button.setHorizontalAlignment(SwingConstants.CENTER);
            }
        } else if ("setVerticalAlignment".equals(methodName)) {
            String alignment = (String)arguments[0];
            if ("TOP".equals(alignment)) {
                button.setVerticalAlignment(SwingConstants.TOP);
            } else if ("BOTTOM".equals(alignment)) {
                button.setVerticalAlignment(SwingConstants.BOTTOM);
            } else if ("CENTER".equals(alignment)) {
                button.setVerticalAlignment(SwingConstants.CENTER);
            }
        } else {
            // Names not handled here, such as setEnabled, fall through to the generic handling.
            super.invoke(methodName, arguments);
        }
    }
}
