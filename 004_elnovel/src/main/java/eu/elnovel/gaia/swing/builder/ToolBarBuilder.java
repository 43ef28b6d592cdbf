/*
 * Builds an empty JToolBar; everything else is inherited from ContainerBuilder.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JToolBar;

/**
 * SwingBuilder vlep JToolBar
 *
 */
public class ToolBarBuilder extends ContainerBuilder<JToolBar> {

    @Override
    protected JToolBar createObject() {
        return new JToolBar();
    }
}
