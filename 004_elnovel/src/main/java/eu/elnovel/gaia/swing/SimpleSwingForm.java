/*
 * Lays out a labeled form on a two-column GridBagLayout, with labels in column 0 and editors in
 * column 1, and can show that form in a modal dialog with a row of buttons. One shared
 * GridBagConstraints acts as a cursor: each add call reshapes it and then adds a component, and
 * addLabeledComponent moves it down by the component's height. The showDialog overloads create a
 * JDialog, turn any Actions into buttons, and go through buildDialog, which records the dialog so
 * the standard OK and Cancel actions can close it later through destroyDialog.
 */
package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.border.BevelBorder;

public class SimpleSwingForm extends JPanel {
	
	/**
	 * Set by buildDialog and cleared by destroyDialog, so only the most recently shown dialog is
	 * tracked; it stays null until a dialog is shown.
	 */
	private JDialog dialog;
	/**
	 * Shared layout cursor: its gridx and gridy give the next cell, and every add method changes
	 * it in place, so the order of calls sets the layout.
	 */
	private GridBagConstraints constraints;
	private Insets insets;

	public SimpleSwingForm() {
		super();
		setLayout(new GridBagLayout());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		insets = new Insets(3, 3, 3, 3);
		constraints.insets = insets;
		} // SimpleSwingForm(.)

	/**
	 * Returns the live object, not a copy, so a caller can move the cursor or change weights
	 * before the next add.
	 */
	public GridBagConstraints getConstraints() { return constraints; }

	public JLabel addLabeledComponent(String label, JComponent component) {
		return addLabeledComponent(label, component, 1, 1);
		} // addLabeledComponent(.)

	/**
	 * Labels always go in column 0 and the component starts in column 1. With a null label only
	 * the component is added, but the row still advances by height; for example, height 2 at row 3
	 * leaves the next row at 5.
	 */
	public JLabel addLabeledComponent(String label, JComponent component, int width, int height) {
		JLabel labelComponent = null;

		if (label != null) {

			// Label
			constraints.gridx = 0;
			labelComponent = addLabel(label + ": ");
			}

		// Component
		constraints.gridx = 1;
		addComponent(component, width, height);
		constraints.gridy += height; // Next row.
		return labelComponent;
		} // addLabeledComponent(.)

	public JLabel addLabel(String label) {
		JLabel labelComponent = new JLabel(label);
		customizeLabelConstraints(constraints, labelComponent);
		add(labelComponent, constraints);
		return labelComponent;
		} // addLabel(.)

	/**
	 * Labels take no extra space (weights 0, fill NONE), so column 1 gets all spare width.
	 */
	protected void customizeLabelConstraints(GridBagConstraints gbc, JLabel label) {
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		} // customizeLabelConstraints(.)

	public void addComponent(JComponent component) {
		addComponent(component, 1, 1);
		} // addComponent(.)

	/**
	 * The customize hook resets gridwidth and gridheight to 1, so the requested span must be set
	 * after it, as done here.
	 */
	public void addComponent(JComponent component, int width, int height) {
		customizeComponentConstraints(constraints, component);
		constraints.gridwidth = width;
		constraints.gridheight = height;
		add(component, constraints);
		} // addComponent(.)

	protected void customizeComponentConstraints(GridBagConstraints gbc, JComponent component) {
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		// JDateField editors keep their preferred size and are never stretched.
		if (component instanceof JDateField) {
			gbc.fill = GridBagConstraints.NONE;
			}
		else if (component instanceof JTextField) {
			int columns = ((JTextField) component).getColumns();
			// A text field given a column count keeps its preferred width; one with 0 columns
			// stretches to fill its cell.
			if (columns > 0) gbc.fill = GridBagConstraints.NONE;
			else gbc.fill = GridBagConstraints.BOTH;
			}
		else {
			gbc.fill = GridBagConstraints.BOTH;
			}

		// weightx 1 lets the editor column take horizontal slack; weighty 0 keeps rows at their
		// natural height.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		} // customizeComponentConstraints(.)

	/**
	 * Adds an empty label with weighty 1 so it takes the leftover vertical space and pushes the
	 * rows above it to the top. If the cursor is in column 1, as it is after addLabeledComponent,
	 * it first moves to column 0 of the next row. The filler keeps whatever gridwidth, gridheight
	 * and fill the last add left behind.
	 */
	public void addFiller() {
		if (constraints.gridx > 0) {
			constraints.gridx = 0;
			constraints.gridy++;
			}
		constraints.weightx = 0.0;
		constraints.weighty = 1.0;
		add(new JLabel(" "), constraints);
		} // addFiller()

	/**
	 * Each overload builds a new dialog with no owner, a JFrame owner or a JDialog owner. Because
	 * the dialog is modal, the call does not return until the dialog is hidden.
	 */
	public void showDialog(String title, Action... actions) {
		JDialog dialog = new JDialog();
		buildDialog(dialog, title, actions);
		} // showDialog(.)

	public void showDialog(JFrame owner, String title, Action... actions) {
		JDialog dialog = new JDialog(owner);
		buildDialog(dialog, title, actions);
		} // showDialog(.)

	public void showDialog(JDialog owner, String title, Action... actions) {
		JDialog dialog = new JDialog(owner);
		buildDialog(dialog, title, actions);
		} // showDialog(.)

	public void showDialog(String title, JButton... buttons) {
		JDialog dialog = new JDialog();
		buildDialog(dialog, title, buttons);
		} // showDialog(.)

	public void showDialog(JDialog owner, String title, JButton... buttons) {
		JDialog dialog = new JDialog(owner);
		buildDialog(dialog, title, buttons);
		} // showDialog(.)

	public void showDialog(JFrame owner, String title, JButton... buttons) {
		JDialog dialog = new JDialog(owner);
		buildDialog(dialog, title, buttons);
		} // showDialog(.)

	/**
	 * Wraps each Action in a JButton in array order, so buttons appear in the order given.
	 */
	private void buildDialog(JDialog dialog, String title, Action... actions) {
		int count = actions.length;
		JButton[] buttons = new JButton[count];
		for (int i = 0; i < count; i++) {
			Action action = actions[i];
			JButton button = new JButton(action);
			buttons[i] = button;
			} // for(i)
		buildDialog(dialog, title, buttons);
		} // buildDialog(.)

	/**
	 * Puts this form in the CENTER of a BorderLayout wrapper, with the buttons in a FlowLayout
	 * panel to the SOUTH. Calling this again moves the form into the new wrapper.
	 */
	private void buildDialog(JDialog dialog, String title, JButton... buttons) {
		setBorder(new BevelBorder(BevelBorder.RAISED));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(this, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		for (JButton button:buttons) {
			buttonPanel.add(button);
			}
		panel.add(buttonPanel, BorderLayout.SOUTH);
		// The dialog must be recorded before setVisible, because a modal setVisible blocks, and
		// destroyDialog, called from button handlers during that wait, needs this reference.
		this.dialog = dialog; // Store dialog's reference.
		dialog.setModal(true);
		dialog.setTitle(title);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(getRootPane());
		dialog.setVisible(true);
		if (this.dialog == dialog) destroyDialog();
		} // buildDialog(.)

	/**
	 * Calling it when no dialog is open, or calling it twice, does nothing because of the null
	 * check.
	 */
	public void destroyDialog() {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
			dialog = null;
			}
		} // destroyDialog()

	/**
	 * Hook for subclasses, for example to read or check field values before the dialog closes; the
	 * default only closes the dialog.
	 */
	protected void okActionPerformed() {
		destroyDialog();
		} // okActionPerformed()

	protected void cancelActionPerformed() {
		destroyDialog();
		} // cancelActionPerformed()

	public Action createStandardOkAction() {
		return new OkAction();
		} // createStandardOkAction()

	public Action createStandardCancelAction() {
		return new CancelAction();
		} // createStandardCancelAction()

	private class OkAction extends AbstractAction {

		public OkAction() {
			putValue(Action.NAME, "OK");
			// If the image is not found, getIcon returns null and the button shows only its text.
			putValue(Action.SMALL_ICON, getIcon("eu/elnovel/gaia/swing/ok.gif"));
			setEnabled(true);
			} // OkAction(.)

		public void actionPerformed(ActionEvent event) { okActionPerformed(); }
		} // OkAction

	private class CancelAction extends AbstractAction {

		public CancelAction() {
			putValue(Action.NAME, "Cancel");
			putValue(Action.SMALL_ICON, getIcon("eu/elnovel/gaia/swing/cancel.gif"));
			setEnabled(true);
			} // CancelAction()

		public void actionPerformed(ActionEvent event) { cancelActionPerformed(); }
		} // CancelAction

	public JTextField createTextField() {
		return new TextField();
		} // createTextField()

	public JTextField createTextField(int columns) {
		JTextField textField = createTextField();
		textField.setColumns(columns);
		return textField;
		} // createTextField(.)

	/**
	 * Copies the font from a new JTextField so text areas match the text fields on the same form.
	 */
	public JTextArea createTextArea() {
		JTextArea area = new TextArea();
		JTextField tf = new JTextField(); // Just to reflect Font.
		area.setFont(tf.getFont());
		return area;
		} // createTextArea()

	public JTextArea createTextArea(int rows) {
		JTextArea textArea = createTextArea();
		textArea.setRows(rows);
		return textArea;
		} // createTextArea(.)

	private class TextField extends JTextField {

		/**
		 * Reporting the preferred size as the minimum keeps GridBagLayout from collapsing the
		 * field when the container is smaller than its preferred size.
		 */
		public Dimension getMinimumSize() { return getPreferredSize(); }
		} // TextField

	private class TextArea extends JTextArea {

		public Dimension getMinimumSize() { return getPreferredSize(); }
		} // TextArea

	/**
	 * The first lookup uses the name as given: without a leading slash Class.getResource resolves
	 * it relative to this class's package, and with one it resolves from the classpath root. If
	 * that fails, the slash is toggled and the lookup runs once more. For example,
	 * "eu/elnovel/gaia/swing/ok.gif" is found on the retry as "/eu/elnovel/gaia/swing/ok.gif".
	 * Returns null if neither lookup finds the resource.
	 */
	public static Icon getIcon(String name) {
		ImageIcon icon;
		URL resource = SimpleSwingForm.class.getResource(name);
		if (resource == null) {
			// Retry with the leading slash toggled:
			if (name.startsWith("/")) name = name.substring(1);
			else name = "/" + name;
			resource = SimpleSwingForm.class.getResource(name);
			}

		if (resource == null) {
			icon = null;
			}
		else {
			icon = new ImageIcon(resource);
			}

		return icon;
		} // getIcon(.)

	} // class SimpleSwingForm
