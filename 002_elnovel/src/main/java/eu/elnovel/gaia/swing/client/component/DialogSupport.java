/*
 * Applies server calls to a JDialog. Child and layout calls go to its content pane, and the menu
 * bar and modal flag are set directly. The title is cached and pushed only when it differs from
 * the dialog's. Every other name goes to WindowSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.util.Objects;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

public class DialogSupport extends WindowSupport<JDialog> {

  private String title;

  public DialogSupport(JDialog dialog) {
    super(dialog);
  }

  @Override
  public void invoke(String methodName, Object[] arguments) {
    JDialog dialog = getSwingComponent();
    // These three names go to the content pane instead of the dialog itself; the three-argument
    // invoke receives the pane as its target.
    if ("add".equals(methodName) || "remove".equals(methodName) || "setLayout".equals(methodName)) {
      Container contentPane = dialog.getContentPane();
      invoke(methodName, arguments, contentPane);
    } else if ("setMenuBar".equals(methodName)) {
      dialog.setJMenuBar((JMenuBar)arguments[0]);
    } else if ("setTitle".equals(methodName)) {
      title = (String)arguments[0];
      if (!Objects.equals(title, dialog.getTitle())) {
        dialog.setTitle(title);
      }
    } else if ("setModal".equals(methodName)) {
      // The argument must be a Boolean; unboxing a null throws.
      boolean value = (Boolean)arguments[0];
      dialog.setModal(value);
    } else {
      super.invoke(methodName, arguments);
    }
  }
}
