/*
 * Renders list cells in three steps: it replaces each item with a property value read through a
 * Miner for the configured binding, swaps enum values for localized text when a translation
 * exists, then delegates to DefaultListCellRenderer. With no binding the item itself is shown.
 * Setting the binding also replaces the Miner, so the binding constructor and setBinding leave the
 * renderer in the same state.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.Language;
import eu.elnovel.gaia.util.Miner;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Bound list renderer. Use bound value (response to data binding) for label display.
 */
public class ListBoundRenderer extends DefaultListCellRenderer
{
/**
 *	Property binding (property name).
 *	@serial
 */
	private String binding;
/** Miner for bound property retrieve. */
	private Miner miner;

/** Empty constructor - need to be extended with binding. */
	public ListBoundRenderer() { super(); }

/**
 *	Create bound renderer.
 *	@param binding
 *	Property binding (property name).
 */
	public ListBoundRenderer( String binding )
	{
		super();
		setBinding( binding );
	}

/**
 *	Get property binding (property name).
 *	@return Property binding (property name).
 */
	public String getBinding() { return binding; }

/**
 *	Set property binding (property name).
 *	@param binding
 *	Property binding (property name).
 */
	public void setBinding( String binding )
	{
	/* set binding */
		this.binding = binding;
	/* create new miner */
		miner = new Miner();
	}

/**
 *	Get list cell renderer component using parent behavior.
 *	In case of null {@link #binding} use parent behavior with object (value) as label display,
 * else use parent behavior with bound value as label display. Enum values are localized when
 * a localized text is available.
 *	@param list
 *	List which renderer is request for.
 *	@param value
 *	Value for which renderer is request for.
 *	@param index
 *	Call index for which index the request is for.
 *	@param isSelected
 *	True if this value is selected.
 *	@param cellHasFocus
 *	True if this cell has a focus.
 */
	public Component getListCellRendererComponent
			(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		String binding = getBinding();
		// With a null binding the miner is never consulted, so the no-argument constructor renders
		// raw items until setBinding is called.
		if ( binding != null )
			value = miner.getValue( binding, value );
		if ( value instanceof Enum)
		{
			String className = value.getClass().getName();
			// The lookup key is the enum's runtime class name plus its constant name, and for a
			// constant with its own body the runtime class is an anonymous subclass with a
			// different name.
			String localizedValue = Language.getInstance().getText( className, ((Enum)value).name() );
			if ( localizedValue != null )
				value = localizedValue;
		}
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
