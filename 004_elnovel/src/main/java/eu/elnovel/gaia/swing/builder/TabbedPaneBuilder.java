/*
 * Builds a JCloseableTabbedPane and applies its attributes. Tab layout policy and placement are
 * resolved against JTabbedPane's constants, and the closeable and auto-close flags are parsed as
 * booleans.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.JCloseableTabbedPane;
import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class TabbedPaneBuilder extends ContainerBuilder<JCloseableTabbedPane> {

  @Override
  protected JCloseableTabbedPane createObject() {
    return new JCloseableTabbedPane();
  }

  protected void initTabLayoutPolicy(String value) {
    int i = (Integer)parseConstant(value, JTabbedPane.class);
    getObject().setTabLayoutPolicy(i);
  }

  protected void initTabPlacement(String value) {
    int i = (Integer)parseConstant(value, JTabbedPane.class);
    getObject().setTabPlacement(i);
  }

  protected void initCloseable(String value) {
    boolean b = parseBoolean(value);
    getObject().setCloseable(b);
  }

  protected void initAutoClose(String value) {
    boolean b = parseBoolean(value);
    getObject().setAutoClose(b);
  }

  /**
   * Children that produce an AWT Component are refused with an exception. Any other child is
   * handled by ContainerBuilder.
   */
  @Override
  protected void addSwingChild(ObjectBuilder<?> builder) {
    Object component = builder.getObject();
    if (component instanceof Component) {
      throw new RuntimeException("Unsupported adding component to JTabbedPane");
    }
    super.addSwingChild(builder);
  }
}
