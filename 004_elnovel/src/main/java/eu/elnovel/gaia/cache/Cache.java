package eu.elnovel.gaia.cache;

public interface Cache<K, V>
{
   // Puts a data into cache
   public void put(K key, V data);

   // Returns an instance of data corresponding to specified key (or null)
   public V get(K key);

   // Removes an instance of data corresponding to specified key from the cache.
   public void remove(K key);
}
