/*
 * ContainerBuilder whose createObject supplies a new Form laid out with CellConstraints.
 */
package eu.elnovel.gaia.swing.form;

import eu.elnovel.gaia.swing.builder.ContainerBuilder;

/**
 * Builder of a Form.
 */
public class FormBuilder extends ContainerBuilder<Form> {

    public FormBuilder() {
    }

    protected Form createObject() {
        return new Form();
    }
}
