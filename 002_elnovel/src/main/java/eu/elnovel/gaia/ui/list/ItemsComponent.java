package eu.elnovel.gaia.ui.list;

import eu.elnovel.gaia.ui.Color;
import eu.elnovel.gaia.ui.Component;
import eu.elnovel.gaia.ui.event.SelectionListener;
import eu.elnovel.gaia.util.Objects;

/**
 * This class should represent components which contains list of items.
 */
public abstract class ItemsComponent extends Component {

	/**
	 * Items component base implementation class is always composite component.
	 */
    @Override
    public boolean isComposite() {
		return true;
	}
	
	/**
	 * Reads default properties values and use them to configure this item component.
	 */
    @Override
	protected void installDefaults(String prefix) {
		super.installDefaults(prefix);
		selectionBackground = (Color) getPropertyDefaultValue(prefix + ".selectionBackground");
		selectionForeground = (Color) getPropertyDefaultValue(prefix + ".selectionForeground");
	}

	/**
	 * Colors of background used to paint selected rows.
	 */	
	private Color selectionBackground;

	/**
	 * Colors of foreground used to paint selected rows.
	 */	
	private Color selectionForeground;
	
	private boolean multiSelectEnabled;

	/**
	 * Returns colors of background used to paint selected rows.
	 */
	public Color getSelectionBackground() {
		return selectionBackground;
	}

	/**
	 * Sets colors of background used to paint selected rows.
	 */
	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
		methodInvoked("setSelectionBackground", selectionBackground);
		firePropertyChanged("selectionBackground");
	}

	/**
	 * Returns colors of foreground used to paint selected rows.
	 */
	public Color getSelectionForeground() {
		return selectionForeground;
	}

	/**
	 * Sets colors of foreground used to paint selected rows.
	 */
	public void setSelectionForeground(Color selectionForeground) {
		this.selectionForeground = selectionForeground;
		methodInvoked("setSelectionForeground", selectionForeground);
		firePropertyChanged("selectionForeground");
	}

	/**
	 * Returns if multiselect is allowed.
	 */
	public boolean isMultiSelectEnabled() {
		return multiSelectEnabled;
	}

	/**
	 * Set if multiselect is allowed.
	 */
	public void setMultiSelectEnabled(boolean multiSelectEnabled) {
		this.multiSelectEnabled = multiSelectEnabled;
		methodInvoked("setMultiSelectEnabled", multiSelectEnabled);
		firePropertyChanged("multiSelectEnabled");
	}

	/**
	 * Add selection listener.
	 */
	public void addSelectionListener(SelectionListener listener) {
		addListener(listener);
	}

	/**
	 * Remove selection listener.
	 */
	public void removeSelectionListener(SelectionListener listener) {
		removeListener(listener);
	}

	/**
	 * Method used to convert object to appropriate text for items. By default objects converted to string
	 * by {@link Objects#toString(Object)} will be returned. This method may be overridden by subclasses.
	 */
	public String convertValueToText(Object value) {
		return Objects.toString(value);
	}
}
