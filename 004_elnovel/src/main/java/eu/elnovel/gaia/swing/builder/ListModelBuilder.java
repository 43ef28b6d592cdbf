/*
 * Chooses the list model to build: the class named by the id property if it resolves to a
 * ListModel, otherwise a default model that matches the parent's component.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.Reflection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List model builder.
 * For <code>JList</code> build <code>DefaultListModel</code>, otherwise build
 * <code>DefaultComboBoxModel</code>.
 */
public class ListModelBuilder extends SwingBuilder<ListModel>
{
/**
 *	By <code>id</code> attribute recognized class and on that base create and return list model.
 *	@return Create and return list model.
 */
	protected ListModel createObject()
	{
		String className = getProperty( "id" );
		// Any failure to resolve or instantiate the class is swallowed, and the default model is
		// used instead.
		try
		{
			Class<?> clazz = Reflection.getClass( className );
			if ( ListModel.class.isAssignableFrom( clazz ) )
				return (ListModel) Reflection.createInstance( clazz );
		}
		catch ( Exception e ) { }
		// This needs a SwingBuilder parent whose object already exists; a JList parent gets a
		// DefaultListModel and any other parent a DefaultComboBoxModel.
		SwingBuilder<?> parent = (SwingBuilder<?>)getParent();
		Object parentComponent = parent.getObject();
		if ( parentComponent instanceof JList )
			return new DefaultListModel<>();
		return new DefaultComboBoxModel<>();
	}
}
