/*
 * Builds a JSeparator whose orientation attribute is resolved as a constant through parseConstant
 * against JSeparator and then unboxed to an int.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JSeparator;

public class SeparatorBuilder extends ComponentBuilder<JSeparator>
{
/**
 *	Create separator.
 *	@return Always <code>new {@link JSeparator}()</code>.
 */
	protected JSeparator createObject() { return new JSeparator(); }

	protected void initOrientation( String value )
	{
		int i = (Integer) parseConstant( value, JSeparator.class );
		getObject().setOrientation( i );
	}
}
