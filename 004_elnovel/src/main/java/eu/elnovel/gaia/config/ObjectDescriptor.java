/*
 * Describes an object built by reflection from a class name; resolveObject sets its
 * FieldDescriptor children on the new instance, and the singleton flag tells ObjectFactory whether
 * to register that instance under the name.
 */
package eu.elnovel.gaia.config;

public class ObjectDescriptor extends ContainerDescriptor
{
   private ConstructorDescriptor constructorDescriptor;

   // Class name in XML file.
   private String className;

   private boolean isSingleton;


   public boolean isSingleton()
   {
      return isSingleton;
   }


   public void setSingleton(boolean value)
   {
      isSingleton = value;
   }


   public String getClassName()
   {
      return className;
   }


   public void setClassName(String value)
   {
      className = value;
   }


   /**
    * Keeps at most one ConstructorDescriptor apart from the children, passes FieldDescriptors to
    * the inherited list, and throws for any other descriptor or a second constructor.
    */
   public void addDescriptorX(Descriptor descriptor)
   {
      if (descriptor instanceof ConstructorDescriptor)
      {
         if (constructorDescriptor != null)
            throw new RuntimeException("TODO");
         constructorDescriptor = (ConstructorDescriptor) descriptor;
      }
      else if (descriptor instanceof FieldDescriptor)
         super.addDescriptor(descriptor);
      else
         throw new RuntimeException(
             descriptor.getTag() + " is not allowed element in " + getTag() +
             "(ObjectDescriptor for " + className + ")");
   }


   public ConstructorDescriptor getConstructorDescriptor()
   {
      return constructorDescriptor;
   }
}
