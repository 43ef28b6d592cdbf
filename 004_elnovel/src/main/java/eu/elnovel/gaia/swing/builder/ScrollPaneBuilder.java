/*
 * Builds a JScrollPane around a single child component. A JZebraTable child gets the table's own
 * scroll pane instead, and the getObject override redirects every later use of the builder's
 * object to that pane.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane builder.
 */
public class ScrollPaneBuilder extends ContainerBuilder<JScrollPane>
{
/** Use to store scroll pane if component is <code>JZebraTable</code>. */
	private JScrollPane scrollPane;

/**
 *	Create scroll pane.
 *	@return Always <code>new {@link JScrollPane}()</code>.
 */
	protected JScrollPane createObject() { return new JScrollPane(); }

	/**
	 * Returns the pane created in createObject until a zebra table child has been added.
	 */
	public JScrollPane getObject() { return scrollPane != null ? scrollPane : super.getObject(); }

	protected void initHorizontalScrollBarPolicy( String value )
	{
		int policy = (Integer) parseConstant( value, JScrollPane.class );
		getObject().setHorizontalScrollBarPolicy( policy );
	}

	protected void initVerticalScrollBarPolicy( String value )
	{
		int policy = (Integer) parseConstant( value, JScrollPane.class );
		getObject().setVerticalScrollBarPolicy( policy );
	}

	protected void initWheelScrollingEnabled( String value )
	{
		boolean wheelScrollingEnabled = parseBoolean( value );
		getObject().setWheelScrollingEnabled( wheelScrollingEnabled );
	}

	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		Object object = builder.getObject();
		if ( object instanceof JZebraTable )
		{
			JZebraTable table = (JZebraTable)object;
			scrollPane = JZebraTable.createScrollPane( table );
			// This runs only after scrollPane is assigned, so any getObject call it makes reaches
			// the table's pane rather than the discarded one.
			initObjectProperties();
		}
		else
		if ( object instanceof Component )
			getObject().setViewportView( (Component)object );
		else
			super.addSwingChild( builder );
	}
}
