/*
 * Builds the configuration dialog from an XML form definition bound to the Configuration
 * singleton, then gives the form's builder factory to the save action so that it can later read
 * the edited values back. The built component goes into the content pane, and the form root gets a
 * fixed preferred size.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.ObjectBuilderFactory;
import eu.elnovel.hephaistos.client.Configuration;
import eu.elnovel.hephaistos.client.HephaistosSwingClient;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * 
 * Launches the configuration dialog
 *
 */
public class ConfigurationAction extends AbstractDialogAction {



  @Override
  protected void buildDialog(JDialog dialog) {
    ApplicationResponse response = new ApplicationResponse() ;
    response.setFormId("eu/elnovel/hephaistos/client/action/ConfigurationForm.xml") ;
    Configuration config = Configuration.getInstance() ;
    response.setData(config) ;
    HephaistosSwingClient client = (HephaistosSwingClient)HephaistosSwingClient.getInstance() ;
    SwingBuilder<?> builder = client.buildForm(response) ;
    ObjectBuilderFactory factory = builder.getFactory() ;
    ObjectBuilder<?> saveBuilder = factory.getBuilder("save") ;
    // The form definition must declare its "save" entry as a ConfigurationOkAction, or this cast
    // throws.
    ConfigurationOkAction action = (ConfigurationOkAction)saveBuilder.getObject() ;
    action.setFactory(factory) ;
    Component component = (Component)builder.getObject() ;
    dialog.getContentPane().add(component) ;
    dialog.setTitle(getLocalizedText("dialog.title")) ;
    JComponent root = (JComponent)factory.getBuilder("form").getObject() ;
    // Set before AbstractDialogAction calls pack(), so the dialog opens at 600 by 500.
    root.setPreferredSize(new Dimension(600, 500)) ;
  }

}
