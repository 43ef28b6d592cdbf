package eu.elnovel.gaia.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ContainerDescriptor extends NamedDescriptor
{
   // Is set if fields of this descriptor should be initialized with setters.
   // The value is taken from attribute in XML file.
   private boolean useSetter;

   // List of child descriptors. Can be empty.
   private List<Descriptor> descriptors;


   public boolean isUseSetter()
   {
      return useSetter;
   }


   public void setUseSetter(boolean value)
   {
      useSetter = value;
   }


   public void addDescriptor(Descriptor descriptor)
   {
      if (descriptors == null)
         descriptors = new ArrayList<Descriptor>();
      else if (descriptors.contains(descriptor))
         return;
      descriptors.add(descriptor);
      descriptor.setOwner(this);
   }


   public List<Descriptor> getDescriptors()
   {
      if (descriptors == null)
         return Collections.emptyList();
      return descriptors;
   }
}
