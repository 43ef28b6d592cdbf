/*
 * A JFrame that creates its FrameSupport with itself during construction and returns it from
 * getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JFrame;

public class FrameComponent extends JFrame implements SwingComponent {

  private FrameSupport support = new FrameSupport(this);

  public FrameComponent() {
  }

  public FrameSupport getSupport() {
    return support;
  }
}
