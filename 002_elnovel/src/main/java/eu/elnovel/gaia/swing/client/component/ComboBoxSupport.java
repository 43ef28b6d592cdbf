/*
 * Keeps a Swing combo box in step with a server-side list. Rows arrive one at a time through
 * "addRow" and the selection through "setSelectedObject". A user's choice goes back as a
 * setSelectedObject call followed by fireValueChanged. Both directions share the cached
 * selectedObject, which stops a selection set by the server from being echoed back. Items are
 * drawn by a label renderer bound to this support, and unregister also unregisters every item in
 * the model.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingListener;
import eu.elnovel.gaia.swing.client.list.ListItemComponent;
import eu.elnovel.gaia.swing.client.list.RenderableSupport;
import eu.elnovel.gaia.swing.client.list.SwingListLabelRenderer;
import eu.elnovel.gaia.util.Objects;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxSupport extends RenderableSupport<JComboBox> {

    /**
     * Created on the first addRow; until then the combo box keeps the model it was constructed
     * with.
     */
    private DefaultComboBoxModel model;
    private ChangeListenerImpl changeListener;
    private boolean editable;
    private Object selectedObject;

    public ComboBoxSupport(JComboBox comboBox) {
        super(comboBox);
        SwingListLabelRenderer renderer = new SwingListLabelRenderer();
        renderer.setContainerSupport(this);
        comboBox.setRenderer(renderer);
        changeListener = new ChangeListenerImpl();
        comboBox.addActionListener(changeListener);
    }

    @Override
    protected SwingListener getOrCreateListener(String serverClassName) {
        if ("eu.elnovel.gaia.ui.event.ChangeListener".equals(serverClassName)) {
            return changeListener;
        }
        return super.getOrCreateListener(serverClassName);
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        JComboBox comboBox = getSwingComponent();
        if ("addRow".equals(methodName)) {
            if (model == null) {
                model = new DefaultComboBoxModel();
                comboBox.setModel(model);
            }
            ListItemComponent item = (ListItemComponent)arguments[0];
            // The listener is detached so that adding a row does not report a change the user
            // never made, since the model may select the item it is given. The finally block
            // reattaches it even if adding throws.
            comboBox.removeActionListener(changeListener);
            try {
                model.addElement(item);
                // Puts back the server's choice, which may be null, after the model has picked the
                // new row. For example, the first row added to an empty model becomes selected
                // unless selectedObject says otherwise.
                if (model.getSelectedItem() != selectedObject) {
                    model.setSelectedItem(selectedObject);
                }
            } finally {
                comboBox.addActionListener(changeListener);
            }
        } else if ("setSelectedObject".equals(methodName)) {
            // The cache is updated before setSelectedItem. So when the action event fires,
            // ChangeListenerImpl finds the item identical to selectedObject and sends nothing
            // back.
            selectedObject = arguments[0];
            if (!Objects.equals(selectedObject, comboBox.getSelectedItem())) {
                comboBox.setSelectedItem(selectedObject);
            }
        } else if ("setEditable".equals(methodName)) {
            editable = (Boolean)arguments[0];
            if (editable != comboBox.isEditable()) {
                comboBox.setEditable(editable);
            }
        } else {
            super.invoke(methodName, arguments);
        }
    }
    
    @Override
    protected void unregister() {
        super.unregister();
        // A null model means no row was ever added, so there are no items to unregister.
        if (model != null) {
            int count = model.getSize();
            for (int i = 0; i < count; ++i) {
                Object item = model.getElementAt(i);
                unregister(item);
            }
        } 
    }

    /**
     * Serves as the SwingListener the server gets for its change-listener class name, and as the
     * combo box's ActionListener.
     */
    private class ChangeListenerImpl extends SwingListener implements ActionListener {

        public ChangeListenerImpl() {
        }

        public void actionPerformed(ActionEvent event) {
            JComboBox comboBox = ComboBoxSupport.this.getSwingComponent();
            // Compares by identity, so only a different item object counts as a change.
            if (selectedObject != comboBox.getSelectedItem()) {
                selectedObject = comboBox.getSelectedItem();
                // The new value is sent before fireValueChanged, so it is already set when the
                // change event is fired.
                invokeOnServer(comboBox, "setSelectedObject", new Object[]{selectedObject});
                invokeOnServer(comboBox, "fireValueChanged", null);
            }
        }
    }
}
