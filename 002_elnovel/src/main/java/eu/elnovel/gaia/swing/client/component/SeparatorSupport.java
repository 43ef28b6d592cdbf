/*
 * Handles "setText" for a SeparatorComponent by storing the text and pushing it to the component
 * only when it differs from the shown text; other calls go to the superclass.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.util.Objects;

public class SeparatorSupport extends SwingSupport<SeparatorComponent> {
	private String text;

	public SeparatorSupport(SeparatorComponent separator) {
		super(separator);
	}

	public void invoke(String methodName, Object[] arguments) {
		SeparatorComponent separator = getSwingComponent();
		if ("setText".equals(methodName)) {
			text = (String) arguments[0];
			if (!Objects.equals(text, separator.getText())) {
				separator.setText(text);
			}
		} else {
			super.invoke(methodName, arguments);
		}
	}
}
