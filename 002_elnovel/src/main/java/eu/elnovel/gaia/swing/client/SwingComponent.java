/*
 * Lets a component hand out its SwingSupport through getSupport.
 */
package eu.elnovel.gaia.swing.client;

public interface SwingComponent {
    public SwingSupport<?> getSupport();
}
