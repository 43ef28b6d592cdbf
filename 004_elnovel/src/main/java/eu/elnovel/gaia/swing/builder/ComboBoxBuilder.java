/*
 * Creates a JComboBox whose items are drawn by a ListBoundRenderer and binds its selected item to
 * data. The model comes either from a ListModelBuilder child or from a model class named in a
 * property. An itemBinding property configures the renderer and makes the combo take part in data
 * binding.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class ComboBoxBuilder extends ComponentBuilder<JComboBox> {

	/**
	 * Placeholder item; only this exact instance, compared by identity, reads back as null.
	 */
	public static final Object EMPTY_ITEM = " ";
	private ListBoundRenderer listRenderer;
	private String itemBinding;

	@Override
	protected JComboBox createObject() {
		JComboBox comboBox = new JComboBox();
		// Kept in a field so initItemBinding can reconfigure the same renderer later.
		listRenderer = new ListBoundRenderer();
		comboBox.setRenderer(listRenderer);
		return comboBox;
	}

	@Override
	protected void addSwingChild( ObjectBuilder<?> builder ) {
		if (builder instanceof ListModelBuilder) {
			ComboBoxModel model = (ComboBoxModel)((ListModelBuilder)builder).getObject();
			getObject().setModel(model);
		} else {
			super.addSwingChild(builder);
		}
	}

	protected void initEditable( String value ) {
		boolean b = parseBoolean(value);
		getObject().setEditable(b);
	}

	protected void initMaximumRowCount( String value ) {
		int i = parseInt(value);
		getObject().setMaximumRowCount(i);
	}

	protected void initItemBinding( String value ) {
		itemBinding = value;
		ListCellRenderer renderer = getObject().getRenderer();
		// If a renderer property replaced the ListBoundRenderer earlier, a fresh one is made here,
		// and installing it then replaces that custom renderer.
		if (!(renderer instanceof ListBoundRenderer)) {
			listRenderer = new ListBoundRenderer();
		} else {
			listRenderer = (ListBoundRenderer)renderer;
		}
		listRenderer.setBinding(value);
		getObject().setRenderer(listRenderer);
	}

	protected void initRenderer( String value ) {
		ListCellRenderer renderer = (ListCellRenderer)parseInstance(value, ListCellRenderer.class);
		getObject().setRenderer(renderer);
	}

	protected void initModel( String value ) {
		ComboBoxModel model = (ComboBoxModel)parseInstance(value, ComboBoxModel.class);
		getObject().setModel(model);
	}

	@Override
	protected boolean isBindable() {
		// if itemBinding is specified then combo IS bindable
		if (itemBinding!=null) return true;
		return super.isBindable();
	}

	@Override
	protected void setBoundValueToComponent( Object data, String fullBinding ) {
		ComboBoxModel model = getObject().getModel();
		if (model instanceof DefaultComboBoxModel) {
			DefaultComboBoxModel defaultModel = (DefaultComboBoxModel)model;
			// A non-editable JComboBox selects only items already in its model, so an empty
			// default model gets the bound value added to make it visible. A non-empty model is
			// left as is, and a value missing from it may not be selected.
			if (defaultModel.getSize()==0) defaultModel.addElement(data);
		}
		getObject().setSelectedItem(data);
	}

	@Override
	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding ) {
		Object object = getObject().getSelectedItem();
		// The comparison is by identity, so a different String " " is returned unchanged.
		if (object==EMPTY_ITEM) object = null;
		return object;
	}
}
