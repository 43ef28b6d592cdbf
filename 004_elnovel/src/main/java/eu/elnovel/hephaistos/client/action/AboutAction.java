/*
 * Fills the modal dialog that AbstractDialogAction prepares with an about panel: an image on the
 * west side, a localized text carrying the application version in the centre, and one OK button
 * below. Every string comes from the AboutForm bundle, whose name getLocalizedText derives from
 * this class name.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.JButtonPanel;
import eu.elnovel.gaia.swing.Resources;
import eu.elnovel.hephaistos.client.launcher.Main;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 
 * Displays about dialog
 *
 */
public class AboutAction extends AbstractDialogAction {



  @Override
  protected void buildDialog(JDialog dialog) {
    JPanel panel = new JPanel() ;
    panel.setLayout(new BorderLayout()) ;
    Icon icon = Resources.getIcon("eu/elnovel/hephaistos/client/action/small_hephaistos.jpg") ;
    JLabel label = new JLabel(icon) ;
    panel.add(label, BorderLayout.WEST) ;
    String text = getLocalizedText("about.text") ;
    // MessageFormat substitutes the version for the {0} placeholder in the localized text, so a
    // literal apostrophe in that text must be doubled.
    text = MessageFormat.format(text, Main.getInstance().getVersion()) ;
    label = new JLabel(text) ;
    panel.add(label, BorderLayout.CENTER) ;
    JButtonPanel buttonPanel = new JButtonPanel(4, true, 10) ;
    panel.add(buttonPanel, BorderLayout.SOUTH) ;
    text = getLocalizedText("ok.name") ;
    String iconName = getLocalizedText("ok.icon") ;
    icon = Resources.getIcon(iconName) ;
    JButton button = new JButton(text, icon) ;
    button.addActionListener(new DialogCancelAction()) ;
    buttonPanel.add(button) ;
    String formTitle = getLocalizedText("form.title") ;
    dialog.getContentPane().add(panel) ;
    dialog.setTitle(formTitle);
  }

}
