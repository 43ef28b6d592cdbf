/*
 * A JList whose model, renderer and selection handling are set up by its ListSupport.
 */
package eu.elnovel.gaia.swing.client.list;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JList;

public class ListComponent extends JList implements SwingComponent {

    private ListSupport support = new ListSupport(this);

    public ListComponent() {
    }

    public ListSupport getSupport() {
        return support;
    }
}
