/*
 * Properties descriptor whose class stays java.util.Properties unless the element names another
 * class.
 */
package eu.elnovel.gaia.config;

public class PropertiesDescriptor extends SizedDescriptor
{
   public PropertiesDescriptor()
   {
      setClassName("java.util.Properties");
   }
}
