/*
 * Keeps up to capacity key-value pairs and evicts the least recently used one. A HashMap finds
 * each Entry by key, while a doubly linked list through the same entries holds use order, newest
 * at firstEntry and oldest at lastEntry. put and get move the touched entry to the front by cut
 * then insert, and remove unlinks it.
 */
package eu.elnovel.gaia.cache;

import java.util.HashMap;
import java.util.Map;

public class LRUCache<K, V> implements Cache<K, V>
{
   private class Entry
   {
      public Entry next, previous;
      public K key;
      public V value;
   }


   private Map<K, Entry> data;

   private Entry firstEntry, lastEntry;

   private int capacity;


   public LRUCache(int capacity)
   {
      this.capacity = capacity;
      data = new HashMap<K, Entry>();
   }


   public void put(K key, V value)
   {
      Entry entry = data.get(key);
      if (entry != null)
      {
         entry.value = value;
         cut(entry);
      }
      else
      {
         entry = new Entry();
         entry.key = key;
         entry.value = value;
         data.put(key, entry);
      }
      // For an existing entry, cut must come before insert, since insert does not unlink an entry
      // from its old neighbours; with capacity 0 the entry just inserted is evicted at once.
      insert(entry);
      // the least recently used entry leaves when the cache is over its capacity
      if (data.size() > capacity)
         remove(lastEntry.key);
   }


   public V get(K key)
   {
      V result = null;
      Entry entry = data.get(key);
      if (entry != null)
      {
         result = entry.value;
         cut(entry);
         insert(entry);
      }
      return result;
   }


   public void remove(K key)
   {
      Entry entry = data.remove(key);
      if (entry != null)
         cut(entry);
   }


   private void insert(Entry entry)
   {
      if (firstEntry != null)
         firstEntry.previous = entry;
      entry.next = firstEntry;
      firstEntry = entry;
      if (lastEntry == null)
         lastEntry = entry;
      entry.previous = null;
   }


   private void cut(Entry entry)
   {
      if (entry.previous == null)
         firstEntry = entry.next;
      else
         entry.previous.next = entry.next;
      if (entry.next == null)
         lastEntry = entry.previous;
      else
         entry.next.previous = entry.previous;
      entry.next = entry.previous = null;
   }
}
