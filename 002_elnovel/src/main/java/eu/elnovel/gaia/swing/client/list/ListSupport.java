/*
 * Installs a DefaultListModel, a label renderer that reads default properties from this support,
 * and a selection listener. Rows arrive as ListItemComponent objects. When a selection settles,
 * each row's state is copied into its item, which sends changes to the server. The listener talks
 * to the server at once only when it is immediate.
 */
package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.UiSwingClient;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Support of a list: items come as "addRow", the user's selection goes back as
 * "setSelected" of the items.
 */
public class ListSupport extends RenderableSupport<JList> {

    /**
     * Holds the ListItemComponent rows from the server; the selection listener casts every element
     * to that type.
     */
    private DefaultListModel model = new DefaultListModel();
    /**
     * One instance serves every server SelectionListener registration and is already attached to
     * the list.
     */
    private SelectionListenerImpl selectionListener = new SelectionListenerImpl();

    public ListSupport(JList list) {
        super(list);
        list.setModel(model);
        SwingListLabelRenderer renderer = new SwingListLabelRenderer();
        // The renderer falls back to the properties rendered on this support when a row has none
        // of its own.
        renderer.setContainerSupport(this);
        list.setCellRenderer(renderer);
        list.addListSelectionListener(selectionListener);
    }

    @Override
    protected SwingListener getOrCreateListener(String serverClassName) {
        if ("eu.elnovel.gaia.ui.event.SelectionListener".equals(serverClassName)) {
            return selectionListener;
        }
        return super.getOrCreateListener(serverClassName);
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        JList list = getSwingComponent();
        if ("addRow".equals(methodName)) {
            model.addElement(arguments[0]);
        } else if ("removeAllRows".equals(methodName)) {
            // Each row is unregistered before clear, because after that the rows can no longer be
            // reached through the model.
            for (int i = 0; i < model.getSize(); i++) {
                unregister(model.getElementAt(i));
            }
            model.clear();
        } else if ("setMultiSelectEnabled".equals(methodName)) {
            // True allows multiple intervals; false allows only one row.
            if (getBooleanArgument(arguments)) {
                list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            } else {
                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
        } else {
            super.invoke(methodName, arguments);
        }
    }

    @Override
    protected void unregister() {
        super.unregister();
        // Unregisters this support first, then every row still in the model.
        for (int i = 0; i < model.getSize(); i++) {
            unregister(model.getElementAt(i));
        }
    }

    private class SelectionListenerImpl extends SwingListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event) {
            // Skips the intermediate events of a drag and handles only the final selection.
            if (event.getValueIsAdjusting()) {
                return;
            }
            JList list = getSwingComponent();
            // Every row is updated, but an item sends "setSelected" only when its state actually
            // changed.
            for (int i = 0; i < model.getSize(); i++) {
                ((ListItemComponent) model.getElementAt(i)).setSelected(list.isSelectedIndex(i));
            }
            // Otherwise the queued changes wait for the next exchange with the server.
            if (isImmediately()) {
                UiSwingClient.getInstance().talkToServer();
            }
        }
    }
}
