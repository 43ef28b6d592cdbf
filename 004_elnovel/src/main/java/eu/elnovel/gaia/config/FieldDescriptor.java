package eu.elnovel.gaia.config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

// Represents a field of an object in object configuration file; its only child describes the value.
public class FieldDescriptor extends ContainerDescriptor
{
   // Field or setter found for the name, cached after first use.
   private Field field;
   private Method setter;


   public Descriptor getContentDescriptor()
   {
      List<Descriptor> descriptors = getDescriptors();
      if (descriptors.isEmpty())
         throw new RuntimeException("Field '" + getName() + "' has no value");
      return descriptors.get(0);
   }


   public Field getField()
   {
      return field;
   }


   public void setField(Field value)
   {
      field = value;
   }


   public Method getSetter()
   {
      return setter;
   }


   public void setSetter(Method value)
   {
      setter = value;
   }
}
