/*
 * Shuts the client down: it sends a closeApplication command through the SwingClient instance,
 * pauses two seconds, then terminates the JVM with status 0.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.hephaistos.client.HephaistosConstants;

import java.awt.event.ActionEvent;

/**
 * 
 * Action aimed to exit the client
 *
 */
public class ExitOkAction extends DialogCancelAction implements HephaistosConstants {




  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    SwingClientAction action = new SwingClientAction() ;
    action.setActionCommand("closeApplication") ;
    SwingClient.getInstance().actionPerformed(action) ;
    // The pause runs on the calling thread, which is the event dispatch thread when a button fires
    // it, and an interrupt only cuts it short before the exit.
    try {
      //wait a little before exiting
      Thread.sleep(2000) ;
    } catch (Exception ex) {
    }
    System.exit(0) ;
  }


}
