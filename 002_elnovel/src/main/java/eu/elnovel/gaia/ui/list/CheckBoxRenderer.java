package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.GCheckBox;
import eu.elnovel.gaia.ui.UiConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Renderer for components based on check boxes.
 */
public abstract class CheckBoxRenderer extends GCheckBox {

	/**
	 * Creates check box renderer.
	 */
	protected CheckBoxRenderer() {
		super.setHorizontalAlignment(UiConstant.CENTER);
	}

	/**
	 * Render checkbox.
	 *
	 * Set colors, font and enabled state from the container. Ignore <tt>hasFocus</tt>.
	 * Then set the value by {@link #setValue(Object)}.
	 */
        protected void render(Object value, boolean isSelected, boolean hasFocus, ItemsComponent container) {
		 if (isSelected) {
	         setForeground(container.getSelectionForeground());
	         setBackground(container.getSelectionBackground());
		 } else {
	         setForeground(container.getForeground());
	         setBackground(container.getBackground());
		 }
        setFont(container.getFont());
        setEnabled(container.isEnabled());
        setValue(value);
    }

    /**
     * Clears text and icon and sets the selected state.
     *
     * null --> not selected
     * Java Boolean or string "true" --> selected
     * All other non-null values --> selected
     *
     * @param value the checkbox value to render
     */
    protected void setValue(Object value) {
        setText(null);
		setIcon(null);

        if (value == null) {
            setSelected(false);
        } else if (value instanceof Boolean) {
            boolean b = ((Boolean)value).booleanValue();
            setSelected(b);
		} else if (value instanceof String) {
			boolean b = Boolean.parseBoolean((String)value);
			setSelected(b);
		} else {
			setSelected(true);
        }
	}

	/**
	 * Returns render map needed to store default properties values.
	 */
	protected Map<String, Object> getRenderMap() {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("background", getBackground());
		result.put("foreground", getForeground());
		result.put("horizontalAlignment", getHorizontalAlignment());
		result.put("verticalAlignment", getVerticalAlignment());
		result.put("font", getFont());
		result.put("text", getText());
		result.put("icon", getIcon());
		result.put("selected", isSelected());
		return result;
	}
}
