/*
 * Builds a JSplitPane that places its first component child on the left, or on top when vertical,
 * and each later one on the right. Divider and weight attributes are parsed from strings.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane builder.
 */
public class SplitPaneBuilder extends ContainerBuilder<JSplitPane>
{
/** There are already first component set or not. */
	private boolean firstComponentAlreadySet;

/**
 *	Create split pane.
 *	@return Always <code>new {@link JSplitPane}()</code>.
 */
	protected JSplitPane createObject() { return new JSplitPane(); }

	protected void initDividerLocation( String value )
	{
		// A value without a dot is a pixel position, so "200" calls setDividerLocation(int). A
		// value with a dot such as "0.3" calls setDividerLocation(double), which Swing treats as a
		// proportion from 0 to 1.
		if ( value.indexOf( '.' ) < 0 )
		{
			int location = parseInt( value );
			getObject().setDividerLocation( location );
		}
		else
		{
			double location = parseDouble( value );
			getObject().setDividerLocation( location );
		}
	}

	protected void initDividerSize( String value )
	{
		int size = parseInt( value );
		getObject().setDividerSize( size );
	}

	protected void initOneTouchExpandable( String value )
	{
		boolean oneTouchExpandable = parseBoolean( value );
		getObject().setOneTouchExpandable( oneTouchExpandable );
	}

	protected void initOrientation( String value )
	{
		int orientation = (Integer) parseConstant( value, JSplitPane.class );
		getObject().setOrientation( orientation );
	}

	protected void initResizeWeight( String value )
	{
		double resizeWeight = parseDouble( value );
		getObject().setResizeWeight( resizeWeight );
	}

	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		Object object = builder.getObject();
		if ( object instanceof Component )
		{
			if ( firstComponentAlreadySet == false )
			{
				getObject().setLeftComponent( (Component)object );
				firstComponentAlreadySet = true;
			}
			else
				getObject().setRightComponent( (Component)object );
		}
		else
			super.addSwingChild( builder );
	}
}
