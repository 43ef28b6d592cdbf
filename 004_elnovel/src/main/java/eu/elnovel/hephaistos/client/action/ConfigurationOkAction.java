/*
 * Saves the configuration edited in the form: it reads the object bound to the form's root
 * builder, stores it, and then runs DialogCancelAction's handling. setFactory must have been
 * called first, as ConfigurationAction does, or formFactory is null.
 */
package eu.elnovel.hephaistos.client.action;

import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.util.ObjectBuilderFactory;
import eu.elnovel.hephaistos.client.Configuration;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * 
 * Action aimed to store configuration
 *
 */
public class ConfigurationOkAction extends DialogCancelAction {
  private ObjectBuilderFactory formFactory ;

  /**
   * 
   * @param factory the factory of the configuration form
   */
  public void setFactory(ObjectBuilderFactory factory) {
    this.formFactory = factory ;
  }


  /* (non-Javadoc)
   * @see eu.elnovel.hephaistos.client.action.DialogCancelAction#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    @SuppressWarnings("unchecked")
    SwingBuilder<?> builder = (SwingBuilder<?>)formFactory.getRootBuilder() ;
    Configuration configuration = (Configuration)builder.getBoundData(new HashSet<>(), null) ;
    configuration.store() ;
    // Runs after store(), so an exception thrown while storing skips it.
    super.actionPerformed(event) ;
  }
}
