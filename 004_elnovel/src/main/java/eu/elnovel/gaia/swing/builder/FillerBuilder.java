package eu.elnovel.gaia.swing.builder;

import javax.swing.JLabel;

/**
 * Filler builder, usually used for vertical or horizontal filling.
 */
public class FillerBuilder extends ComponentBuilder<JLabel>
{
/**
 *	Create filler (filler is label with empty text).
 *	@return Always <code>new {@link Filler}()</code>.
 */
	protected JLabel createObject() { return new Filler(); }

/** Filler class. */
	private class Filler extends JLabel
	{
	/** Create filler and set text. */
		public Filler()
		{
		/* create object and set empty text */
			super( "" );
		/* disable focus navigation */
			setFocusable( false );
		}
	}
}
