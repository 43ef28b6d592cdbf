package eu.elnovel.gaia.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 *         This component can be used to indicate the section label in a form.
 *         The text can be defined by providing a title component. In the
 *         simplest case it is a text label. The subclasses may override the
 *         following methods:
 *         <ul>
 *         <li>{@link #createTitleComponent(String)}</li>
 *         <li>{@link #createSeparator()}</li>
 *         </ul>
 *         By default the component produces the label with bold font and one
 *         point larger than default. The separator by default is just an
 *         undecorated horizontal line.
 * 
 */
public class JSection extends JPanel {

	private Component titleComponent;
	private Component separator;

	/**
	 * Default constructor.
	 */
	public JSection() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param text
	 *            The section title text.
	 */
	public JSection(String text) {
		super();

		this.titleComponent = this.createTitleComponent(text);

		init();
	}

	/**
	 * Constructor.
	 * 
	 * @param component
	 *            The component to be used for the title label.
	 */
	public JSection(Component component) {
		super();

		this.titleComponent = component;

		init();
	}

	/**
	 * Creates internal structure.
	 */
	private void init() {
		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		// add the title and separator components
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		add(this.getTitleComponent(), gbc);

		separator = this.createSeparator();

		gbc.gridx = 1;
		gbc.weightx = 1.0d;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 0, 0);
		add(separator, gbc);
	}

	/**
	 * Sets the title text.
	 * 
	 * @param title
	 *            The new title text.
	 */
	public void setText(String title) {
		if (this.titleComponent instanceof JLabel) {
			JLabel label = (JLabel) this.titleComponent;

			label.setText(title);

			this.invalidate();
			this.validate();
			this.repaint();
		} else {
			this.removeAll();
			this.titleComponent = this.createTitleComponent(title);
			this.init();
		}
	}

	/**
	 * @return The title component.
	 */
	public final Component getTitleComponent() {
		return this.titleComponent;
	}

	/**
	 * @return The separator component.
	 */
	public final Component getSeparator() {
		return this.separator;
	}

	/**
	 * Creates the component to be used to show the section title; override to
	 * change the format.
	 */
	protected Component createTitleComponent(String text) {
		JLabel label = new JLabel(text);

		Font font = label.getFont();
		font = new Font(font.getName(), Font.BOLD, font.getSize() + 1);
		label.setFont(font);

		return label;
	}
	
	/**
	 * Creates the horizontal separator line; override to
	 * suit the particular needs.
	 */
	protected Component createSeparator(){
		return new JSeparator();
	}
	
}
