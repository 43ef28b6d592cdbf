/*
 * Builds a JFrame the same way the dialog builder builds a dialog: the id triggers a title lookup
 * in the resource bundle, and a JMenuBar child becomes the frame's menu bar instead of an ordinary
 * child.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class FrameBuilder extends AbstractWindowBuilder<JFrame>
{
/**
 *	Create frame.
 *	@return Always <code>new {@link JFrame}()</code>.
 */
	protected JFrame createObject() { return new JFrame(); }

/**
 *	Init frame id and title (from resource bundle if present).
 *	@param value
 *	Frame id.
 */
	protected void initId( String value )
	{
		super.initId( value );
		String title = getPropertyFromResourceBundle( "title" );
		if ( title != null )
			initTitle( title );
	}

/**
 *	Init frame title.
 *	@param value
 *	Title of frame.
 */
	protected void initTitle( String value ) { getObject().setTitle( value ); }

/**
 *	In case of child object, which is menu bar, set it as frame's menu bar, else use parent behavior.
 *	@param builder
 *	Child builder.
 */
	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		Object otherObject = builder.getObject();
		// A menu bar goes to setJMenuBar rather than to the generic child handling, and any other
		// object, component or not, falls through to the superclass.
		if ( otherObject instanceof JMenuBar )
			getObject().setJMenuBar( (JMenuBar)otherObject );
		else
			super.addSwingChild( builder );
	}
}
