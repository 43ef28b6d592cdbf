package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Common superclass for all project's forms. Controls grid alignment for the
 * labels and components. Keeps the labels in the first colum and components in
 * the second. Each component should have the associated label. Sections divide
 * form into visual parts, which are used to indicate the section labels.
 * 
 */

public class SimpleSwingForm extends JPanel {

	private JDialog dialog;

	private GridBagConstraints constraints;

	private Insets insets;

	/**
	 * Default constructor.
	 */

	public SimpleSwingForm() {
		super();

		this.setLayout(new GridBagLayout());

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

		insets = new Insets(3, 3, 3, 3);
		constraints.insets = insets;
	}

	/**
	 * @return The internal constraints.
	 */

	public GridBagConstraints getConstraints() {
		return this.constraints;
	}

	/**
	 * Adds a label and one-column component below the last previous component.
	 * 
	 * @param label
	 *            The new component label.
	 * @param component
	 *            Component to be added.
	 * @return The label component object.
	 */

	public JLabel addLabeledComponent(String label, JComponent component) {
		return this.addLabeledComponent(label, component, 1, 1);
	}

	/**
	 * Adds a label and component of the specified size below the last previous
	 * component. Size of both components is defined by the parameters. The
	 * largest dimension is used to determine the size of allocated space.
	 * 
	 * @param label
	 *            The new component label.
	 * @param component
	 *            Component to be added.
	 * @param width
	 *            Number of columns for the new component.
	 * @param height
	 *            Number of rows for the new component.
	 * @return The label component object.
	 */

	public JLabel addLabeledComponent(String label, JComponent component, int width, int height) {
		JLabel labelComponent = null;
		if (label != null) {
			constraints.gridx = 0;
			labelComponent = this.addLabel(label + ": ");
		}

		constraints.gridx = 1;
		this.addComponent(component, width, height);

		constraints.gridy += height;

		return labelComponent;
	}

	/**
	 * Creates label and add it to the specified place in the form.
	 * 
	 * @param label
	 *            The label text to be added.
	 * @return The new label.
	 */

	public JLabel addLabel(String label) {
		JLabel labelComponent = new JLabel(label);

		this.customizeLabelConstraints(constraints, labelComponent);

		add(labelComponent, constraints);

		return labelComponent;
	}

	/**
	 * Override this method to customize how labels are added. This default
	 * implementation behaves like so:
	 * <ul>
	 * <li>Uses GridBagConstraints.NORTHWEST for the anchor.</li>
	 * <li>Uses GridBagConstraints.NONE for the fill.</li>
	 * </ul>
	 * If these conditions were not met, then use this method to customize the
	 * label the way you want.
	 * 
	 * @param gbc
	 *            The GridBagConstraints object to be changed.
	 * @param label
	 *            The label which may need to be configured differently.
	 */

	protected void customizeLabelConstraints(GridBagConstraints gbc, JLabel label) {
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
	}

	/**
	 * Adds one-column component below the last previous component.
	 * 
	 * @param component
	 *            Component to be added.
	 */

	public void addComponent(JComponent component) {
		this.addComponent(component, 1, 1);
	}

	/**
	 * Adds the component of the specified size below the last previous component.
	 * 
	 * @param component
	 *            Component to be added.
	 * @param width
	 *            Number of columns for the new component.
	 * @param height
	 *            Number of rows for the new component.
	 */

	public void addComponent(JComponent component, int width, int height) {
		constraints.gridwidth = width;
		constraints.gridheight = height;

		this.customizeComponentConstraints(constraints, component);
		constraints.gridwidth = width;
		constraints.gridheight = height;

		this.add(component, constraints);
	}

	/**
	 * Adds the new section title.
	 * 
	 * @param text
	 *            Section title.
	 * @return the section title component object.
	 */

	public JSection addSection(String text) {
		JSection section = new JSection(text);

		// add the title and separator components
		constraints.gridx = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		this.addComponent(section, 2, 1);

		constraints.gridx = 0;
		constraints.gridy += 1;

		return section;
	}

	/**
	 * This method is called by addComponent to customize the GridBagConstraints
	 * before adding this component to the layout. This default implementation
	 * will set the following:
	 * <ul>
	 * <li>gridwidth - 1 unless overridden as an argument</li>
	 * <li>gridheight - 1 unless overridden as an argument</li>
	 * <li>anchor - GridBagConstraints.NORTHWEST</li>
	 * <li>fill - GridBagConstraints.BOTH</li>
	 * </ul>
	 * Override this if custom behavior is required, but make sure you configure
	 * the new constraints for the component you are passing in.
	 * 
	 * @param gbc
	 *            The GridBagConstraints object to be configured.
	 * @param component
	 *            The component which will be added to the layout.
	 */

	protected void customizeComponentConstraints(GridBagConstraints gbc, JComponent component) {
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		if (component instanceof JDateField) {
			gbc.fill = GridBagConstraints.NONE;
		} else if (component instanceof JTextField) {
			JTextField textField = (JTextField) component;

			if (textField.getColumns() > 0) {
				gbc.fill = GridBagConstraints.NONE;
			} else {
				gbc.fill = GridBagConstraints.BOTH;
			}
		} else {
			gbc.fill = GridBagConstraints.BOTH;
		}

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
	}

	/**
	 * Used in forms when there is no space filling component below the last
	 * position.
	 */

	public void addFiller() {
		if (constraints.gridx > 0) {
			constraints.gridx = 0;
			constraints.gridy += 1;
		}

		constraints.weightx = 0.0;
		constraints.weighty = 1.0;

		this.add(new JLabel(" "), constraints);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param title
	 *            Title text for the dialog.
	 * @param actions
	 *            Actions to be performed from the buttons.
	 */

	public void showDialog(String title, Action... actions) {
		JDialog dialog = new JDialog();

		this.buildDialog(dialog, title, actions);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param title
	 *            Title text for the dialog.
	 * @param buttons
	 *            Buttons to be add to the dialog.
	 */

	public void showDialog(String title, JButton... buttons) {
		JDialog dialog = new JDialog();

		this.buildDialog(dialog, title, buttons);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param owner
	 *            The owner dialog.
	 * @param title
	 *            Title text for the dialog.
	 * @param actions
	 *            Actions to be performed from the buttons.
	 */

	public void showDialog(JDialog owner, String title, Action... actions) {
		JDialog dialog = new JDialog(owner);

		this.buildDialog(dialog, title, actions);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param owner
	 *            The owner dialog.
	 * @param title
	 *            Title text for the dialog.
	 * @param buttons
	 *            Buttons to be add to the dialog.
	 */

	public void showDialog(JDialog owner, String title, JButton... buttons) {
		JDialog dialog = new JDialog(owner);

		this.buildDialog(dialog, title, buttons);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param owner
	 *            The owner frame.
	 * @param title
	 *            Title text for the dialog.
	 * @param actions
	 *            Actions to be performed from the buttons.
	 */

	public void showDialog(JFrame owner, String title, Action... actions) {
		JDialog dialog = new JDialog(owner);

		this.buildDialog(dialog, title, actions);
	}

	/**
	 * Shows the current form in the new dialog with the specified title and
	 * buttons. Note, the current panel will be resized to the minimal size
	 * which fits the dialog.
	 * 
	 * @param owner
	 *            The owner frame.
	 * @param title
	 *            Title text for the dialog.
	 * @param buttons
	 *            Buttons to be add to the dialog.
	 */

	public void showDialog(JFrame owner, String title, JButton... buttons) {
		JDialog dialog = new JDialog(owner);

		this.buildDialog(dialog, title, buttons);
	}

	/**
	 * Creates the dialog with the buttons based on the action list.
	 * 
	 * @param dialog
	 *            The dialog to be used.
	 * @param title
	 *            The dialog's title.
	 * @param actions
	 *            Actions to create buttons from.
	 */

	private void buildDialog(JDialog dialog, String title, Action... actions) {

		int count = actions.length;
		JButton[] buttons = new JButton[count];
		for (int i = 0; i < count; i++) {
			Action action = actions[i];
			JButton button = new JButton(action);
			buttons[i] = button;
		}

		this.buildDialog(dialog, title, buttons);
	}

	/**
	 * Creates the dialog with the buttons.
	 * 
	 * @param dialog
	 *            The dialog to be used.
	 * @param title
	 *            The dialog's title.
	 * @param buttons
	 *            Buttons to be included into the dialog.
	 */

	private void buildDialog(JDialog dialog, String title, JButton... buttons) {

		this.setBorder(new BevelBorder(BevelBorder.RAISED));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(this, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		for (JButton button : buttons) {
			buttonPanel.add(button);
		}

		panel.add(buttonPanel, BorderLayout.SOUTH);

		this.dialog = dialog;
		dialog.getContentPane().add(panel);
		dialog.setTitle(title);
		dialog.pack();

		dialog.setLocationRelativeTo(this.getRootPane());
		dialog.setModal(true);

		DialogListener listener = new DialogListener(dialog);
		dialog.addWindowListener(listener);
		dialog.addWindowFocusListener(listener);

		dialog.setVisible(true);
	}

	/**
	 * Removes the form from the current view.
	 */

	public void destroyDialog() {
		if (this.dialog != null) {
			this.dialog.setVisible(false);
			this.dialog.dispose();
			this.dialog = null;

			// Just to be on the safe side, ask the currently active window
			// to do a layout/repaint
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
					Window window = keyboardFocusManager.getActiveWindow();
					if (window != null) {
						window.validate();
						window.repaint();
					}
				}
			});
		}
	}

	/**
	 * Default implementation is used. Override as necessary.
	 */

	protected void okActionPerformed() {
        this.destroyDialog();
	}

	/**
	 * Default implementation is used. Override as necessary.
	 */

	protected void cancelActionPerformed() {
		this.destroyDialog();
	}

	/**
	 * Elementary implementation for OK action.
	 *
	 */

	private class OkAction extends AbstractAction {
		
		public OkAction() {
			this.putValue(NAME, "OK");
			this.putValue(SMALL_ICON, getIcon("eu/elnovel/gaia/swing/ok.gif"));
			this.setEnabled(true);
		}

		public void actionPerformed(ActionEvent event) {
			okActionPerformed();
		}
	}

	/**
	 * @return Standard implementation for OK action.
	 */

	public Action createStandardOkAction() {
		return new OkAction();
	}

	/**
	 * Elementary implementation for cancel action.
	 *
	 */

	private class CancelAction extends AbstractAction {
		
		public CancelAction() {
			this.putValue(NAME, "Cancel");
			this.putValue(SMALL_ICON, getIcon("eu/elnovel/gaia/swing/cancel.gif"));
			this.setEnabled(true);
		}

		public void actionPerformed(ActionEvent event) {
			cancelActionPerformed();
		}
	}

	/**
	 * @return Standard implementation for cancel action.
	 */

	public Action createStandardCancelAction() {
		return new CancelAction();
	}
	
	
	

	
	/**
	 * Standard implementation for the text entry field.
	 *
	 */
	
	private class TextField extends JTextField {

		/**
		 * Overriden from the parent class.
		 * 
		 * @return          The minimal allowed size.
		 */
		
		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}
	}
	
	/**
	 * @return Standard implementation for the text entry field.
	 */
	
	public JTextField createTextField(){
		return this.new TextField();
	}
	
	/**
	 * @param columns        The number of columns of the field.
	 * @return Standard implementation for the text entry field.
	 */
	
	public JTextField createTextField(int columns){
		JTextField textField = createTextField();
		textField.setColumns(columns);
		return textField;
	}
	
	
	/**
	 * Standard implementation for the text entry area.
	 *
	 */
	
	private class TextArea extends JTextArea {

		/**
		 * Overriden from the parent class.
		 * 
		 * @return          The minimal allowed size.
		 */
		
		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}
	}
	
	/**
	 * @return Standard implementation for the text area.
	 */
	
	public JTextArea createTextArea(){
		JTextArea area = this.new TextArea();
		
		// basicly just set the default field font
        JTextField tf = new JTextField();
        area.setFont(tf.getFont());
		
		return area;
	}
	
	/**
	 * @param rows           The number of rows for the text area.
	 * @return Standard implementation for the text area.
	 */
	
	public JTextArea createTextArea(int rows){
		JTextArea textArea = createTextArea();
		textArea.setRows(rows);
		return textArea;
	}
	
	
	

	/**
	 * @param name
	 *            The name of the icon image relative to the class
	 *            {@link SimpleSwingForm}. May be defined with or without slash
	 *            at the start.
	 * @return The icon with the given name. Or <code>null</code> if the icon is
	 *         not found. It checks both with and without heading slash.
	 */

	public static Icon getIcon(String name) {
		URL resource = SimpleSwingForm.class.getResource(name);
		if (resource == null) {
			// try with/without the heading slash
			if (name.startsWith("/")) {
				name = name.substring(1);
			} else {
				name = "/" + name;
			}

			resource = SimpleSwingForm.class.getResource(name);
		}

		Icon icon = null;
		if (resource != null) {
			icon = new ImageIcon(resource);
		}

		return icon;
	}

	/**
	 * Inner private class to hadle the dialog actions.
	 *
	 */

	private class DialogListener extends WindowAdapter {
		
		private JDialog dialog;

		/**
		 * Constructor.
		 * 
		 * @param dialog
		 *            The dialog to which the listener is attached.
		 */
		
		public DialogListener(JDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowOpened(WindowEvent e) {
			dialog.getContentPane().validate();
			dialog.getContentPane().repaint();
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowGainedFocus(WindowEvent e) {
			dialog.getContentPane().validate();
			dialog.getContentPane().repaint();
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowClosing(WindowEvent e) {
			destroyDialog();
		}

	}

}
