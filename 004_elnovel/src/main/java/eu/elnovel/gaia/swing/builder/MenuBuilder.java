/*
 * Builds a JMenu that accepts child components directly and turns separator children into the
 * menu's own separator.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JSeparator;

public class MenuBuilder extends MenuItemBuilder
{
/**
 *	Create menu.
 *	@return Always <code>new {@link JMenu}()</code>.
 */
	protected JMenu createObject() { return new JMenu(); }

/**
 *	In case of child object, which is separator, use adding separator (<code>addSeparator()</code>)
 * functionality, in case of other component use it's adding (<code>add(Component)</code>)
 * functionality, else use parent behavior.
 *	@param builder
 *	Child builder.
 */
	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		Object object = builder.getObject();
		// Tested before Component because JSeparator is itself a Component. The built separator
		// object is not added; addSeparator creates a fresh one. The cast is needed because
		// getObject is typed as JMenuItem.
		if ( object instanceof JSeparator )
			((JMenu)getObject()).addSeparator();
		else
		if ( object instanceof Component )
			getObject().add( (Component)object );
		else
			super.addSwingChild( builder );
	}
}
