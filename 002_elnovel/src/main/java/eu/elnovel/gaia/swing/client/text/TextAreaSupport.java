/*
 * Adds "setColumns" and "setRows" to the text commands for a text area; anything else falls
 * through to the shared text handling.
 */
package eu.elnovel.gaia.swing.client.text;

import javax.swing.JTextArea;

public class TextAreaSupport extends AbstractTextComponentSupport<JTextArea> {

	public TextAreaSupport(JTextArea comp) {
		super(comp);
	}
	
	@Override
	public void invoke(String method, Object[] parameters) {
		JTextArea comp = getSwingComponent();
		if ("setColumns".equals(method)) {
			comp.setColumns((int) parameters[0]);
		} else if ("setRows".equals(method)) {
			comp.setRows((int) parameters[0]);
		} else {
			super.invoke(method, parameters);
		}
	}
	
}
