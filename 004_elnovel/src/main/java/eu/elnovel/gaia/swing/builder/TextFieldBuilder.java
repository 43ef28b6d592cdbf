/*
 * Builds a plain JTextField and adds a columns attribute; text handling and binding come from
 * TextComponentBuilder.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JTextField;

/**
 * SwingBuilder vlep JTextField
 *
 */
public class TextFieldBuilder extends TextComponentBuilder<JTextField> {

    @Override
    protected JTextField createObject() {
        return new JTextField();
    }

    protected void initColumns(String value) {
        int columns = parseInt(value);
        getObject().setColumns(columns);
    }
}
