package eu.elnovel.gaia.config;

// Descriptor with a name (an object id, a referenced name or a field name).
public abstract class NamedDescriptor extends Descriptor
{
   private String name;


   public String getName()
   {
      return name;
   }


   public void setName(String value)
   {
      name = value;
   }
}
