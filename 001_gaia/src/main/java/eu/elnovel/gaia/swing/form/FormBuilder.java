/*
 * Builds a Form for ContainerBuilder: createObject supplies the Form, and each init method parses
 * a color string with parseColor and passes it to the Form's matching setter.
 */
package eu.elnovel.gaia.swing.form;

import eu.elnovel.gaia.swing.builder.ContainerBuilder;

import java.awt.Color;

public class FormBuilder
extends ContainerBuilder<Form> {

	@Override
	protected Form createObject() {
		return new Form();
	}

	protected void initCellBorderColor(String value) {
		Color color = parseColor(value);
		getObject().setCellBorderColor(color);
	}

	protected void initEditableComponentBackground(String value) {
		Color color = parseColor(value);
		getObject().setEditableComponentBackground(color);
	}

	protected void initEditableComponentBorderColor(String value) {
		Color color = parseColor(value);
		getObject().setEditableComponentBorderColor(color);
	}

}
