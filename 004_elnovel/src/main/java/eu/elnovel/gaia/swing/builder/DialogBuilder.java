/*
 * Builds a JDialog, taking its title from the resource bundle once the id is set. A JMenuBar child
 * becomes the dialog's menu bar, and all other children go to the inherited window builder logic.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

/**
 * Dialog builder.
 */
public class DialogBuilder extends AbstractWindowBuilder<JDialog>
{
/**
 *	Create dialog.
 *	@return Always <code>new {@link JDialog}()</code>.
 */
	protected JDialog createObject() { return new JDialog(); }

/**
 *	Init dialog id and title (from resource bundle if present).
 *	@param value
 *	Dialog id.
 */
	protected void initId(String value)
	{
		super.initId( value );
		// The title is looked up only after the inherited id handling, and a null result leaves
		// the title as it is.
		String title = getPropertyFromResourceBundle( "title" );
		if ( title != null )
			initTitle( title );
	}

/**
 *	Init dialog title.
 *	@param value
 *	Title of dialog.
 */
	protected void initTitle( String value ) { getObject().setTitle( value ); }

/**
 *	In case of child object, which is menu bar, set it as dialog's menu bar, else use parent behavior.
 *	@param builder
 *	Child builder.
 */
	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		Object otherObject = builder.getObject();
		if ( otherObject instanceof JMenuBar )
			getObject().setJMenuBar( (JMenuBar)otherObject );
		else
			super.addSwingChild( builder );
	}
}
