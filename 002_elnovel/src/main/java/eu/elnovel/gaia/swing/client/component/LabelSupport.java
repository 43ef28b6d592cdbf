/*
 * Applies server calls to a label. Text and icon are cached and pushed only when they differ from
 * what the label shows. Alignment names are mapped to SwingConstants values, and any other method
 * name goes to SwingSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.util.Objects;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class LabelSupport extends SwingSupport<LabelComponent> {

    private String text;
    private Icon icon;

    public LabelSupport(LabelComponent proxy) {
        super(proxy);
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        LabelComponent label = getSwingComponent();
        if ("setText".equals(methodName)) {
            // A null text is cached and passed on like any other value, so the server can clear
            // the label.
            text = (String)arguments[0];
            if (!Objects.equals(text, label.getText())) {
                label.setText(text);
            }
        } else if ("setIcon".equals(methodName)) {
            // The argument must be an Icon or null, or the cast throws ClassCastException.
            icon = (Icon)arguments[0];
            if (!Objects.equals(icon, label.getIcon())) {
                label.setIcon(icon);
            }
        } else if ("setHorizontalAlignment".equals(methodName)) {
            String alignment = (String)arguments[0];
            // Only LEFT, RIGHT and CENTER take effect here; a vertical name such as "TOP" is
            // ignored.
            if ("LEFT".equals(alignment)) {
                label.setHorizontalAlignment(SwingConstants.LEFT);
            } else if ("RIGHT".equals(alignment)) {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            } else if ("CENTER".equals(alignment)) {
                label.setHorizontalAlignment(SwingConstants.CENTER);
            }
        } else if ("setVerticalAlignment".equals(methodName)) {
            String alignment = (String)arguments[0];
            // Only TOP, BOTTOM and CENTER take effect here; a horizontal name such as "LEFT" is
            // ignored.
            if ("TOP".equals(alignment)) {
                label.setVerticalAlignment(SwingConstants.TOP);
            } else if ("BOTTOM".equals(alignment)) {
                label.setVerticalAlignment(SwingConstants.BOTTOM);
            } else if ("CENTER".equals(alignment)) {
                label.setVerticalAlignment(SwingConstants.CENTER);
            }
        } else {
            super.invoke(methodName, arguments);
        }
    }
}
