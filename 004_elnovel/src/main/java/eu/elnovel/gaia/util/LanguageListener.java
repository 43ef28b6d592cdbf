/*
 * Told by Language when the language of the texts changes, so that texts read from the resource
 * bundles can be read again.
 */
package eu.elnovel.gaia.util;

public interface LanguageListener {

	public void languageChanged(Language source);

	} // interface LanguageListener
