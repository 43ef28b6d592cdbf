package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.util.Objects;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the list items of lists and combo boxes.
 */
public class SwingListLabelRenderer extends LabelComponentRenderer implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        if (value instanceof ListItemComponent) {
            render(((ListItemComponent) value).getSupport(), isSelected, cellHasFocus, false);
        } else {
            // no item (e.g. nothing selected in a combo box): the container's colors, no text
            render(null, isSelected, cellHasFocus, false);
            setText(value == null ? " " : Objects.toString(value));
            setIcon(null);
        }
        return getRendererComponent();
    }
}
