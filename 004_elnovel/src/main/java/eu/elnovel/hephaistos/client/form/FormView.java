/*
 * Base panel for forms: a title bar in a top panel, the form content in the centre and action
 * buttons at the bottom. Content added through add is made non-opaque recursively so the white
 * background shows through, while the top and button panels are attached directly. Each added
 * button is checked against the enabled actions whose builder ids appear in the subclass's list of
 * default ids to pick a default button, and tables can be made to press the root pane's default
 * button on Enter.
 */
package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.JButtonPanel;
import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.swing.builder.ActionBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilder;
import eu.elnovel.gaia.swing.builder.SwingBuilderFactory;
import eu.elnovel.gaia.swing.form.Form;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * 
 * Form view
 *
 */
public abstract class FormView extends JPanel {
  public static final Color LABEL_FOREGROUND = new Color(22, 97, 5) ;
  public static final Color TITLE_BACKGROUND = new Color(103, 123, 100)  ;
  private FormViewBuilder<?> builder ;

  /**
   * Package-private so that subclasses in this package, such as HephaistosForm, can place extra
   * components in its centre below the title.
   */
  JPanel topPanel ;
  private JLabel titleLabel ;
  private JButtonPanel buttonPanel ;
  private JButton defaultButton ;
  /**
   * Built on the first addButton call and reused by all later calls.
   */
  private List<ActionBuilder> defaultActionBuilders ;
  private String title ;


  public FormView(FormViewBuilder<?> builder) {
    this.builder = builder ;
    setLayout(new BorderLayout()) ;
    setBackground(Color.WHITE) ;

    topPanel = new TopPanel() ;
    super.add(topPanel, BorderLayout.NORTH) ; //<-- does not use FormView.add(Component)

    titleLabel = new JLabel() ;
    Font tf = titleLabel.getFont() ;
    titleLabel.setForeground(Color.WHITE);
    // Three points larger than the default label font, in bold white on the title background.
    titleLabel.setFont(new Font(tf.getName(), Font.BOLD, tf.getSize()+3));

    JPanel titlePanel = new JPanel() ;
    titlePanel.setBackground(TITLE_BACKGROUND) ;
    titlePanel.add(titleLabel) ;

    topPanel.add(titlePanel, BorderLayout.NORTH) ;

    buttonPanel = new JButtonPanel() ;
    super.add(buttonPanel, BorderLayout.SOUTH) ; //<-- does not use FormView.add(Component)
  }

  /**
   * 
   * @param title the title to set
   */
  public void setTitle(String title) {
    this.title = title ;
    titleLabel.setText(title);
  }



  /**
   * 
   * @return the title
   */
  public String getTitle() {
    return title ;
  }

  /**
   * 
   * @param suffix a suffix for the title
   */
  public void customizeTitle(String suffix) {
    // A null suffix leaves the title as it is; with title "Orders" and suffix "42" the result is
    // "Orders 42", and with no title it is just "42".
    if (suffix != null) {
      // t starts as the current title, so the suffix is appended to it when there is one.
      String t = getTitle() ;
      if (t != null) {
        t = t + " " + suffix;
      } else {
        t = suffix ;
      }
      setTitle(t) ;
    }
  }


  /**
   * 
   * @return the defaultButton
   */
  public JButton getDefaultButton() {
    return defaultButton ;
  }


  /**
   * 
   * @param defaultButton the defaultButton to set
   */
  public void setDefaultButton(JButton defaultButton) {
    this.defaultButton = defaultButton ;
  }




  /**
   * Add some form actions to this panel
   */
  public void addButtons (List<Action> actions) {
    if (actions != null) {
      for (Action action : actions) {
        if (action != null) {
          addButton(action);
        }
      }
    }
  }

  /**
   * Adds an action to the buttons
   * @param action an action
   */
  public void addButton (Action action) {
    JButton button = new JButton(action) ;
    buttonPanel.add(button) ;
    // Candidates are computed once: an action that is disabled on the first call never becomes a
    // default candidate, even if it is enabled later.
    if (defaultActionBuilders == null) {
      defaultActionBuilders = new ArrayList<ActionBuilder>() ;
      String[] ids = getPossibleDefaultActionIds() ;
      if ((ids != null) && (ids.length > 0)) {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        SwingBuilderFactory factory = (SwingBuilderFactory)builder.getFactory() ;
        @SuppressWarnings("unchecked")
        List<SwingBuilder<Action>> actionBuilders = factory.getActionBuilders((SwingBuilder)factory.getRootBuilder()) ;
        String id ;
        for (SwingBuilder<Action> b : actionBuilders) {
          if (b.getObject().isEnabled()) {
            id = b.getId() ;
            if (id != null) {
              for (String idd : ids) {
                if (id.equals(idd)) {
                  defaultActionBuilders.add((ActionBuilder)b) ;
                  break;
                }
              }
            }
          }
        }
      }
    }

    // Each call may overwrite defaultButton, so the last enabled candidate added wins: adding
    // "save" and then "ok" leaves the ok button as the default.
    if (action.isEnabled()) {
      Action a ;
      for (ActionBuilder b : defaultActionBuilders) {
        a = b.getObject() ;
        // Identity comparison, so the button must wrap the very Action instance that the builder
        // holds.
        if (a == action) {
          defaultButton = button ;
          break;
        }
      }
    }
  }

  /**
   * 
   * @return an array of String representing ids of possible default buttons
   */
  protected abstract String[] getPossibleDefaultActionIds () ;


  /* (non-Javadoc)
   * @see java.awt.Container#add(java.awt.Component)
   */
  @Override
  public Component add(Component comp) {
    makeNonOpaque(comp) ;
    return super.add(comp) ;
  }

  /**
   * Ensure this component and all its children are non opaque
   * @param comp
   */
  protected void makeNonOpaque (Component comp) {
    // Only JComponent children are visited, so plain AWT children and their contents keep their
    // opacity.
    if (comp instanceof JComponent) {
      ((JComponent)comp).setOpaque(false) ;
    }
    // Zebra tables get the form background as their alternate row colour so that they match the
    // forms.
    if (comp instanceof JZebraTable) {
      ((JZebraTable)comp).setAlternateBackground(Form.DEFAULT_BACKGROUND) ;
    }
    if (comp instanceof Container) {
      Component[] children = ((Container)comp).getComponents() ;
      if (children != null) {
        for (Component c : children) {
          if (c instanceof JComponent) {
            makeNonOpaque(c) ;
          }
        }
      }
    }
  }


  /**
   * 
   * @param table a table
   */
  protected void supportEnterInTable(JTable table) {
    // A keystroke that starts editing a cell moves focus into the cell editor.
    table.setSurrendersFocusOnKeystroke(true) ;
    table.addKeyListener(new EnterInTableKeyListener()) ;
  }

  /**
   * Clicks the root pane's default button when Enter is pressed in a table
   */
  private class EnterInTableKeyListener extends KeyAdapter {

    @Override
    public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
        // Consuming the event stops JTable's own Enter key binding, which would otherwise move the
        // selection to the next row.
        event.consume() ;
        //propagate to parent if necessary
        JTable table = (JTable)event.getSource() ;
        JRootPane rootPane = SwingUtilities.getRootPane(table) ;
        if (rootPane != null) {
          JButton button = rootPane.getDefaultButton() ;
          // Nothing happens when the table is not inside a root pane or when no default button is
          // set.
          if (button != null) {
            button.doClick() ;
          }
        }
      }
    }
  }

  private class TopPanel extends JPanel {
    public TopPanel () {
      super.setLayout(new BorderLayout()) ;
      super.setOpaque(false) ;
    }

    @Override
    public Insets getInsets() {
      // Fixed insets of 4 pixels, with 6 at the bottom, around the title and anything placed below
      // it.
      return new Insets(4, 4, 6, 4) ;
    }
  }
}
