/*
 * Checks that an LRUCache of capacity 2 evicts by recency of use rather than by order of
 * insertion.
 */
package eu.elnovel.gaia.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LRUCacheTest {

    @Test
    public void aFullCacheDropsTheLeastRecentlyUsedEntry() {
        LRUCache<String, Integer> cache = new LRUCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading a makes b the least recently used entry, so putting c evicts b.
        cache.get("a");
        cache.put("c", 3);
        assertNull(cache.get("b"));
        assertEquals(Integer.valueOf(1), cache.get("a"));
        assertEquals(Integer.valueOf(3), cache.get("c"));
    }
}
