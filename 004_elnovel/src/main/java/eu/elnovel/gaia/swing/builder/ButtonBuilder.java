/*
 * Creates a plain JButton and adds the defaultCapable property on top of the shared button
 * properties.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JButton;

public class ButtonBuilder extends AbstractButtonBuilder<JButton> {

	@Override
	protected JButton createObject() {
		return new JButton();
	}

	protected void initDefaultCapable(String value) {
		boolean b = parseBoolean(value);
		getObject().setDefaultCapable(b);
	}
}
