/*
 * Builds an empty JMenuBar whose menus are added through the inherited container handling.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JMenuBar;

public class MenuBarBuilder extends ContainerBuilder<JMenuBar>
{
	protected JMenuBar createObject() { return new JMenuBar(); }
}
