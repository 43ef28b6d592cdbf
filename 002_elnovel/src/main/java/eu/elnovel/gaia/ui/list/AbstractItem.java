package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.util.Objects;

import java.util.Map;

public abstract class AbstractItem extends UiObject {

	/**
	 * Reference to item component, witch contains this item.
	 */
	private ItemsComponent component;
	
	/**
	 * Is item selected.
	 */
	private boolean selected;
	
	/**
	 * Data object represented by this item.
	 */
	private Object data;
	
	/**
	 * Actual text showed to user for this item.
	 */
	private Object renderedText = DefaultRendererProperties.NO_PROPERTY_VALUE;
	
	/**
	 * Actual icon showed to user for this item.
	 */
	private Object renderedIcon = DefaultRendererProperties.NO_PROPERTY_VALUE;
	
	/**
	 * Actual tooltip text showed to user for this item.
	 */
	private Object renderedTooltipText = DefaultRendererProperties.NO_PROPERTY_VALUE;
	
	/**
	 * Information if this item is showed to user as selected.
	 */
	private Object renderedSelected = DefaultRendererProperties.NO_PROPERTY_VALUE;

	/**
	 * Returns item component, witch contains this item.
	 */
	public ItemsComponent getComponent() {
		return component;
	}

	/**
	 * Sets item component, witch contains this item. Existing data is prepared for the new component.
	 */
	public void setComponent(ItemsComponent component) {
		this.component = component;
		if (component != null) {
			Object data = getData();
			if (data != null) {
				prepareData(data);
			}
		}
	}

	/**
	 * Returns data object represented by this item.
	 */
	public Object getData() {
		return data;
	}

	/**
	 * Sets data object represented by this item.
	 */
	public void setData(Object data) {
		this.data = data;
		if (getComponent() != null) {
			prepareData(data);
		}
	}
	
	/**
	 * This method is called every time the data is set to an item attached to a component. Concrete class
	 * should implement this method and render the item as many times as needed (for example for selected,
	 * and not selected, focused and not focused item).
	 */
	protected abstract void prepareData(Object data);

	/**
	 * Check if the item is currently selected.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Set item selection state. Selection method is called on UI component.
	 */
	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			methodInvoked("setSelected", selected);
		}
	}
	
	/**
	 * Renders item. Properties equal to the default ones are skipped, unknown defaults are stored.
	 */
	protected void render(Map<String, Object> properties, boolean isSelected, 
			boolean hasFocus, boolean isExpanded, DefaultRendererProperties defaultProperties) {
		for (String name : properties.keySet()) {
			Object value = properties.get(name);
			if ("text".equals(name)) {
				if (Objects.equals(renderedText, value)) {
					continue;
				}
				renderedText = value;
			} else if ("tooltipText".equals(name)) {
				if (Objects.equals(renderedTooltipText, value)) {
					continue;
				}
				renderedTooltipText = value;
			} else if ("icon".equals(name)) {
				if (Objects.equals(renderedIcon, value)) {
					continue;
				}
				renderedIcon = value;
			} else if ("selected".equals(name)) {
				if (Objects.equals(renderedSelected, value)) {
					continue;
				}
				renderedSelected = value;
			}
			Object defaultValue = defaultProperties.getProperty(name, isSelected, hasFocus, isExpanded);
			if (Objects.equals(value, defaultValue)) {
				continue;
			} else if (Objects.equals(DefaultRendererProperties.NO_PROPERTY_VALUE, defaultValue)) {
				defaultProperties.setProperty(name, isSelected, hasFocus, isExpanded, value);
			} else  if (!isSelected && !hasFocus && !isExpanded) {
				methodInvoked("render", name, value);
			} else {
				methodInvoked("render", name, value, isSelected, hasFocus, isExpanded);
			}
		}
	}
}
