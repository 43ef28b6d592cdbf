/*
 * Base for builders whose Swing object is bound to a data object through a dotted property path.
 * setBoundData walks the path from a root object and fills three parallel arrays: the object
 * reached at each step, the property used to reach it and its full dotted binding. It then hands
 * the leaf value to the component. getBoundData later reads the component value back, converts it
 * and writes it into that recorded chain, creating missing intermediate objects and collecting
 * each object it touches. Subclasses supply the component side.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.gaia.util.ObjectBuilderFactory;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.ValueObject;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public abstract class SwingBuilder<T> extends ObjectBuilder<T> {

  private String path;
  // objects along the binding path; index 0 is the root data object
  private Object[] boundObjects;
  // property name used to reach each object from its predecessor
  private String[] boundProperty;
  // full dotted binding of each object
  private String[] boundProperties;

  /**
   * The tokenizer splits on spaces and commas, so "640, 480" and "640 480" both give the tokens
   * 640 then 480, read as width and height.
   */
  protected Dimension parseDimension(String value) {
    Dimension dim = new Dimension();
    StringTokenizer stk = new StringTokenizer(value, " ,");
    dim.width = parseInt(stk);
    dim.height = parseInt(stk);
    return dim;
  }

  /**
   * Only a SwingBuilderFactory supplies localized text, keyed by this builder's id. With any other
   * factory the name is returned unchanged, but a SwingBuilderFactory lookup that finds nothing
   * yields null rather than the name.
   */
  protected String getPropertyFromResourceBundle(String name) {
    ObjectBuilderFactory factory = getFactory();
    if (factory instanceof SwingBuilderFactory) {
      name = ((SwingBuilderFactory)factory).getPropertyFromResourceBundle(getId(), name);
    }
    return name;
  }

  protected void initBinding(String value) {
    path = value;
  }

  public String getBinding() {
    return path;
  }

  protected boolean isBindable() {
    if (getBinding() != null) {
      return true;
    }
    return false;
  }

  protected List<SwingBuilder<?>> getBindableChildren() {
    List<SwingBuilder<?>> result = new ArrayList<>();
    for (ObjectBuilder<?> child : getChildren()) {
      if (child instanceof SwingBuilder) {
        result.add((SwingBuilder<?>)child);
      }
    }

    return result;
  }

  /**
   * Clearing first keeps an unbound builder from exposing a path left by an earlier call.
   */
  public void setBoundData(Object data, String fullBinding) {
    boundObjects = null;
    boundProperty = null;
    boundProperties = null;

    String binding = getBinding();
    // Without a path the component binds to the data object itself as a one-entry chain. That
    // needs an isBindable override, since the base version requires a binding.
    if (binding == null) {
      if (isBindable()) {
        boundObjects = new Object[] { data };
        boundProperty = new String[1];
        boundProperties = new String[] { fullBinding };
        setBoundValueToComponent(data, fullBinding);
      }
      return;
    }

    int dots = 0;
    for (int i = 0; i < binding.length(); i++) {
      if (binding.charAt(i) == '.') {
        dots++;
      }
    }
    boundObjects = new Object[dots + 2];
    boundProperty = new String[boundObjects.length];
    boundProperties = new String[boundObjects.length];

    boundObjects[0] = data;
    boundProperty[0] = null;
    boundProperties[0] = fullBinding;

    // From here dots is the next array index. Example: binding "address.city" under fullBinding
    // "customer" gives arrays of length 3 holding data, data.address and its city, with full
    // bindings "customer", "customer.address" and "customer.address.city". With a null fullBinding
    // the first segment's binding is just "address".
    dots = 1;
    while (binding != null) {
      int dot = binding.indexOf('.');
      String thisPath;
      if (dot > 0) {
        thisPath = binding.substring(0, dot);
        binding = binding.substring(dot + 1);
      } else {
        thisPath = binding;
        binding = null;
      }

      if (fullBinding == null) {
        fullBinding = thisPath;
      } else {
        fullBinding = fullBinding + "." + thisPath;
      }

      // A null object resolves to null, so later segments record nulls instead of failing.
      data = getValueFromBoundObject(data, thisPath, fullBinding);

      boundObjects[dots] = data;
      boundProperty[dots] = thisPath;
      boundProperties[dots] = fullBinding;
      dots++;
    }
    setBoundValueToComponent(data, fullBinding);
  }

  /**
   * Returns the root object after writing the component's current value into the chain, or null if
   * nothing is bound. Every object created or modified is added to changedObjects.
   */
  public Object getBoundData(Set<Object> changedObjects, String fullBinding) {
    if (boundObjects == null) {
      return null;
    }

    if (boundObjects.length == 1) {
      boundObjects[0] = getBoundValueFromComponent(changedObjects, boundProperties[0]);
      return boundObjects[0];
    }

    Object lastValue = getBoundValueFromComponent(changedObjects, boundProperties[boundProperties.length - 1]);
    Object object = boundObjects[boundObjects.length - 1];
    // The leaf's current runtime class drives conversion; if the leaf was null the raw component
    // value is kept.
    if (object != null) {
      Class<?> targetClass = object.getClass();
      lastValue = convertValue(lastValue, targetClass, boundProperties[boundProperties.length - 1]);
    }
    // An empty string for a property that was null counts as no input: null is returned and
    // nothing is created or written.
    if (object == null && lastValue instanceof String && "".equals(lastValue)) {
      return null;
    }
    if (Objects.equals(lastValue, boundObjects[boundObjects.length - 1])) {
      return boundObjects[0];
    }

    boundObjects[boundObjects.length - 1] = lastValue;
    object = boundObjects[boundObjects.length - 2];

    // missing intermediate objects are looked up or created and linked to their parents
    if (object == null) {
      for (int i = 0; i <= boundObjects.length - 2; i++) {
        object = boundObjects[i];
        if (object == null) {
          // Each null slot from the root down is first looked up through findBoundData, whose base
          // version only searches this builder's own chain, and otherwise created by
          // createBoundData. A new non-root object is linked into its parent under the recorded
          // property.
          object = findBoundData(boundProperties[i], this);
          if (object == null) {
            object = createBoundData(boundProperties[i]);
            if (object == null) {
              throw new RuntimeException("Null object returned from createBoundObject() for binding = " + boundProperties[i]);
            }
          }
          boundObjects[i] = object;
          changedObjects.add(object);
          if (i > 0) {
            setValueToBoundObject(boundObjects[i - 1], boundProperty[i], boundObjects[i], boundProperties[i]);
            changedObjects.add(boundObjects[i - 1]);
          }
        }
      }
      object = boundObjects[boundObjects.length - 2];
    }
    changedObjects.add(object);
    setValueToBoundObject(object, boundProperty[boundProperty.length - 1], lastValue, boundProperties[boundProperties.length - 1]);

    return boundObjects[0];
  }

  protected Object createBoundData(String binding) {
    throw new RuntimeException("Unsupported method 'createBoundObject' in " + getClass().getName() + " for binding = " + binding);
  }

  /**
   * Returns the object recorded under the given full binding, so "customer.address" gives the
   * second entry in the example above. A null binding matches only a root whose own full binding
   * is null, and nothing bound gives null.
   */
  protected Object findBoundData(String fullBinding, SwingBuilder<?> caller) {
    if (boundObjects != null) {
      if (fullBinding != null) {
        for (int i = 0; i < boundProperties.length; i++) {
          if (fullBinding.equals(boundProperties[i])) {
            return boundObjects[i];
          }
        }
      } else {
        if (boundProperties[0] == null) {
          return boundObjects[0];
        }
      }
    }
    return null;
  }

  /**
   * Tries a bean getter, then a field, then any no-argument non-void method named get or is plus
   * the capitalized name, then a ValueObject property, and throws if none applies. A null object
   * gives null and a null name returns the object itself.
   */
  protected Object getValueFromBoundObject(Object object, String propertyName, String fullBinding) {
    if (object == null) {
      return null;
    }
    if (propertyName == null) {
      return object;
    }
    Method getter = Reflection.getGetter(propertyName, object);
    if (getter != null) {
      return Reflection.invoke(getter, object);
    }
    Field field = Reflection.getField(propertyName, object);
    if (field != null) {
      return Reflection.getFieldValue(field, object);
    }

    getter = findPossibleGetter(createMethodName("get", propertyName), object);
    if (getter == null) {
      getter = findPossibleGetter(createMethodName("is", propertyName), object);
    }
    if (getter != null) {
      return Reflection.invoke(getter, object);
    }

    if (object instanceof ValueObject) {
      return ((ValueObject)object).getProperty(propertyName);
    }

    throw new RuntimeException(getClass().getName() + ": There is no getter or field for property mapped by name '" + propertyName + "' in object of " + object.getClass().getName());
  }

  /**
   * Capitalizes only the first character: "get" and "city" give "getCity". The property name must
   * be non-empty.
   */
  private String createMethodName(String prefix, String propertyName) {
    StringBuilder sb = new StringBuilder();
    sb.append(prefix);
    char c = propertyName.charAt(0);
    sb.append(Character.toUpperCase(c));
    for (int i = 1; i < propertyName.length(); i++) {
      c = propertyName.charAt(i);
      sb.append(c);
    }
    return sb.toString();
  }

  private Method findPossibleGetter(String methodName, Object object) {
    Method[] methods = Reflection.getMethods(methodName, object);
    if (methods == null || methods.length == 0) {
      return null;
    }
    for (Method method : methods) {
      Class[] argTypes = method.getParameterTypes();
      if (argTypes == null || argTypes.length == 0) {
        Class<?> type = method.getReturnType();
        if (type != null && !type.getName().equals("void")) {
          return method;
        }
      }
    }
    return null;
  }

  /**
   * Does nothing for a null object or name. Otherwise tries a bean setter, a field, the first
   * single-parameter void method named set plus the capitalized name, then a ValueObject, and
   * throws if none applies. Values are converted to the parameter or field type; for a ValueObject
   * they take the class of the current value when there is one.
   */
  protected void setValueToBoundObject(Object object, String propertyName, Object value, String fullBinding) {
    if (object == null) {
      return;
    }
    if (propertyName == null) {
      return;
    }
    Method setter = Reflection.getSetter(propertyName, object);
    if (setter != null) {
      if (value != null) {
        Class<?> argType = setter.getParameterTypes()[0];
        value = convertValue(value, argType, fullBinding);
      }
      Reflection.invoke(setter, object, value);
      return;
    }
    Field field = Reflection.getField(propertyName, object);
    if (field != null) {
      if (value != null) {
        Class<?> type = field.getType();
        value = convertValue(value, type, fullBinding);
      }
      Reflection.setFieldValue(field, object, value);
      return;
    }

    Method[] methods = Reflection.getMethods(createMethodName("set", propertyName), object);
    if (methods != null && methods.length > 0) {
      for (Method method : methods) {
        Class<?> type = method.getReturnType();
        if (type == null || type.getName().equals("void")) {
          Class[] argTypes = method.getParameterTypes();
          if ((argTypes != null) && (argTypes.length == 1)) {
            type = argTypes[0];
            value = convertValue(value, type, fullBinding);
            Reflection.invoke(method, object, value);
            return;
          }
        }
      }
    }

    if (object instanceof ValueObject) {
      if (value != null) {
        Object oldValue = ((ValueObject)object).getProperty(propertyName);
        if (oldValue != null) {
          Class<?> type = oldValue.getClass();
          value = convertValue(value, type, fullBinding);
        }
      }
      ((ValueObject)object).setProperty(propertyName, value);
      return;
    }

    throw new RuntimeException("There is no setter or field for property mapped by name '" + propertyName + "' in object of " + object.getClass().getName());
  }

  /**
   * Binding subclasses must override this and getBoundValueFromComponent below; the base versions
   * throw.
   */
  protected void setBoundValueToComponent(Object value, String fullBinding) {
    throw new RuntimeException("Unsupported method 'setBoundValueToUiObject' in " + getClass().getName());
  }

  protected Object getBoundValueFromComponent(Set<Object> changedObjects, String fullBinding) {
    throw new RuntimeException("Unsupported method 'getBoundValueFromUiObject' in " + getClass().getName());
  }

  /**
   * Strings bound to java.util.Date or java.sql.Date are parsed with the default locale's short
   * date format, and the SQL type wraps the parsed milliseconds. Unparseable text, like every
   * other case, falls through to Objects.convert. A null target leaves the value as is.
   */
  protected Object convertValue(Object value, Class<?> targetClass, String fullBinding) {
    if (targetClass == null) {
      return value;
    }
    if ((targetClass == java.util.Date.class || targetClass == Date.class) && (value instanceof String)) {
      Locale locale = Locale.getDefault();
      DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
      try {
        java.util.Date parsed = format.parse((String)value);
        return targetClass == Date.class ? new Date(parsed.getTime()) : parsed;
      } catch (ParseException ignore) {
      }
    }
    return Objects.convert(value, targetClass);
  }
}
