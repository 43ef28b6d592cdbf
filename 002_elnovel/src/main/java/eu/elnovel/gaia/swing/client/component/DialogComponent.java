/*
 * A JDialog that creates its DialogSupport with itself during construction and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JDialog;

public class DialogComponent extends JDialog implements SwingComponent {

  private DialogSupport support = new DialogSupport(this);

  public DialogComponent() {
  }

  public DialogSupport getSupport() {
    return support;
  }
}
