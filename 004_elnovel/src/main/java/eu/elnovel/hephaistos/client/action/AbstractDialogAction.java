package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.SwingAction;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.util.Language;
import eu.elnovel.hephaistos.client.HephaistosSwingClient;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * 
 * An abstract Action  whose purpose is to build small dialogs.
 *
 */
public abstract class AbstractDialogAction extends SwingAction {




  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // The dialog is built and shown later on the event dispatch thread, so actionPerformed returns
    // at once, even when called off that thread.
    SwingUtilities.invokeLater(new Runnable() { 

      @Override
      public void run () {
        HephaistosSwingClient client = (HephaistosSwingClient)SwingClient.getInstance() ;
        JDialog dialog = new JDialog(client.getFrame()) ;
        // The dialog is modal, so setVisible(true) blocks this runnable until the dialog closes.
        dialog.setModal(true) ;
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE) ;
        // Subclasses fill the dialog before pack, so the size follows their content and any
        // preferred size they set.
        buildDialog(dialog) ;
        dialog.pack() ;
        dialog.setLocationRelativeTo(client.getFrame()) ;
        dialog.setVisible(true);
      }
    }) ;

  }

  /**
   * 
   * @param dialog the dialog to fill
   */
  protected abstract void buildDialog(JDialog dialog);

  /**
   * 
   * @return the resource bundle name derived from the class name
   */
  protected String getFormResourceBundleName () {
    String name = getClass().getName() ;
    if (name.endsWith("Action")) {
      // This cuts at the first "Action" in the full name, not the suffix. For example, AboutAction
      // gives AboutForm, but a package segment containing "Action" would be cut there.
      name = name.substring(0, name.indexOf("Action")) ;
    }
    name += "Form" ;
    return name ;
  }


  /**
   * 
   * @param key  a localization key
   * @return a localized string
   */
  protected String getLocalizedText (String key) {
    String bundle = getFormResourceBundleName() ;
    return Language.getInstance().getText(bundle, key) ;
  }

}
