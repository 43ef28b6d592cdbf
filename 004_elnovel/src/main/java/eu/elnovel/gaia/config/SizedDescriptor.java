/*
 * Adds a size attribute, kept as raw text and parsed to an int on demand.
 */
package eu.elnovel.gaia.config;

public abstract class SizedDescriptor extends ObjectDescriptor
{
   private String size;

   private int sizeAsInt = -1;

   private boolean sizeComputed;


   public String getSize()
   {
      return size;
   }


   /**
    * Parses once and caches the result; with no size it returns -1, non-numeric text throws, and
    * setSize clears the cache.
    */
   public int getSizeAsInt()
   {
      if (!sizeComputed)
         if (size != null)
         {
            try
            {
               sizeAsInt = Integer.parseInt(size);
               sizeComputed = true;
            }
            catch (NumberFormatException nfe)
            {
               throw new RuntimeException("TODO");
            }
         }
      return sizeAsInt;
   }


   public void setSize(String value)
   {
      size = value;
      sizeComputed = false;
      sizeAsInt = -1;
   }
}
