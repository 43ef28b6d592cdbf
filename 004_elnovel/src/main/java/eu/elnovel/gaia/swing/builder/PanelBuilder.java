package eu.elnovel.gaia.swing.builder;

import javax.swing.JPanel;

/**
 * Panel builder.
 */
public class PanelBuilder extends ContainerBuilder<JPanel>
{
/**
 *	Create panel.
 *	@return Always <code>new {@link JPanel}()</code>.
 */
	protected JPanel createObject() { return new JPanel(); }
}
