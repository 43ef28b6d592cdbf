/*
 * Builds a SwingClientAction and fills its standard Action keys from properties or, keyed by the
 * id, from the resource bundle. The keys are name, icon, tooltip, accelerator and command. Values
 * are stored with putValue, so components bound to the action later read them from it.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.Resources;
import eu.elnovel.gaia.swing.client.SwingClientAction;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ActionBuilder extends SwingBuilder<Action> {

	@Override
	protected Action createObject() {
		return new SwingClientAction();
	}

	@Override
	protected void initId( String value ) {
		super.initId(value);

		// The id doubles as the default command unless the definition names one explicitly; for
		// example, id "save" gives command "save".
		if (getProperty("actionCommand")==null && getProperty("command")==null) initActionCommand(value);

		String name = getPropertyFromResourceBundle("name");
		if (name!=null) initName(name);

		String icon = getPropertyFromResourceBundle("icon");
		if (icon!=null) initIcon(icon);

		String toolTipText = getPropertyFromResourceBundle("toolTipText");
		if (toolTipText!=null) initToolTipText(toolTipText);

		String accelerator = getPropertyFromResourceBundle("accelerator");
		if (accelerator!=null) initAccelerator(accelerator);
	}

	protected void initName( String value ) {
		Action action = getObject();
		action.putValue(Action.NAME, value);

		// The command is filled only when none is set yet, so within initId the id-based command
		// set above wins over the name.
		String command = (String)action.getValue(Action.ACTION_COMMAND_KEY);
		if (command==null) action.putValue(Action.ACTION_COMMAND_KEY, value);
	}

	protected void initIcon( String value ) {
		Action action = getObject();
		Icon icon = Resources.getIcon(value);
		action.putValue(Action.SMALL_ICON, icon);
	}

	protected void initToolTipText( String value ) {
		Action action = getObject();
		action.putValue(Action.SHORT_DESCRIPTION, value);
	}

	protected void initCommand( String value ) {
		initActionCommand(value);
	}

	protected void initActionCommand( String value ) {
		Action action = getObject();
		action.putValue(Action.ACTION_COMMAND_KEY, value);
	}

	protected void initAccelerator( String value ) {
		// KeyStroke.getKeyStroke returns null for text it cannot parse, such as a misspelled
		// modifier, and the accelerator key is then stored as null.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(value);
		Action action = getObject();
		action.putValue(Action.ACCELERATOR_KEY, keyStroke);
	}
}
