/*
 * A text area that creates its TextAreaSupport when it is built and exposes it through getSupport.
 */
package eu.elnovel.gaia.swing.client.text;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JTextArea;

public class TextAreaComponent extends JTextArea implements SwingComponent {

	private TextAreaSupport support;
	
	public TextAreaComponent() {
		support = new TextAreaSupport(this); 
	}

	@Override
	public TextAreaSupport getSupport() {
		return support;
	}

	
}
