/*
 * Standard form view that accepts only a gaia Form as content, wraps it in a borderless scroll
 * pane, and shows validation errors in a red read-only text area under the title. Edit, save, ok
 * and yes actions are the candidates for the default button.
 */
package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.form.Form;
import eu.elnovel.gaia.validation.ValidationError;
import eu.elnovel.gaia.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 
 * default form aimed to wrap a gaia's eu.elnovel.gaia.swing.Form
 *
 */
public class HephaistosForm extends FormView {
  private static final String[] possibleDefaultActionIds = {"edit", "save", "ok", "yes"} ;
  private JTextArea validationArea ;

  public HephaistosForm(HephaistosFormBuilder builder) {
    super(builder) ;
    validationArea = new JTextArea() ;
    validationArea.setEditable(false) ;
    validationArea.setForeground(Color.RED) ;
    validationArea.setFont((new JLabel()).getFont()) ;
    validationArea.setVisible(false) ;
    // Hidden until errors arrive; propagateValidationErrors shows and hides it.
    topPanel.add(validationArea, BorderLayout.CENTER) ;
  }

  /**
   * 
   * @param errors the validation errors to display
   */
  public void propagateValidationErrors(ValidationResult errors) {
    // Cleared first so that a null or empty result leaves no stale messages.
    validationArea.setText(null) ;
    if ((errors == null) || (errors.isEmpty())) {
      validationArea.setVisible(false) ;
    } else {
      StringBuilder sb = new StringBuilder() ;
      // For errors "a" and "b" the text is this header, a blank line, then one indented "-  a"
      // line and one "-  b" line.
      sb.append("\r\n   Some error(s) occurred:\r\n\r\n") ;
      for (ValidationError error : errors) {
        sb.append("      -  ") ;
        sb.append(error.getMessage()) ;
        sb.append("\r\n") ;
      }
      validationArea.setText(sb.toString()) ;
      validationArea.setVisible(true) ;
    }
  }

  /**
   * 
   * @return the validation area
   */
  public JTextArea getFormValidationArea() {
    return validationArea ;
  }


  /* (non-Javadoc)
   * @see eu.elnovel.hephaistos.client.form.FormView#add(java.awt.Component)
   */
  @Override
  public Component add(Component component) {
    if (!(component instanceof Form)) {
      throw new RuntimeException("Only eu.elnovel.gaia.swing.Form can be added as center component to HephaistosForm") ;
    }
    Form form = (Form)component ;
    form.setInsets(new Insets(2, 4, 2, 4));
    form.setEditableComponentsBorderColor(LABEL_FOREGROUND) ;
    // super.add goes through FormView.add, which makes the scroll pane and everything inside it
    // non-opaque; BorderLayout puts a component added without constraints in the centre.
    JScrollPane scrollPane = new JScrollPane(form) ;
    scrollPane.setBorder(null) ;
    return super.add(scrollPane) ;
  }


  /* (non-Javadoc)
   * @see eu.elnovel.hephaistos.client.form.FormView#getPossibleDefaultActionIds()
   */
  @Override
  protected String[] getPossibleDefaultActionIds() {
    return possibleDefaultActionIds ;
  }


}
