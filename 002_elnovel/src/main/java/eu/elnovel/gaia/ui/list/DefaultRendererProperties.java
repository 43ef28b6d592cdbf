package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.processor.UiObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing default renderer properties of one list component implementation (for example
 * {@link AbstractList}). Default properties are the ones shared by entire list component and not only
 * by particular items.
 *
 */
public final class DefaultRendererProperties {

    static final Object NO_PROPERTY_VALUE = "NoPropertyValue";
	
	/**
	 * Container list component witch default renderer properties are represented by this class.
	 */
	private UiObject container;
	
	/**
	 * Default properties.
	 */
	private Map<String, Object[]> properties = new HashMap<String, Object[]>();

	public DefaultRendererProperties(UiObject container) {
		this.container = container;
	}
	
    /**
     * Returns property value for given property name and item states.
	 *
     * @param name name of property queried;
     * @param isSelected item selected state;
     * @param hasFocus item focused state;
     * @param isExpanded item expanded state;
	 * @return Value of property witch name is provided, for given item state.
     */
    public Object getProperty(String name, boolean isSelected, boolean hasFocus, boolean isExpanded) {
		Object[] propertiesArray = properties.get(name);
		if (propertiesArray == null) {
			return NO_PROPERTY_VALUE;
		}
		int index = getPropertyIndex(isSelected, hasFocus, isExpanded);
		return propertiesArray[index];
	}
	
    /**
     * Sets property value for given property name and item states.
	 *
     * @param name name of property to invoke;
     * @param isSelected item selected state;
     * @param hasFocus item focused state;
     * @param isExpanded item expanded state;
     * @param value property value to set;
     */
    public void setProperty(String name, boolean isSelected, boolean hasFocus, boolean isExpanded,
			Object value) {
		Object[] propertiesArray = properties.get(name);
		if (propertiesArray == null) {
			propertiesArray = new Object[8];
			for (int i = 0; i < propertiesArray.length; i++) {
				propertiesArray[i] = NO_PROPERTY_VALUE;
			}
			properties.put(name, propertiesArray);
		}
		int index = getPropertyIndex(isSelected, hasFocus, isExpanded);
		propertiesArray[index] = value;
        container.methodInvoked("render", name, value, isSelected, hasFocus, isExpanded);
	}

	private int getPropertyIndex(boolean isSelected, boolean hasFocus, boolean isExpanded) {
		int index = 0;
		if (isSelected) {
			index = index + 1;
		}
		if (hasFocus) {
			index = index + 2;
		}
		if (isExpanded) {
			index = index + 4;
		}
		return index;
	}
}
