package eu.elnovel.gaia.config;

// Represents one key/value pair of properties in object configuration file.
public class PropertyDescriptor extends Descriptor
{
   private String key;
   private String value;


   public String getKey()
   {
      return key;
   }


   public void setKey(String value)
   {
      key = value;
   }


   public String getValue()
   {
      return value;
   }


   public void setValue(String value)
   {
      this.value = value;
   }
}
