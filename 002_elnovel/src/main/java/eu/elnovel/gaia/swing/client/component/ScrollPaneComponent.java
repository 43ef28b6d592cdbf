/*
 * A JScrollPane that creates its ScrollPaneSupport with itself during construction and exposes it
 * through getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JScrollPane;

public class ScrollPaneComponent extends JScrollPane implements SwingComponent {

    private ScrollPaneSupport support = new ScrollPaneSupport(this);
    
    public ScrollPaneComponent() {
    }
    
    public ScrollPaneSupport getSupport() {
        return support;
    }
}
