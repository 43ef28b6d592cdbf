/*
 * Asks the user to confirm exiting in a modal dialog whose OK button runs ExitOkAction and whose
 * cancel button runs DialogCancelAction. Besides being triggered as an action, it listens to a
 * window: closing that window opens the same dialog through actionPerformed, and every other
 * window event is ignored. Texts and icon names come from the ExitForm bundle derived from the
 * class name.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.JButtonPanel;
import eu.elnovel.gaia.swing.Resources;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Give user the possibility to abort the exiting
 *
 */
public class ExitAction extends AbstractDialogAction implements WindowListener {



  @Override
  protected void buildDialog(JDialog dialog) {
    JPanel panel = new JPanel() ;
    panel.setLayout(new BorderLayout()) ;
    String text = getLocalizedText("question.text") ;
    JLabel label = new JLabel(text) ;
    // 30 pixels of empty space on each side keep the question away from the dialog edges and the
    // buttons.
    label.setBorder(new EmptyBorder(30, 30, 30, 30)) ;
    panel.add(label, BorderLayout.CENTER) ;
    JButtonPanel buttonPanel = new JButtonPanel(4, true, 10) ;
    panel.add(buttonPanel, BorderLayout.SOUTH) ;
    text = getLocalizedText("ok.name") ;
    String iconName = getLocalizedText("ok.icon") ;
    Icon icon = Resources.getIcon(iconName) ;
    JButton button = new JButton(text, icon) ;
    // Only this button leads to shutdown; the cancel button below just gets a DialogCancelAction.
    button.addActionListener(new ExitOkAction()) ;
    buttonPanel.add(button) ;
    text = getLocalizedText("cancel.name") ;
    iconName = getLocalizedText("cancel.icon") ;
    icon = Resources.getIcon(iconName) ;
    button = new JButton(text, icon) ;
    button.addActionListener(new DialogCancelAction()) ;
    buttonPanel.add(button) ;
    String formTitle = getLocalizedText("form.title") ;
    dialog.getContentPane().add(panel) ;
    dialog.setTitle(formTitle);
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
   */
  @Override
  public void windowOpened(WindowEvent e) {
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
   */
  @Override
  public void windowClosing(WindowEvent e) {
    // Passing null works because AbstractDialogAction never reads the event; the dialog is shown
    // later through invokeLater, so this method returns before the user answers.
    actionPerformed(null) ;
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
   */
  @Override
  public void windowClosed(WindowEvent e) {
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
   */
  @Override
  public void windowIconified(WindowEvent e) {
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
   */
  @Override
  public void windowDeiconified(WindowEvent e) {
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
   */
  @Override
  public void windowActivated(WindowEvent e) {
  }


  /* (non-Javadoc)
   * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
   */
  @Override
  public void windowDeactivated(WindowEvent e) {
  }



}
