/*
 * Attaches its action listener as soon as it is constructed. For the server's action-listener
 * class name it returns that listener, so the lazy listener in AbstractButtonSupport is never
 * created for a plain button.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingActionListener;
import eu.elnovel.gaia.swing.client.SwingListener;

import javax.swing.JButton;

public class ButtonSupport extends AbstractButtonSupport<JButton> {
   
   private SwingActionListener actionListener = new SwingActionListener();

   public ButtonSupport(JButton button) {
      super(button);
      button.addActionListener(actionListener);
   }

   @Override
   protected SwingListener getOrCreateListener(String serverClassName) {
      if ("eu.elnovel.gaia.ui.event.ActionListener".equals(serverClassName)) {
         return actionListener;
      }
      return super.getOrCreateListener(serverClassName);
   }
}
