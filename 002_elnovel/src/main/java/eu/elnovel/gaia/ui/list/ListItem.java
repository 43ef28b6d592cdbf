package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.GComboBox;

import java.util.List;
import java.util.Map;

/**
 * Single item of list GUI components.
 *
 */
public class ListItem extends AbstractItem {

	/**
	 * Data object represented by this item.
	 */
	private Object clientData;

	/**
	 * Returns class name of this class.
	 */
	@Override
	public String getClassName() {
		return ListItem.class.getName();
	}

	/**
	 * Returns data object represented by this item.
	 */
	public Object getClientData() {
		return clientData;
	}

	/**
	 * Prepare client data, and render item.
	 */
	@Override
	protected void prepareData(Object data) {
		this.clientData = data;
		if (getBinding() != null) {
			setBoundObject(data, null);
		}
		AbstractList component = (AbstractList) getComponent();
		ListRenderer renderer = component.getRenderer();
		List<ListItem> rows = component.getRows();
		int index = rows.indexOf(this);
		render(renderer, component, index, false, false);
		render(renderer, component, index, true, false);
		render(renderer, component, index, false, true);
		render(renderer, component, index, true, true);
	}

	private void render(ListRenderer renderer, AbstractList container, int row, boolean isSelected, boolean hasFocus) {
		Map<String, Object> properties = renderer.render(clientData, container, row, isSelected, hasFocus);
		DefaultRendererProperties defaultProperties = container.getDefaultRendererProperties();
		super.render(properties, isSelected, hasFocus, false, defaultProperties);
	}

    @Override
    protected Object getValueFromBoundObject(Object object, String propertyName, String fullBinding) {
        if (GComboBox.EMPTY_ITEM.equals(object)) {
            return GComboBox.EMPTY_ITEM;
        }
        return super.getValueFromBoundObject(object, propertyName, fullBinding);
    }
    
	/**
	 * Stores the bound value as client data of this item.
	 */	
	@Override
	protected void setBoundValueToUiObject(Object value, String fullBinding) {
		clientData = value;
	}
}
