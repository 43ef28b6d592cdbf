/*
 * Reads texts through the Language singleton from the bundle named after this class, and falls
 * back to null or a given default when a key, bundle or object has no text. A second test sets a
 * German locale, checks that a registered listener is told and that the texts change, then resets
 * the locale.
 */
package eu.elnovel.gaia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Test;

public class LanguageTest {

    private static final String BUNDLE = "eu.elnovel.gaia.util.LanguageTest";

    /**
     * Written by the listener lambda with the source it is handed, so the test can check who
     * fired.
     */
    private Language told;

    @Test
    public void readsTextsOfABundleOrOfTheClassOfAnObject() {
        Language language = Language.getInstance();
        assertEquals("Name", language.getText(BUNDLE, "column.name"));
        assertNull(language.getText(BUNDLE, "no.such.key"));
        // An unknown bundle yields the default passed as the third argument.
        assertEquals("?", language.getText("no.such.Bundle", "column.name", "?"));
        // an object without a bundle of its own reads the bundle of its superclass
        assertEquals("Name", language.getText(new LanguageTest() {}, "column.name"));
        // Object has no bundle of its own, so the default comes back.
        assertEquals("?", language.getText(new Object(), "column.name", "?"));
    }

    @Test
    public void aNewLocaleChangesTheTextsAndTellsTheListeners() {
        Language language = Language.getInstance();
        LanguageListener listener = source -> told = source;
        language.addLanguageListener(listener);
        try {
            language.setLocale(Locale.GERMAN);
            assertSame(language, told);
            assertEquals("Bezeichnung", language.getText(BUNDLE, "column.name"));
        } finally {
            // Resetting with null in finally keeps the default texts for other tests, and the line
            // after the block checks that they are back.
            language.setLocale(null);
        }
        assertEquals("Name", language.getText(BUNDLE, "column.name"));
    }
}
