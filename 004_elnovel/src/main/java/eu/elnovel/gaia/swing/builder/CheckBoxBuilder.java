/*
 * Creates a JCheckBox and binds its selected state to a data value in both directions.
 */
package eu.elnovel.gaia.swing.builder;

import java.util.Set;

import javax.swing.JCheckBox;

public class CheckBoxBuilder extends AbstractButtonBuilder<JCheckBox> {

	@Override
	protected JCheckBox createObject() {
		return new JCheckBox();
	}

	@Override
	protected void setBoundValueToComponent( Object data, String fullBinding ) {
		// Null data clears the box; non-Boolean values go through toString and
		// Boolean.parseBoolean, so "TRUE" selects it and "yes" or 1 leaves it cleared.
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
		// Always yields a Boolean, whatever type was bound in.
		return getObject().isSelected();
	}
}
