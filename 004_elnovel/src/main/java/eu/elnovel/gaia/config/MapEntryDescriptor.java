/*
 * Holds one map entry: the first child added becomes the key, the second the value, and a third
 * throws; both are also kept in the inherited child list.
 */
package eu.elnovel.gaia.config;

public class MapEntryDescriptor extends ContainerDescriptor
{
   private Descriptor keyDescriptor;
   private Descriptor valueDescriptor;


   public void addDescriptor(Descriptor descriptor)
   {
      if (keyDescriptor == null)
         keyDescriptor = descriptor;
      else if (valueDescriptor == null)
         valueDescriptor = descriptor;
      else
         throw new RuntimeException("TODO");
      super.addDescriptor(descriptor);
   }


   public Descriptor getKeyDescriptor()
   {
      return keyDescriptor;
   }


   public Descriptor getValueDescriptor()
   {
      return valueDescriptor;
   }
}
