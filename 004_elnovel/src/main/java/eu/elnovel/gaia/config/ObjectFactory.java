/*
 * Builds Java objects from an XML description. The nested Builder parses the XML into a tree of
 * descriptors and registers every named object descriptor in objectById. Later, getObject or
 * resolve turns a descriptor into a value by dispatching on its type, and the collection, array,
 * map and object paths call resolve again for each child. Instances come from reflection in
 * createObject, and a named singleton's instance replaces its descriptor in objectById, so later
 * lookups of that name return the same object. Field values are converted to the field or setter
 * parameter type before they are written.
 */
package eu.elnovel.gaia.config;

import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ObjectFactory
{
   // Objects and descriptors (representing not already created objects) searchable by name.
   private Map<String, Object> objectById;


   public ObjectFactory()
   {
      this.objectById = new HashMap<String, Object>();
   }


   /**
    * Parses the whole stream before returning, so the registry holds every named descriptor once
    * construction ends.
    */
   public ObjectFactory(InputStream is)
   {
      this();
      readDataFrom(is);
   }


   /**
    * A file that cannot be opened becomes a RuntimeException, with the original exception kept as
    * its cause.
    */
   public ObjectFactory(File file)
   {
      this();
      InputStream is = null;
      try
      {
         is = new FileInputStream(file);
      }
      catch (Exception e)
      {
         throw new RuntimeException("Cannot create InputStream for " + file, e);
      }
      readDataFrom(is);
   }


   /**
    * A null stream from Streams.getInputStream throws.
    */
   public ObjectFactory(String fileName)
   {
      this();
      InputStream is = Streams.getInputStream(fileName);
      if (is == null)
         throw new RuntimeException("Cannot create InputStream for " + fileName);
      readDataFrom(is);
   }


   /**
    * The inner Builder writes straight into this factory's objectById while it reads.
    */
   private void readDataFrom(InputStream is)
   {
      Builder builder = new Builder();
      builder.read(is);
   }


   /**
    * Gives null for an unknown name and for a name mapped to null. A stored ObjectDescriptor is
    * resolved, so a singleton is built once and then replaces the descriptor, while a
    * non-singleton is rebuilt on every call.
    */
   public Object getObject(String name)
   {
      Object object = null;
      if (objectById.containsKey(name))
      {
         object = objectById.get(name);
         if (object instanceof ObjectDescriptor)
            object = resolve((Descriptor) object);
      }
      return object;
   }


   /**
    * Of the descriptor types, only ObjectDescriptor may be stored; any other value, null included,
    * is kept as a finished instance.
    */
   public void putObject(String name, Object object)
   {
      if (object instanceof Descriptor && !(object instanceof ObjectDescriptor))
         throw new RuntimeException(
             "Cannot register instance of " + object.getClass().getName());
      objectById.put(name, object);
   }


   /**
    * A stored instance counts as a singleton, since lookups keep returning that same object.
    */
   public boolean isSingleton(String name)
   {
      boolean isSingleton = false;
      if (containsObject(name))
      {
         Object object = objectById.get(name);
         if (object instanceof ObjectDescriptor)
            isSingleton = ((ObjectDescriptor) object).isSingleton();
         else
            isSingleton = true;
      }
      return isSingleton;
   }


   public boolean containsObject(String name)
   {
      return objectById.containsKey(name);
   }


   /**
    * Copies the keys into a new list, so changing the list leaves the registry untouched.
    */
   public List<String> getNames()
   {
      List<String> names = new ArrayList<String>();
      names.addAll(objectById.keySet());
      return names;
   }


   /**
    * A named ObjectDescriptor checks the registry first, so a singleton that is already built is
    * returned instead of being built again.
    */
   protected Object resolve(Descriptor descriptor)
   {
      Object object = null;

      if (descriptor instanceof ObjectDescriptor)
      {
         String name = ((ObjectDescriptor) descriptor).getName();
         if (name != null)
         {
            object = objectById.get(name);
            if (object == null)
               return null;
            // Only the descriptor is registered so far, so no instance exists yet and one is built
            // below.
            if (object instanceof Descriptor)
               object = null;
         }
      }

      if (object == null)
      {
         // The sized descriptors extend ObjectDescriptor, so they must be tested before its
         // branch; otherwise resolveObject would take them and handle only their FieldDescriptor
         // children. Other types, such as ObjectsDescriptor or MapEntryDescriptor, throw.
         if (descriptor instanceof ValueDescriptor)
            object = resolveValue((ValueDescriptor) descriptor);
         else if (descriptor instanceof ReferenceDescriptor)
            object = resolveReference((ReferenceDescriptor) descriptor);
         else if (descriptor instanceof CollectionDescriptor)
            object = resolveCollection((CollectionDescriptor) descriptor);
         else if (descriptor instanceof ArrayDescriptor)
            object = resolveArray((ArrayDescriptor) descriptor);
         else if (descriptor instanceof MapDescriptor)
            object = resolveMap((MapDescriptor) descriptor);
         else if (descriptor instanceof PropertiesDescriptor)
            object = resolveProperties((PropertiesDescriptor) descriptor);
         else if (descriptor instanceof ObjectDescriptor)
            object = resolveObject((ObjectDescriptor) descriptor);
         else if (descriptor instanceof NullDescriptor)
            object = resolveNull((NullDescriptor) descriptor);
         else
            throw new RuntimeException(
                "Method resolve() does not support " + descriptor.getClass().getName());
      }

      return object;
   }


   /**
    * Creating the instance first means a singleton is registered before its fields are set, so a
    * field reference back to it gets the same instance.
    */
   protected Object resolveObject(ObjectDescriptor descriptor)
   {
      Object object = createObject(descriptor);
      for (Descriptor d : descriptor.getDescriptors())
         if (d instanceof FieldDescriptor)
            resolveField((FieldDescriptor) d, object);

      return object;
   }


   /**
    * The Method or Field found by reflection is cached on the descriptor, so later objects built
    * from it skip the lookup; a missing setter or field throws.
    */
   protected void resolveField(FieldDescriptor descriptor, Object owner)
   {
      Descriptor contentDescriptor = descriptor.getContentDescriptor();
      Object value = resolve(contentDescriptor);

      if (descriptor.isUseSetter())
      {
         Method setter = descriptor.getSetter();
         if (setter == null)
         {
            setter = Reflection.getSetter(descriptor.getName(), owner);
            if (setter == null)
               throw new RuntimeException("No setter for field '" + descriptor.getName() +
                                          "' in " + owner.getClass().getName());
            descriptor.setSetter(setter);
         }
         // The type of the setter's first parameter is the target for Objects.convert.
         Class<?> argType = setter.getParameterTypes()[0];
         value = Objects.convert(value, argType);
         Reflection.invoke(setter, owner, value);
      }
      else
      {
         Field field = descriptor.getField();
         if (field == null)
         {
            String name = descriptor.getName();
            // Walks up the superclasses because getDeclaredFields sees only one class; the match
            // nearest the runtime class wins and ends both loops.
            for (Class<?> c = owner.getClass(); c != null && field == null; c = c.getSuperclass())
            {
               Field[] fields = c.getDeclaredFields();
               if (fields != null)
               {
                  for (Field f : fields)
                  {
                     if (f.getName().equals(name))
                     {
                        field = f;
                        descriptor.setField(field);
                        break;
                     }
                  }
               }
            }
            if (field == null)
               throw new RuntimeException("No field with name '" + name + "' in class " +
                                          owner.getClass().getName());
         }
         value = Objects.convert(value, field.getType());
         Reflection.setFieldValue(field, owner, value);
      }
   }


   /**
    * Without a class the text stays a String, as for a field's value attribute, which resolveField
    * later converts to the field type.
    */
   protected Object resolveValue(ValueDescriptor descriptor)
   {
      Object value;
      String valueString = descriptor.getValue();
      value = valueString;

      String className = descriptor.getClassName();
      if (className != null)
         value = convertValue(valueString, className);

      return value;
   }


   protected Object convertValue(String value, String targetClassName)
   {
      Class<?> type = Reflection.getClass(targetClassName);
      return Objects.convert(value, type);
   }


   protected Object resolveNull(NullDescriptor descriptor)
   {
      return null;
   }


   /**
    * A name mapped to null yields null; only unknown names throw. A stored descriptor is resolved,
    * so a reference to a named singleton creates it on first use. The lookup happens at resolve
    * time, so a reference may name an object defined later in the file.
    */
   protected Object resolveReference(ReferenceDescriptor descriptor)
   {
      Object object;
      String name = descriptor.getName();
      if (!objectById.containsKey(name))
         throw new RuntimeException(
             "There is defined no object or descriptor with name '" + name +
             "' (used as name in reference).");
      object = objectById.get(descriptor.getName());
      if (object instanceof Descriptor)
         object = resolve((Descriptor) object);
      return object;
   }


   /**
    * The ArrayList default is written back into the descriptor; the class must implement
    * Collection or the cast throws.
    */
   protected Collection<? extends Object> resolveCollection(CollectionDescriptor descriptor)
   {
      String className = descriptor.getClassName();
      if (className == null)
      {
         className = "java.util.ArrayList";
         descriptor.setClassName(className);
      }
      Collection<Object> collection = (Collection<Object>) createObject(descriptor);
      for (Descriptor d : descriptor.getDescriptors())
      {
         Object object = resolve(d);
         collection.add(object);
      }
      return collection;
   }


   /**
    * The class names the component type and size gives the length. Children fill indexes from 0 in
    * order: with size="3" and two children, slot 2 is left untouched, and more children than the
    * length make Array.set throw.
    */
   protected Object resolveArray(ArrayDescriptor descriptor)
   {
      String componentType = descriptor.getClassName();
      int length = descriptor.getSizeAsInt();
      Object array = Reflection.createArrayInstance(componentType, length);
      int i = 0;
      for (Descriptor d : descriptor.getDescriptors())
      {
         Object object = resolve(d);
         Array.set(array, i++, object);
      }
      return array;
   }


   /**
    * Every child must be a MapEntryDescriptor and the class must name a Map; a later entry with an
    * equal key replaces an earlier one.
    */
   protected Map<? extends Object, ? extends Object>
   resolveMap(MapDescriptor descriptor)
   {
      Map<Object, Object> map = (Map<Object, Object>) createObject(descriptor);
      Descriptor kv;
      for (Iterator<Descriptor> it = descriptor.getDescriptors().iterator(); it.hasNext();)
      {
         MapEntryDescriptor d = (MapEntryDescriptor) it.next();
         kv = d.getKeyDescriptor();
         Object key = resolve(kv);
         kv = d.getValueDescriptor();
         Object value = resolve(kv);
         map.put(key, value);
      }
      return map;
   }


   /**
    * Keys and values are plain strings and are not resolved; Properties.setProperty rejects a null
    * key or value with a NullPointerException.
    */
   protected Properties resolveProperties(PropertiesDescriptor descriptor)
   {
      Properties properties = (Properties) createObject(descriptor);
      for (Iterator<Descriptor> it = descriptor.getDescriptors().iterator(); it.hasNext();)
      {
         PropertyDescriptor p = (PropertyDescriptor) it.next();
         String name = p.getKey();
         String value = p.getValue();
         properties.setProperty(name, value);
      }
      return properties;
   }


   /**
    * Throws when Reflection.getClass finds no class. Only a named singleton is stored, right after
    * creation; other instances are returned without being kept.
    */
   protected Object createObject(ObjectDescriptor descriptor)
   {
      Object object = null;
      String className = descriptor.getClassName();

      Class<?> creator = Reflection.getClass(className);
      if (creator == null)
         throw new RuntimeException(
             "Cannot find class with name '" + className + "'");

      object = Reflection.createInstance(creator);
      String name = descriptor.getName();
      if (name != null && descriptor.isSingleton())
         objectById.put(name, object);
      return object;
   }


   /**
    * Each element keeps its descriptor as its user object and hands it to the parent element's
    * descriptor, so the descriptor tree follows the XML nesting.
    */
   private class Builder extends XmlReader
   {
      @Override
      protected void startElement(XmlElement element)
      {
         String tag = element.getTag();
         if ("objects".equals(tag))
         {
            ObjectsDescriptor objects = new ObjectsDescriptor();
            addDescriptor(objects, element);
         }
         else if ("object".equals(tag))
         {
            ObjectDescriptor object = new ObjectDescriptor();
            fillObjectDescriptor(object, element);
            addDescriptor(object, element);
         }
         else if ("field".equals(tag))
         {
            // A value or ref attribute becomes the field's first child, so <field name="x"
            // value="5"/> holds the String "5" until resolveField converts it.
            requireParentTag("object", element);
            FieldDescriptor field = new FieldDescriptor();
            fillContainerDescriptor(field, element);

            String valueString = element.getElementAttributes().get("value");
            if (valueString != null)
            {
               ValueDescriptor value = new ValueDescriptor();
               value.setValue(valueString);
               field.addDescriptor(value);
            }
            else
            {
               valueString = element.getElementAttributes().get("ref");
               if (valueString != null)
               {
                  ReferenceDescriptor ref = new ReferenceDescriptor();
                  ref.setName(valueString);
                  field.addDescriptor(ref);
               }
            }
            addDescriptor(field, element);
         }
         else if ("value".equals(tag))
         {
            ValueDescriptor value = new ValueDescriptor();
            // The class attribute may be absent, which leaves the text as a String; the text
            // itself arrives through characters.
            value.setClassName(element.getElementAttributes().get("class"));
            addDescriptor(value, element);
         }
         else if ("ref".equals(tag))
         {
            ReferenceDescriptor ref = new ReferenceDescriptor();
            // A ref only records the name and is not registered, because fillNamedDescriptor
            // registers ObjectDescriptors only.
            fillNamedDescriptor(ref, element);
            addDescriptor(ref, element);
         }
         else if ("collection".equals(tag))
         {
            CollectionDescriptor collection = new CollectionDescriptor();
            fillSizedDescriptor(collection, element);
            addDescriptor(collection, element);
         }
         else if ("array".equals(tag))
         {
            ArrayDescriptor array = new ArrayDescriptor();
            fillSizedDescriptor(array, element);
            addDescriptor(array, element);
         }
         else if ("map".equals(tag))
         {
            MapDescriptor map = new MapDescriptor();
            fillSizedDescriptor(map, element);
            addDescriptor(map, element);
         }
         else if ("entry".equals(tag))
         {
            // The first two child elements of an entry become its key and value; a third throws.
            requireParentTag("map", element);
            MapEntryDescriptor entry = new MapEntryDescriptor();
            addDescriptor(entry, element);
         }
         else if ("properties".equals(tag))
         {
            PropertiesDescriptor properties = new PropertiesDescriptor();
            fillSizedDescriptor(properties, element);
            addDescriptor(properties, element);
         }
         else if ("property".equals(tag))
         {
            requireParentTag("properties", element);
            PropertyDescriptor property = new PropertyDescriptor();
            String key = element.getElementAttributes().get("key");
            String value = element.getElementAttributes().get("value");
            property.setKey(key);
            property.setValue(value);
            addDescriptor(property, element);
         }
         else if ("null".equals(tag))
         {
            // Outside a value element, a null element is skipped and makes no descriptor.
            String parentTag = getParentTag(element);
            if ("value".equals(parentTag))
            {
               NullDescriptor nullD = new NullDescriptor();
               addDescriptor(nullD, element);
            }
         }
      }


      /**
       * Whitespace-only chunks such as indentation are dropped; other text is trimmed, and only a
       * ValueDescriptor takes it.
       */
      @Override
      protected void characters(XmlElement element, char[] characters, int offset, int length)
      {
         boolean whitespacesOnly = true;
         for (int i = offset; i < offset + length; i++)
         {
            char c = characters[i];
            if (!Character.isWhitespace(c))
            {
               whitespacesOnly = false;
               break;
            }
         }
         if (whitespacesOnly)
            return;
         String s = new String(characters, offset, length);
         s = s.trim();

         Object userObject = element.getUserObject();
         if (userObject instanceof ValueDescriptor)
            ((ValueDescriptor) userObject).setValue(s);
      }


      /**
       * Checks only the immediate parent; a root element has parent tag null, so the check fails.
       */
      private void requireParentTag(String tag, XmlElement currentElement)
      {
         String parentTag = getParentTag(currentElement);
         if (!tag.equals(parentTag))
            throw new RuntimeException(
                "XML structure error: element '" + currentElement.getTag() +
                "' must be inside a '" + tag + "' element.");
      }


      private String getParentTag(XmlElement element)
      {
         XmlElement parentElement = element.getParentElement();
         if (parentElement != null)
            return parentElement.getTag();
         return null;
      }


      /**
       * The size stays raw text, possibly null, and is parsed only when asked for; a named
       * collection is registered like any other object.
       */
      private void fillSizedDescriptor(SizedDescriptor descriptor, XmlElement element)
      {
         descriptor.setSize(element.getElementAttributes().get("size"));
         fillObjectDescriptor(descriptor, element);
      }


      private void fillObjectDescriptor(ObjectDescriptor descriptor, XmlElement element)
      {
         // keep the default class of the descriptor (PropertiesDescriptor) when none is given
         if (element.getElementAttributes().get("class") != null)
            descriptor.setClassName(element.getElementAttributes().get("class"));
         fillContainerDescriptor(descriptor, element);
         String singletonString = element.getElementAttributes().get("singleton");
         boolean singleton = false;
         // Without the attribute, a named object defaults to singleton and an unnamed one does
         // not; an explicit value is true only for "true" in any case.
         if (singletonString == null)
         {
            if (descriptor.getName() != null)
               singleton = true;
         }
         else
            singleton = Boolean.parseBoolean(singletonString);
         descriptor.setSingleton(singleton);
      }


      /**
       * Without the attribute, the flag comes from the parent's descriptor, so useSetter on an
       * object applies to its fields; an explicit value is true only for "true" in any case.
       */
      private void fillContainerDescriptor(ContainerDescriptor descriptor, XmlElement element)
      {
         fillNamedDescriptor(descriptor, element);
         boolean useSetter = false;
         String useSetterString = element.getElementAttributes().get("useSetter");
         if (useSetterString == null)
         {
            XmlElement parentElement = element.getParentElement();
            if (parentElement != null)
            {
               ContainerDescriptor parent = (ContainerDescriptor) parentElement.getUserObject();
               if (parent != null)
                  useSetter = parent.isUseSetter();
            }
         }
         else if ("true".equalsIgnoreCase(useSetterString))
            useSetter = true;
         descriptor.setUseSetter(useSetter);
      }


      /**
       * Named ObjectDescriptors, sized ones included, are registered while parsing, so names are
       * global to the file and a repeated name throws.
       */
      private void fillNamedDescriptor(NamedDescriptor descriptor, XmlElement element)
      {
         String name = element.getElementAttributes().get("name");
         descriptor.setName(name);
         if (name != null && descriptor instanceof ObjectDescriptor)
         {
            if (objectById.get(name) != null)
               throw new RuntimeException(
                   "Multiple objects with name='" + name + "' found in file");
            putObject(name, descriptor);
         }
      }


      /**
       * The descriptor is set on the element first so that its child elements can find it; a
       * top-level element is attached to nothing.
       */
      private void addDescriptor(Descriptor descriptor, XmlElement element)
      {
         element.setUserObject(descriptor);
         XmlElement parentElement = element.getParentElement();
         if (parentElement != null)
         {
            ContainerDescriptor parent = (ContainerDescriptor) parentElement.getUserObject();
            if (parent != null)
               parent.addDescriptor(descriptor);
         }
      }
   }
}
