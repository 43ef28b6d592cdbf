/*
 * Typed getters and setters over the standard Action property keys (name, small icon, tooltip,
 * command, accelerator), so subclasses can be configured without calling putValue directly.
 */
package eu.elnovel.gaia.swing;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class SwingAction extends AbstractAction {

	public String getName() {
		return (String) getValue(NAME);
		} // getName()

	public void setName(String name) {
		putValue(NAME, name);
		} // setName(.)

	/**
	 * The getters cast whatever is stored under the key, so a value of another type put there
	 * through putValue causes a ClassCastException.
	 */
	public Icon getIcon() {
		return (Icon) getValue(SMALL_ICON);
		} // getIcon()

	public void setIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
		}

	/**
	 * The icon comes from Resources.getIcon and is stored as returned.
	 */
	public void setIcon(String name) {
		Icon icon = Resources.getIcon(name);
		putValue(SMALL_ICON, icon);
		} // setIcon(.)

	public String getToolTipText() {
		return (String) getValue(SHORT_DESCRIPTION);
		} // getToolTipText()

	public void setToolTipText(String toolTipText) {
		putValue(SHORT_DESCRIPTION, toolTipText);
		} // setToolTipText(.)

	public String getActionCommand() {
		return (String) getValue(ACTION_COMMAND_KEY);
		} // getActionCommand()

	public void setActionCommand(String actionCommand) {
		putValue(ACTION_COMMAND_KEY, actionCommand);
		} // setActionCommand(.)

	public KeyStroke getAccelerator() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
		} // getAccelerator()

	public void setAccelerator(KeyStroke accelerator) {
		putValue(ACCELERATOR_KEY, accelerator);
		} // setAccelerator(.)

	/**
	 * KeyStroke.getKeyStroke returns null for text it cannot parse, such as "control S" written
	 * wrongly, so a bad string clears the accelerator instead of failing.
	 */
	public void setAccelerator(String accelerator) {
		KeyStroke ks = KeyStroke.getKeyStroke(accelerator);
		putValue(ACCELERATOR_KEY, ks);
		} // setAccelerator(.)

	} // class SwingAction
