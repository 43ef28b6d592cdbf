/*
 * Builds a JMenuItem and sets its keyboard accelerator from a KeyStroke string.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu item builder.
 */
public class MenuItemBuilder extends AbstractButtonBuilder<JMenuItem>
{
/**
 *	Create menu item.
 *	@return Always <code>new {@link JMenuItem}()</code>.
 */
	protected JMenuItem createObject() { return new JMenuItem(); }

/**
 *	Set accelerator (shortcut) to menu item.
 *	@param value
 *	Keyboard shortcut.
 */
	protected void initAccelerator( String value )
	{
		// A string such as "control S" parses to a keystroke, while an unparseable string gives
		// null and leaves the item without an accelerator.
		KeyStroke ks = KeyStroke.getKeyStroke( value );
		getObject().setAccelerator( ks );
	}
}
