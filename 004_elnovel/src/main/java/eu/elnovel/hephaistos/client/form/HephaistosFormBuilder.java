/*
 * Creates HephaistosForm views and, on request, scrolls the first Form among the bindable children
 * to its top and focuses its first field that is visible, enabled and editable or selectable. The
 * search for that field is a depth-first walk in component order and runs at once, while the
 * scrolling and focusing are deferred to the event dispatch thread.
 */
package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.swing.form.Form;
import eu.elnovel.gaia.swing.form.FormBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * 
 * Form builder
 *
 */
public class HephaistosFormBuilder extends FormViewBuilder<HephaistosForm> {


  /* (non-Javadoc)
   * @see eu.elnovel.gaia.swing.builder.ContainerBuilder#createObject()
   */
  @Override
  protected HephaistosForm createObject() {
    return new HephaistosForm(this) ;
  }


  /**
   * Scrolls the form to top, authorizing the first component to gain focus
   * if enabled
   */
  public void scrollToTop() {
    // Only the first FormBuilder child is handled; the loop stops after it.
    List<SwingBuilder<?>> children = getBindableChildren() ;
    for (SwingBuilder<?> sw : children) {
      if (sw instanceof FormBuilder) {
        final FormBuilder builder = (FormBuilder)sw ;
        final Form form = builder.getObject() ;
        final Component focused = findFocusable(form) ;
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            // A 1 by 1 rectangle at the origin scrolls the form back to its top-left corner.
            form.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
            if (focused != null) {
              focused.requestFocus();
            }
          }
        });

        break;
      }
    }
  }

  /**
   * 
   * @param component the component to analyze
   * @return the first focusable component found, otherwise null
   */
  private Component findFocusable (Component component) {
    // An invisible or disabled component hides its whole subtree from the search.
    if (!component.isVisible()) {
      return null;
    }

    if (!component.isEnabled()) {
      return null;
    }

    // A non-editable text component yields null without its children being searched.
    if (component instanceof JTextComponent) {
      if (((JTextComponent)component).isEditable()) {
        return component;
      } else {
        return null;
      }
    } else if (component instanceof JDateField) {
      if (((JDateField)component).isEditable()) {
        return component;
      } else {
        return null;
      }
    } else if (component instanceof JComboBox) {
      // Combo boxes, check boxes and radio buttons qualify without any editable check.
      return component;
    } else if (component instanceof JCheckBox) {
      return component;
    } else if (component instanceof JRadioButton) {
      return component;
    }

    if (component instanceof Container) {
      Container container = (Container)component ;
      Component[] children = container.getComponents() ;
      if (children != null) {
        for (Component child : children) {
          child = findFocusable(child) ;
          if (child != null) {
            return child ;
          }
        }
        return null ;
      }
    } 
    return null ;
  }
}
