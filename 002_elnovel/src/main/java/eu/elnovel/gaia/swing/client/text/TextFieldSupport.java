/*
 * Adds "setColumns" to the text commands for a single-line field. The column count comes in as an
 * Integer and is unboxed.
 */
package eu.elnovel.gaia.swing.client.text;

import javax.swing.JTextField;

public class TextFieldSupport extends AbstractTextComponentSupport<JTextField>{

	public TextFieldSupport(JTextField comp) {
		super(comp);
	}

	@Override
	public void invoke(String method, Object[] parameters) {
		JTextField comp = getSwingComponent();
		if ("setColumns".equals(method)) {
			comp.setColumns((int) parameters[0]);
		} else {
			super.invoke(method, parameters);
		}
	}
	
}
