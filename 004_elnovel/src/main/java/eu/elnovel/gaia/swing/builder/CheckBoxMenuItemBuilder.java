/*
 * Creates a JCheckBoxMenuItem in place of the plain menu item and binds its selected state to data
 * the same way a check box does.
 */
package eu.elnovel.gaia.swing.builder;

import java.util.Set;

import javax.swing.JCheckBoxMenuItem;

public class CheckBoxMenuItemBuilder extends MenuItemBuilder {

	@Override
	protected JCheckBoxMenuItem createObject() {
		return new JCheckBoxMenuItem();
	}

	@Override
	protected void setBoundValueToComponent( Object data, String fullBinding ) {
		// Null clears the item; other objects are read with Boolean.parseBoolean on their
		// toString, ignoring case, so only "true" selects it.
		if (data==null) {
			getObject().setSelected(false);
		} else if (data instanceof Boolean) {
			boolean selected = (Boolean)data;
			getObject().setSelected(selected);
		} else {
			String s = data.toString();
			boolean selected = Boolean.parseBoolean(s);
			getObject().setSelected(selected);
		}
	}

	@Override
	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding ) {
		// Returns a Boolean, so the model receives a Boolean even if a String was bound in.
		return getObject().isSelected();
	}
}
