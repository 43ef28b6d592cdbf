/*
 * Holds each value through a soft reference, so the garbage collector may reclaim it when memory
 * runs short while its key stays mapped. All three methods synchronize on the cache, and get
 * removes a mapping whose value was reclaimed and returns null, as for a missing key.
 */
package eu.elnovel.gaia.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftReferenceCache<K, V> implements Cache<K, V>
{
   private class Entry<V> extends SoftReference<V>
   {
      public K key;

      public Entry(K key, V value)
      {
         super(value);
         this.key = key;
      }
   }


   private Map<K, Entry<V>> data;


   public SoftReferenceCache()
   {
      data = new HashMap<K, Entry<V>>();
   }


   public synchronized void put(K key, V data)
   {
      Entry<V> entry = new Entry<V>(key, data);
      this.data.put(key, entry);
   }


   public synchronized V get(K key)
   {
      V object = null;
      Entry<V> entry = data.get(key);
      if (entry != null)
      {
         object = entry.get();
         if (object == null)
            data.remove(key);
      }
      return object;
   }


   public synchronized void remove(K key)
   {
      data.remove(key);
   }
}
