/*
 * Builds a JRadioButtonMenuItem, reusing all menu item handling including the accelerator
 * attribute.
 */
package eu.elnovel.gaia.swing.builder;

import javax.swing.JRadioButtonMenuItem;

public class RadioButtonMenuItemBuilder extends MenuItemBuilder
{
	protected JRadioButtonMenuItem createObject() { return new JRadioButtonMenuItem(); }
}
