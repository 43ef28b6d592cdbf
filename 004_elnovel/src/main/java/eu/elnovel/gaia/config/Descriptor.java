package eu.elnovel.gaia.config;

public abstract class Descriptor
{
   // Factory which the descriptor originates in.
   private ObjectFactory factory;

   // Tag in XML file representing this descriptor.
   private String tag;

   // Descriptor owning this one (usually it is ContainerDescriptor).
   private Descriptor owner;


   public ObjectFactory getFactory()
   {
      return factory;
   }


   void setFactory(ObjectFactory value)
   {
      factory = value;
   }


   public String getTag()
   {
      return tag;
   }


   public void setTag(String value)
   {
      tag = value;
   }


   public Descriptor getOwner()
   {
      return owner;
   }


   public void setOwner(Descriptor value)
   {
      owner = value;
   }
}
