/*
 * Builds a JPasswordField that binds like a text field but returns its content through
 * Application.encryptPassword, so bound data never receives the plain typed text.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.app.Application;

import java.util.Set;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Password field builder.
 */
public class PasswordFieldBuilder extends TextFieldBuilder
{
/**
 *	Create password field.
 *	@return Always <code>new {@link JPasswordField}()</code>.
 */
	protected JTextField createObject() { return new JPasswordField(); }

/**
 *	Set password value.
 *	@param data
 *	Data to set (its string form is used, <code>null</code> means empty text).
 */
	protected void setBoundValueToComponent( final Object data, String fullBinding )
		{ getObject().setText( data == null ? "" : data.toString() ); }

/**
 *	Get component's password content.
 *	@return Encrypted content of password field, or <code>null</code> if it is empty.
 */
	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding )
	{
		String text = getObject().getText();
		// Empty or null text is returned as null rather than as an encrypted empty string.
		// Whatever setBoundValueToComponent wrote in is shown as given.
		if ( text != null && text.length() > 0 )
			text = Application.encryptPassword( text );
		else
			text = null;
		return text;
	}
}
