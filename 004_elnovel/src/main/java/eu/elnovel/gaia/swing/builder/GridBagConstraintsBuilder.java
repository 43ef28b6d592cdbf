/*
 * Fills a GridBagConstraints object from string attributes: grid positions and sizes as integers,
 * weights as doubles, anchor and fill as constants resolved against GridBagConstraints, and insets
 * as a list of four numbers.
 */
package eu.elnovel.gaia.swing.builder;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.StringTokenizer;

public class GridBagConstraintsBuilder extends LayoutConstraintsBuilder<GridBagConstraints>
{
/**
 *	Create grid bag constrains.
 *	@return Always <code>new {@link GridBagConstraints}()</code>.
 */
	protected GridBagConstraints createObject()
	{
		return new GridBagConstraints();
	}

	protected void initGridX( String value ) { getObject().gridx = parseInt( value ); }
	protected void initGridY( String value ) { getObject().gridy = parseInt( value ); }
	protected void initGridWidth( String value ) { getObject().gridwidth = parseInt( value ); }
	protected void initGridHeight( String value ) { getObject().gridheight = parseInt( value ); }
	/**
	 * The Integer from parseConstant is unboxed into an int field, so a null result would throw
	 * NullPointerException.
	 */
	protected void initAnchor( String value ) { getObject().anchor = (Integer) parseConstant( value, GridBagConstraints.class ); }
	protected void initFill( String value ) { getObject().fill = (Integer) parseConstant( value, GridBagConstraints.class ); }
	protected void initWeightX( String value ) { getObject().weightx = parseDouble( value ); }
	protected void initWeightY( String value ) { getObject().weighty = parseDouble( value ); }

	protected void initInsets(String value)
	{
		// Spaces and commas both separate values and are skipped, so "2, 4, 2, 4" yields top 2,
		// left 4, bottom 2 and right 4, in that order.
		StringTokenizer stk = new StringTokenizer( value, " ," );
		int top = parseInt( stk );
		int left = parseInt( stk );
		int bottom = parseInt( stk );
		int right = parseInt( stk );
		getObject().insets = new Insets( top, left, bottom, right );
	}
}
