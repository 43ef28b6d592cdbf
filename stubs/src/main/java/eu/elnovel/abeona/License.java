/*
 * STAND-IN, not the real thing: the licensing library the gantt component loads its licence with
 * is its maker's own product and cannot be had. This stand-in knows no licence and no key: load
 * refuses every stream, so the component never leaves its evaluation period.
 */
package eu.elnovel.abeona;

import java.io.IOException;
import java.io.InputStream;

/**
 * A licence that can never be loaded.
 */
public class License
{

    /**
     * Always refuses.
     * @param stream licence data, not read
     * @param key verification key, not used
     * @throws IOException always
     */
    public void load(InputStream stream, String key) throws IOException
    {
        throw new IOException("licence refused: no licence can be loaded by this stand-in");
    }
}
