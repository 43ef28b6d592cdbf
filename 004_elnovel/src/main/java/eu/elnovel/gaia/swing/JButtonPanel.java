package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
* JButtonPanel groups buttons (added in sequence) together in the LEFT, CENTER,
* or RIGHT of the panel.
*/
public class JButtonPanel extends JPanel {

  private JSeparator separator; // separator which separates button from workspace, optional field
  private GridLayout gridLayout; // Button layout, fixed during construction of object
  private JPanel buttonPanel; // contains JButtons
  
  // defaults: alignment=SwingConstants.RIGHT, separator=true, hgap=5
  public JButtonPanel() {
    this(SwingConstants.RIGHT, true, 5);
  }
  
	/**
	* @param alignment SwingConstants.LEFT, CENTER, or RIGHT.
	*/
  public JButtonPanel(int alignment, boolean separator, int hgap) {

    super.setLayout(new BorderLayout());

		// put separator
		if (separator) {
      this.separator = new JSeparator();
      Dimension dim = this.separator.getMinimumSize();
      if (dim.height < 10) {
        dim.height = 10;
        this.separator.setMinimumSize(dim);
			}
      super.add(this.separator, BorderLayout.NORTH);
		}

    this.gridLayout = new GridLayout(1, 0);
    this.gridLayout.setVgap(8);
		if (hgap < 0) {
      hgap = 0;
		}
    this.gridLayout.setHgap(hgap);
    
    this.buttonPanel = new JPanel();
    this.buttonPanel.setLayout(this.gridLayout);
		switch (alignment) {
			case SwingConstants.LEFT:
			case SwingConstants.WEST:
          super.add(this.buttonPanel, BorderLayout.WEST);
				break;
			case SwingConstants.EAST:
			case SwingConstants.RIGHT:
          super.add(this.buttonPanel, BorderLayout.EAST);
				break;
			case SwingConstants.CENTER:
          super.add(this.buttonPanel, BorderLayout.CENTER);
				break;
			default:
				throw new RuntimeException("Alignment for JButtonPanel can be SwingConstants.LEFT, CENTER or RIGHT only.");
		}
	}

	/**
	* Adds the button to the button panel
	*/
  public void add(AbstractButton button) {
    this.buttonPanel.add(button);
	}
  
	/**
	* Creates a button for the action and adds it
	* @return JButton added to panel
	*/
  public JButton add(Action action) {
		JButton button = new JButton(action);
		this.add(button);
		return button;
	}
}
