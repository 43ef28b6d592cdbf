package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.GLabel;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.util.Objects;

import java.util.HashMap;
import java.util.Map;

/**
 * This is abstract base class for renderers using GLabel for rendering it's elements.
 */
public abstract class LabelRenderer extends GLabel {

	/**
	 * Create LabelRenderer.
	 */	
	protected LabelRenderer() {
	}


	/**
	 * Render colors, font and enabled state.
	 * @param isSelected True if cell is selected
	 * @param hasFocus True if cell has focus
	 * @param container Parent container of row
	 */
	protected void renderColorsFontAndBorder(boolean isSelected, boolean hasFocus, ItemsComponent container) {
		if (isSelected) {
			setForeground(container.getSelectionForeground());
			setBackground(container.getSelectionBackground());
		} else {
			setForeground(container.getForeground());
			setBackground(container.getBackground());
		}
		setFont(container.getFont());
		setEnabled(container.isEnabled());
	}

	/**
	 * Sets the label content.
	 */	
	protected void setValue(Object value) {
		if (value instanceof Icon) {
			setText("");
			setIcon((Icon) value);
		} else {
			setText(Objects.toString(value));
			setIcon(null);
		}
	}

	/**
	 * Returns renderer properties as map.
	 */
	protected Map<String, Object> getRendererProperties() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("background", getBackground());
		result.put("foreground", getForeground());
		result.put("horizontalAlignment", getHorizontalAlignment());
		result.put("verticalAlignment", getVerticalAlignment());
		result.put("font", getFont());
		result.put("text", getText());
		result.put("icon", getIcon());
		return result;
	}
}
