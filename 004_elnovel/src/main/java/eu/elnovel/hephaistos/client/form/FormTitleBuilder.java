/*
 * Builds form section titles as bold 14-point labels in the form label colour and, when the parent
 * uses GridBagConstraints, places them top-left, stretched horizontally, with 20 pixels above and
 * 8 below.
 */
package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.builder.LabelBuilder;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * 
 * Title builder
 *
 */
public class FormTitleBuilder extends LabelBuilder {



  /* (non-Javadoc)
   * @see eu.elnovel.gaia.swing.builder.ComponentBuilder#createObject()
   */
  @Override
  protected JLabel createObject() {
    return new Label() ;
  }


  /* (non-Javadoc)
   * @see eu.elnovel.gaia.swing.builder.SwingBuilder#getLayoutConstraints()
   */
  @Override
  public Object getLayoutConstraints() {
    Object result = super.getLayoutConstraints() ;
    // Any other kind of constraints object is returned unchanged.
    if (result instanceof GridBagConstraints) {
      ((GridBagConstraints)result).anchor = GridBagConstraints.NORTHWEST ;
      ((GridBagConstraints)result).fill = GridBagConstraints.HORIZONTAL ;
      ((GridBagConstraints)result).insets = new Insets(20, 2, 8, 2) ;
    }
    return result ;
  }




  private class Label extends JLabel {

    public Label() {
      setForeground(FormView.LABEL_FOREGROUND) ;
      Font font = getFont() ;
      // Keeps the default font family but fixes the size at 14, whatever the original size was.
      setFont(new Font(font.getName(), Font.BOLD, 14));
      setHorizontalAlignment(LEFT) ;
    }
  }
}
