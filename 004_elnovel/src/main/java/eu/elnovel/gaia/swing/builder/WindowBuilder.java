/*
 * Builds an undecorated JWindow; other behaviour is inherited from AbstractWindowBuilder.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JWindow;

public class WindowBuilder extends AbstractWindowBuilder<JWindow> {

    @Override
    protected JWindow createObject() {
        return new JWindow();
    }
}
