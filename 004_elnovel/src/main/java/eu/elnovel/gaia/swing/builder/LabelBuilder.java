/*
 * Builds a JLabel whose text and icon come either from the resource bundle under the id or from
 * explicit attributes. The label binds data as its displayed text.
 */
package eu.elnovel.gaia.swing.builder;

import java.util.Set;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label builder.
 */
public class LabelBuilder extends ComponentBuilder<JLabel>
{
/**
 *	Create label.
 *	@return Always <code>new {@link JLabel}()</code>.
 */
	protected JLabel createObject() { return new JLabel(); }

	protected void initId( String value )
	{
		super.initId( value );
		// The text is applied before the icon, and each one is applied only when the bundle
		// supplies a non-null value.
		String text = getPropertyFromResourceBundle( "text" );
		if ( text != null )
			initText( text );
		String icon = getPropertyFromResourceBundle( "icon" );
		if ( icon != null )
			initIcon( icon );
	}

	protected void initText( String value )
	{
		if ( value == null )
			value = "";
		getObject().setText( value );
	}

	protected void initIcon( String value )
	{
		Icon icon = parseIcon( value );
		getObject().setIcon( icon );
	}

	protected void initIconTextGap( String value )
	{
		int iValue = parseInt( value );
		getObject().setIconTextGap( iValue );
	}

/**
 *	Label-for target is not supported; the value is ignored.
 *	@param value
 *	Not regarded.
 */
	protected void setLabelFor( String value ) {}

	protected void initHorizontalAlignment( String value )
	{
		// parseConstant resolves the value against SwingConstants, and intValue throws
		// NullPointerException if it returns null.
		Integer iValue = (Integer) parseConstant( value, SwingConstants.class );
		getObject().setHorizontalAlignment( iValue.intValue() );
	}

	protected void initVerticalAlignment( String value )
	{
		Integer iValue = (Integer) parseConstant( value, SwingConstants.class );
		getObject().setVerticalAlignment( iValue.intValue() );
	}

	protected void setBoundValueToComponent( final Object data, String fullBinding )
		{ getObject().setText( data == null ? "" : data.toString() ); }

	/**
	 * Returns the label's current text, so a bound non-String value comes back in its toString
	 * form and null comes back as an empty string.
	 */
	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding )
		{ return getObject().getText(); }
}
