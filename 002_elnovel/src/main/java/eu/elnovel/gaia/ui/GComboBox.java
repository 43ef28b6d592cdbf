package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.event.ChangeListener;
import eu.elnovel.gaia.ui.list.AbstractList;
import eu.elnovel.gaia.ui.list.ListItem;
import eu.elnovel.gaia.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * GComboBox wrapper class.
 */
public class GComboBox extends AbstractList {
    /** Special object representing empty row. */
    public static final Object EMPTY_ITEM = " ";

    private Object selectedObject;
    private boolean editable;

    /**
     * Constructor without data.
     */
    public GComboBox() {}

    /**
     * Constructor with data.
     * @param data  initial data
     */
    public GComboBox(List<Object> data) {
        super(data);
    }

    /**
     * Constructor with data.
     * @param data  initial data
     */
    public GComboBox(Object[] data) {
        super(data);
    }

    @Override
    public String getClassName() {
        return GComboBox.class.getName();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        if (this.editable != editable) {
            this.editable = editable;
            methodInvoked("setEditable", editable);
            firePropertyChanged("editable");
        }
    }

    /**
     * Adds list of data rows at the end of the current data.
     * @param rows          data rows to be added
     * @param addEmptyRow   if true the special "blank" row will be added
     */
    public void addRows(List<?> rows, boolean addEmptyRow) {
        if (addEmptyRow) {
            addRow(EMPTY_ITEM);
        }
        super.addRows(rows);
    }

    /**
     * Appends array of data rows at the end of the current data.
     * @param rows          array of data rows
     * @param addEmptyRow   if true the special "blank" row will be added
     */
    public void addRows(Object[] rows, boolean addEmptyRow) {
        if (addEmptyRow) {
            addRow(EMPTY_ITEM);
        }
        super.addRows(rows);
    }

    /**
     * Returns currently selected value.
     * @return  currently selected value
     */
    public Object getSelectedObject() {
        return selectedObject;
    }

    /**
     * Marks given object as selected.
     * @param object  object to be selected
     */
    public void setSelectedObject(Object object) {
        ListItem selectedItem = null;
        if (object instanceof ListItem) {
            selectedItem = (ListItem) object;
            object = selectedItem.getData();
        } else if (object != null) {
            selectedItem = getRow(object);
        }
        if (selectedItem == null) {
            if (!editable && object != null) {
                return;
            }
            setSelection(null);
        } else {
            List<Object> selection = new ArrayList<>(1);
            selection.add(selectedItem);
            setSelection(selection);
        }
        if (!Objects.equals(this.selectedObject, object)) {
            this.selectedObject = object;
            methodInvoked("setSelectedObject", selectedItem);
        }
    }

    /**
     * Adds ChangeListener to this combo box.
     * @param listener  ChangeListener to be added
     */
    public void addChangeListener(ChangeListener listener) {
        addListener(listener);
    }

    /**
     * Removes previously added ChangeListener from this combo box.
     * @param listener ChangeListener to be removed
     */
    public void removeChangeListener(ChangeListener listener) {
        removeListener(listener);
    }

    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding) {
        setSelectedObject(value);
    }

    @Override
    protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
        Object object = getSelectedObject();
        if (EMPTY_ITEM.equals(object)) {
            object = null;
        }
        return object;
    }


}
