/*
 * Texts of the user interface, read from resource bundles in the current language. A text is named
 * by the bundle it stands in and its key; a missing bundle or key gives the default value (null
 * unless one is passed). A bundle can also be named by an object: then the bundle named after its
 * class is read, and after that the bundles of its superclasses, so "eu.elnovel.gantt.JavaGantt"
 * serves every subclass that has no bundle of its own. Listeners are told when the locale changes.
 */
package eu.elnovel.gaia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.WeakHashMap;

public class Language {
	private static final Language instance = new Language();

	/** Null stands for the default locale of the JVM. */
	private Locale locale;

	/**
	 * Held weakly: columns and actions register themselves and never leave, so a strong list would
	 * keep every closed chart alive.
	 */
	private final Set<LanguageListener> listeners =
		Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<LanguageListener, Boolean>()));

	public static Language getInstance() {
		return instance;
	}

	public void addLanguageListener(LanguageListener listener) {
		if (listener != null) listeners.add(listener);
	}

	/**
	 * Changes the language of the texts and tells every listener.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
		List<LanguageListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<LanguageListener>(listeners);
		}
		for (LanguageListener listener : copy) {
			listener.languageChanged(this);
		}
	}

	public String getText(String bundleName, String key) {
		return getText(bundleName, key, null);
	}

	public String getText(String bundleName, String key, String defaultValue) {
		if (bundleName == null || key == null) return defaultValue;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
				locale == null ? Locale.getDefault() : locale);
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			return defaultValue;
		}
	}

	public String getText(Object source, String key) {
		return getText(source, key, null);
	}

	/**
	 * Reads the text from the bundle named after the class of the source, or of its nearest
	 * superclass that has the key. A String source is a bundle name.
	 */
	public String getText(Object source, String key, String defaultValue) {
		if (source instanceof String) return getText((String) source, key, defaultValue);
		if (source == null) return defaultValue;
		for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			String text = getText(c.getName(), key, null);
			if (text != null) return text;
		}
		return defaultValue;
	}

	} // class Language
