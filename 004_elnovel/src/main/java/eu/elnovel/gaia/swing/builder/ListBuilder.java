/*
 * Builds a JList whose model comes from a nested list model builder or a named class, and whose
 * renderer is either a named class or a ListBoundRenderer installed by an item binding. Binding
 * pushes a collection, array or single object into the list's DefaultListModel and remembers it.
 * Reading the binding back returns that remembered object, not anything read from the list.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * List builder.
 */
public class ListBuilder extends ComponentBuilder<JList>
{
/**
 *	Item binding (property name) used by {@link #listRenderer}; when set, the list is bindable.
 */
	private String itemBinding;
/** List bound renderer used when binding is set. */
	private ListBoundRenderer listRenderer;
/** Last data object bound to the list. */
	private Object boundObject;

/**
 *	Create list.
 *	@return Always <code>new {@link JList}()</code>.
 */
	protected JList createObject()
	{
		return new JList<>();
	}

	protected void addSwingChild( ObjectBuilder<?> builder )
	{
		// The check is on the builder type, not on the built object, so only a ListModelBuilder
		// child sets the model.
		if ( builder instanceof ListModelBuilder )
		{
			@SuppressWarnings( "unchecked" )
			ListModel model = ((ListModelBuilder)builder).getObject();
			getObject().setModel( model );
		}
		else
			super.addSwingChild( builder );
	}

	protected void initItemBinding( String value )
	{
		// Setting itemBinding also makes isBindable return true, and a cellRenderer or renderer
		// attribute applied afterwards replaces this bound renderer on the list.
		itemBinding = value;
		listRenderer = new ListBoundRenderer();
		listRenderer.setBinding( value );
		getObject().setCellRenderer( listRenderer );
	}

	protected void initSelectionBackground( String value )
	{
		Color color = parseColor( value );
		getObject().setSelectionBackground( color );
	}

	protected void initSelectionForeground( String value )
	{
		Color color = parseColor( value );
		getObject().setSelectionForeground( color );
	}

	protected void initVisibleRowCount( String value )
	{
		int i = parseInt( value );
		getObject().setVisibleRowCount( i );
	}

	protected void initRenderer( String value ) { initCellRenderer( value ); }

	protected void initCellRenderer( String value )
	{
		@SuppressWarnings( "unchecked" )
			ListCellRenderer renderer = (ListCellRenderer)parseInstance( value, ListCellRenderer.class );
		getObject().setCellRenderer( renderer );
	}

	protected void initModel( String value )
	{
		@SuppressWarnings( "unchecked" )
			ListModel model = (ListModel)parseInstance( value, ListModel.class );
		getObject().setModel( model );
	}

	protected boolean isBindable()
	{
		if ( itemBinding != null )
			return true;
		return super.isBindable();
	}

	protected void setBoundValueToComponent( final Object data, String fullBinding )
	{
		// The object is stored before the model check, so the remembered object is updated even
		// when the exception below is thrown.
		boundObject = data;
		if ( (getObject().getModel() instanceof DefaultListModel) == false )
			throw new RuntimeException
					( "Cannot bind data to " + getObject().getModel().getClass().getName() + " instance, must be javax.swing.DefaultListModel" );
		DefaultListModel model = (DefaultListModel)getObject().getModel();
		model.clear();
		// Null adds nothing and a Collection adds its items in iteration order. An array of 3
		// values, primitive or not, adds 3 elements through reflection, and anything else is added
		// as one element.
		if ( data != null )
		{
			if ( data instanceof Collection )
			{
				for ( Object object : (Collection<?>)data )
					model.addElement( object );
			}
			else if ( data.getClass().isArray() )
			{
				int size =  Array.getLength( data );
				for ( int i = 0; i < size; i++ )
				{
					Object object = Array.get( data, i );
					model.addElement( object );
				}
			}
			else
				model.addElement( data );
		}
	}

	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding )
		{ return boundObject; }
}
