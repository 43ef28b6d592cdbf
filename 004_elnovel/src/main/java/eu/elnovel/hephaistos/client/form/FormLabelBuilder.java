package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.builder.LabelBuilder;
import eu.elnovel.gaia.swing.form.CellConstraints;
import eu.elnovel.gaia.swing.form.CellConstraintsBuilder;
import eu.elnovel.gaia.util.ObjectBuilder;

import javax.swing.JLabel;

/**
 * 
 * Builder aimed to build form labels
 *
 */
public class FormLabelBuilder extends LabelBuilder {



  /* (non-Javadoc)
   * @see eu.elnovel.gaia.swing.builder.ComponentBuilder#createObject()
   */
  @Override
  protected JLabel createObject() {
    JLabel result = super.createObject() ;
    result.setForeground(FormView.LABEL_FOREGROUND) ;
    return result ;
  }

  /* (non-Javadoc)
   * @see eu.elnovel.gaia.swing.builder.SwingBuilder#addSwingChild(eu.elnovel.gaia.util.ObjectBuilder)
   */
  @Override
  protected void addSwingChild(ObjectBuilder<?> child) {
    // Constraint children are adjusted before the parent adds them, so the changed anchor takes
    // effect.
    if (child instanceof CellConstraintsBuilder) {
      CellConstraints cc = (CellConstraints)child.getObject() ;
      // NORTHWEST pins the label to the top-left of its cell.
      cc.anchor = CellConstraints.NORTHWEST ;
    }
    super.addSwingChild(child) ;
  }

}
