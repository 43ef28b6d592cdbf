/*
 * Closes the dialog that contains the component which fired the action, hiding it and then
 * disposing it; a source in a frame or with no window does nothing.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.SwingAction;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * 
 * Closes the dialog that holds the source of the event
 *
 */
public class DialogCancelAction extends SwingAction {

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // Null events and sources that are not components are ignored, since getWindowAncestor needs a
    // Component.
    if (event != null && event.getSource() instanceof Component) {
      Window window = SwingUtilities.getWindowAncestor((Component) event.getSource()) ;
      if (window instanceof Dialog) {
        window.setVisible(false) ;
        window.dispose() ;
      }
    }
  }

}
