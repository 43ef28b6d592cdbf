package eu.elnovel.gaia.ui.processor;

import eu.elnovel.gaia.server.Application;
import eu.elnovel.gaia.util.ValueObject;
import eu.elnovel.gaia.ui.event.ActionEvent;
import eu.elnovel.gaia.ui.event.ActionListener;
import eu.elnovel.gaia.ui.event.ChangeEvent;
import eu.elnovel.gaia.ui.event.ChangeListener;
import eu.elnovel.gaia.ui.event.Listener;
import eu.elnovel.gaia.ui.event.PropertyChangeEvent;
import eu.elnovel.gaia.ui.event.PropertyChangeListener;
import eu.elnovel.gaia.ui.event.SelectionEvent;
import eu.elnovel.gaia.ui.event.SelectionListener;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Method;
import java.util.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

abstract public class UiObject {

  /********** P R O P E R T I E S **********/

  // P r o p e r t y   a p p l i c a t i o n -------------------------

  private Application application;

  // P r o p e r t y   p r o c e s s o r -----------------------------

  private UiProcessor processor;
  
  // P r o p e r t y   i d ------------------------------------------

  private String id;

  // P r o p e r t y   p a t h --------------------------------------
  
  private String path;
  
  // P r o p e r t y   b o u n d O b j e c t s-------------------------
  
  private Object[] boundObjects;

  // P r o p e r t y   b o u n d P r o p e r t y----------------------
  
  private String[] boundProperty;
  
  // P r o p e r t y   b o u n d P r o p e r t i e s-------------------
  
  private String[] boundProperties;
  
  // P r o p e r t y   l i s t e n e r s------------------------------
  
  private List<Listener> listeners;
  
  // transient p r o p e r t y   l a s t I n v o k e d M e t h o d-------

  private transient String lastInvokedMethod;
  
  // transient p r o p e r t y   l a s t I n v o k e d A r g u m e n t s---

  private transient Object[] lastInvokedArguments;
  
  /********** C O N S T R U C T O R S **********/

  public UiObject() {

    // application instance (processor is not set for the Application itself)
    if(this instanceof Application) {
      application = (Application)this;
    } else {
      application = Application.getInstance();
      processor = application.getUiProcessor();
  
      // add header--------------------------------------------------
      methodInvoked("-init-");
    }
  }
  
  /********** P R O T E C T E D   M E T H O D S **********/

  protected Application getApplication() {
    return application;
  }
  
  protected UiProcessor getUiProcessor() {
    return processor;
  }
  
  abstract public String getClassName();
  
  /********** P U B L I C   M E T H O D S **********/

  // getter setter id-----------------------------------------------

  public final void setId(String newValue) {
    if(id!=null) {
      throw new RuntimeException("ID already assigned, cannot change. (old value = " + id + 
          ", new value = " + newValue + ")");
    } else {
      id = newValue;
    }
  }
  
  public final String getId() {
    if(id==null) {
      UiProcessor p = getUiProcessor();
      setId(p.getUniqueName());
      p.registerComponent(this);
    }    
    return id;
  }

  // change property--------------------------------------------------
  
  public void methodInvoked(String methodName) {
    methodInvokedImpl(methodName, null);
  }
  
  public void methodInvoked(String methodName, boolean argument) {
    methodInvoked(methodName, Boolean.valueOf(argument));
  }
  
  public void methodInvoked(String methodName, byte argument) {
    methodInvoked(methodName, new Byte(argument));
  }
  
  public void methodInvoked(String methodName, short argument) {
    methodInvoked(methodName, new Short(argument));
  }
  
  public void methodInvoked(String methodName, int argument) {
    methodInvoked(methodName, new Integer(argument));
  }
  
  public void methodInvoked(String methodName, long argument) {
    methodInvoked(methodName, new Long(argument));
  }
  
  public void methodInvoked(String methodName, float argument) {
    methodInvoked(methodName, new Float(argument));
  }
  
  public void methodInvoked(String methodName, double argument) {
    methodInvoked(methodName, new Double(argument));
  }
  
  public void methodInvoked(String methodName, char argument) {
    methodInvoked(methodName, new Character(argument));
  }
  
  public void methodInvoked(String methodName, Object argument) {
    methodInvokedImpl(methodName, new Object[] {argument});
  }

  public void methodInvoked(String methodName, Object argument1, Object argument2) {
    methodInvokedImpl(methodName, new Object[] {argument1, argument2});
  }

  public void methodInvoked(String methodName, Object argument1, Object argument2, Object argument3) {
    methodInvokedImpl(methodName, new Object[] {argument1, argument2, argument3});
  }

  public void methodInvoked(String methodName, Object argument1, Object argument2, Object argument3, Object argument4) {
    methodInvokedImpl(methodName, new Object[] {argument1, argument2, argument3, argument4});
  }

  public void methodInvoked(String methodName, Object argument1, Object argument2, Object argument3, Object argument4, Object argument5) {
    methodInvokedImpl(methodName, new Object[] {argument1, argument2, argument3, argument4, argument5});
  }

  public void methodInvoked(String methodName, Object argument1, Object argument2, Object argument3, Object argument4, Object argument5, Object argument6) {
    methodInvokedImpl(methodName, new Object[] {argument1, argument2, argument3, argument4, argument5, argument6});
  }
  
  protected void methodInvokedImpl(String methodName, Object[] arguments) {
    if(methodName==null) {
      return;
    }
    // avoid recursion when method was invoked form client------------- 
    if(methodName.equals(lastInvokedMethod)) {
      if(lastInvokedArguments==null && (arguments==null || arguments.length==0)) { // no arguments
        return;
      }
      if(lastInvokedArguments!=null && arguments!=null && lastInvokedArguments.length==arguments.length) {
        boolean match = true;
        for(int i=0; i<arguments.length; i++) {
          if(!Objects.equals(lastInvokedArguments[i], arguments[i])) {
            match = false;
            break;
          }
        }
        if(match) {
          return;
        }
      }
    }
    getUiProcessor().addUpdate(this, methodName, arguments);
  }
  
  public void invokedFromClient(String methodName, Object[] arguments) {
    lastInvokedMethod = methodName;
    lastInvokedArguments = arguments;
    try {
      if(arguments==null || arguments.length==0) {
        Method method = Reflection.getMethod(methodName, this);
        if(method==null) {
          throwExceptionWhenInvokedFromClient(methodName, arguments);
        }
        Reflection.invoke(method, this);
      } else {
        Method method = Reflection.getMethod(methodName, this, arguments);
        if(method==null) {
          throwExceptionWhenInvokedFromClient(methodName, arguments);
        }
        Reflection.invoke(method, this, arguments);
      }
    } finally {
      lastInvokedMethod = null;
      lastInvokedArguments = null;
    }
  }
  
  private void throwExceptionWhenInvokedFromClient(String methodName, Object[] arguments) {
    StringBuilder sb = new StringBuilder();
    sb.append("Cannot find method ");
    sb.append(methodName);
    sb.append("(");
    if(arguments!=null && arguments.length>0) {
      for(int i=0; i<arguments.length; i++) {
        if(i>0) {
          sb.append(",");
        } 
        sb.append(arguments[i]==null ? "null" : arguments[i].getClass().getName());
      }
    }
    sb.append(") in ");
    sb.append(getClass().getName());
    throw new RuntimeException(sb.toString());
  }
  
  public boolean isComposite() {
    return false;
  }
  
  public String getBinding() {
    return path;
  }

  public void setBinding(String path) {
    this.path = path;
  }

  public void setBoundObject(Object object, String fullBinding) {
    boundObjects = null;
    boundProperty = null;
    boundProperties = null;
    String binding = getBinding();
    if(binding==null) {
      if(!isComposite()) {
        return;
      }
      // composite objects when bind path is null means 'bind to current object'
      boundObjects = new Object[] {object};
      boundProperty = new String[1];
      boundProperties = new String[] {fullBinding};
      setBoundValueToUiObject(object, fullBinding);
      return;
    }
    int dots = 0;
    for(int i=0 ; i<binding.length(); i++) {
      if(binding.charAt(i)=='.') {
        dots++;
      }
    }
    boundObjects = new Object[dots + 2];
    boundProperty = new String[boundObjects.length];
    boundProperties = new String[boundObjects.length];
    boundObjects[0] = object;
    boundProperty[0] = null;
    boundProperties[0] = fullBinding;
    dots = 1;
    while(binding!=null) {
      int dot = binding.indexOf('.');
      String thisPath;
      if(dot>0) {
        thisPath = binding.substring(0, dot);
        binding = binding.substring(dot + 1);
      } else {
        thisPath = binding;
        binding = null;
      }
      if(fullBinding==null) {
        fullBinding = thisPath;
      } else {
        fullBinding += "." + thisPath;
      }
      object = getValueFromBoundObject(object, thisPath, fullBinding);
      boundObjects[dots] = object;
      boundProperty[dots] = thisPath;
      boundProperties[dots] = fullBinding;
      dots++;
    }
    setBoundValueToUiObject(object, fullBinding);
  }
  
  public Object getBoundObject(Set<Object> changedObjects, String fullBinding) {
    if(boundObjects==null) {
      return null;
    }
    if(boundObjects.length==1) {
      boundObjects[0] = getBoundValueFromUiObject(changedObjects, boundProperties[0]);
      return boundObjects[0];
    }
    // first stored new value from component's binding-----------------
    Object lastValue = getBoundValueFromUiObject(changedObjects, boundProperties[boundProperties.length - 1]);
    // convertla value si tipul este diferit fata de valoarea existenta
    Object object = boundObjects[boundObjects.length - 1];
    if(object!=null) {
      Class<?> targetClass = object.getClass();
      lastValue = convertValue(lastValue, targetClass, boundProperties[boundProperties.length - 1]);    
    }
    if(object==null && lastValue instanceof String) {
      if("".equals(lastValue)) {
        return null;
      }
    }
    if(Objects.equals(lastValue, boundObjects[boundObjects.length - 1])) {
      return boundObjects[0];
    }
    boundObjects[boundObjects.length - 1] = lastValue;
    object = boundObjects[boundObjects.length - 2];
    if(object==null) {
      for(int i=0; i<=boundObjects.length-2; i++) {
        object = boundObjects[i];
        if(object==null) {
          object = findBoundObject(boundProperties[i], this);
          if(object==null) {
            object = createBoundObject(boundProperties[i]);
            if(object==null) {
              throw new RuntimeException("Null object returned from createBoundObject() for binding = " + boundProperties[i]);
            }
          }
          boundObjects[i] = object;
          changedObjects.add(object);
          if(i>0) {
            setValueToBoundObject(boundObjects[i-1], boundProperty[i], boundObjects[i], boundProperties[i]);
            changedObjects.add(boundObjects[i-1]);
          }
        }
      }
      object = boundObjects[boundObjects.length - 2];
    }
    changedObjects.add(object);
    setValueToBoundObject(object, boundProperty[boundProperty.length - 1], lastValue, boundProperties[boundProperties.length - 1]);
    return boundObjects[0];
  }

  protected Object createBoundObject(String binding) {
    throw new RuntimeException("Unsupported method 'createBoundObject' in " + getClass().getName() + " for binding = " + binding);
  }

  protected Object findBoundObject(String fullBinding, UiObject caller) {
    if(boundObjects==null) {
      return null;
    }
    if(fullBinding!=null) {
      for(int i=0; i<boundProperties.length; i++) {
        if(fullBinding.equals(boundProperties[i])) {
          return boundObjects[i];
        }
      }
    } else { // bind object was specified
      if(boundProperties[0]==null) {
        return boundObjects[0];
      }
    }
    return null;
  }
  
  protected Object getValueFromBoundObject(Object object, String propertyName, String fullBinding) {
    if(object==null) {
      return null;
    }
    if(propertyName==null) {
      return object;
    }
    if(object instanceof ValueObject) {
      return ((ValueObject)object).getProperty(propertyName);
    }
    Method getter = Reflection.getGetter(propertyName, object);
    if(getter==null) {
      throw new RuntimeException("" + getClass().getName() + ": There is no getter for property mapped by name '" + 
          propertyName + "' in object of " + object.getClass().getName());  
    }
    return Reflection.invoke(getter, object);
  }
  
  protected void setValueToBoundObject(Object object, String propertyName, Object value, String fullBinding) {
    if(object==null) {
      return;
    }
    if(propertyName==null) {
      return;
    }
    if(object instanceof ValueObject) {
      if(value!=null) {
        Object oldValue = ((ValueObject)object).getProperty(propertyName);
        if(oldValue!=null) {
          Class<?> type = oldValue.getClass();
          value = Objects.convert(value, type);
        }
      }
      ((ValueObject)object).setProperty(propertyName, value);
      return;
    }
    Method setter = Reflection.getSetter(propertyName, object);
    if(setter==null) {
      throw new RuntimeException("There is no setter for property mapped by name '" + 
          propertyName + "' in object of " + object.getClass().getName());  
    }
    if(value!=null) {
      Class<?> argType = setter.getParameterTypes()[0];
      value = Objects.convert(value, argType);
    }
    Reflection.invoke(setter, object, value);
  }
  
  protected void setBoundValueToUiObject(Object value, String fullBinding) {
    throw new RuntimeException("Unsupported method 'setBoundValueToUiObject' in " + getClass().getName());
  }
  
  protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
    throw new RuntimeException("Unsupported method 'getBoundValueFromUiObject' in " + getClass().getName());
  }
  
  protected Object convertValue(Object value, Class<?> targetClass, String fullBinding) {
    if(targetClass==null) { // no target type specified, return value as is
      return value;
    }
    if(Date.class.isAssignableFrom(targetClass) && value instanceof String) { // exist target type, not match & incompatible
      Locale locale = Application.getInstance().getLocale();
      DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
      try {
        return format.parse((String)value);
      } catch(ParseException pe) {
      }
    }
    return Objects.convert(value, targetClass);
  }
  
  protected final void addListener(Listener listener) {
    // verificam daca mai exista un astfel de listener----------------
    Class<? extends Listener> listenerClass = listener.getCategory();
    boolean categoryAlreadyRegistered = false;
    if(listeners==null) {
      listeners = new ArrayList<Listener>();
    } else {
      for(Listener li: listeners) {
        if(listenerClass.equals(li.getCategory())) {
          categoryAlreadyRegistered = true;
          break;
        }
      }
    }
    listeners.add(listener);
    if(!categoryAlreadyRegistered) {
      // inregistram un listener pe client pentru aceast categorie----
      String className = listenerClass.getName();
      boolean immediately = listener.isImmediately();
      getUiProcessor().addUpdate(this, "addListener", new Object[] {className, immediately});
    }
  }

  protected final void removeListener(Listener listener) {
    if(listeners==null) {
      return;
    }
    listeners.remove(listener);
  }
  
  protected List<Listener> getListeners() {
    if(listeners==null) {
      return Collections.emptyList();
    }
    return listeners;
  }

  protected void fireValueChanged() {
    List<Listener> listeners = getListeners();
    if(!listeners.isEmpty()) {
      ChangeEvent event = null;
      for(Listener listener: listeners) {
        if(listener.getCategory().equals(ChangeListener.class)) {
          if(event==null) {
            event = new ChangeEvent(this);
          }
          ((ChangeListener)listener).valueChanged(event);
        }
      }
    }
  }

  protected void firePropertyChanged(String propertyName) {
    List<Listener> listeners = getListeners();
    if(!listeners.isEmpty()) {
      PropertyChangeEvent event = null;
      for(Listener listener: listeners) {
        if(listener.getCategory().equals(PropertyChangeListener.class)) {
          PropertyChangeListener pListener = (PropertyChangeListener)listener;
          String pName = pListener.getPropertyName();
          if(pName!=null && !pName.equals(propertyName)) {
            continue;
          }
          if(event==null) {
            event = new PropertyChangeEvent(this, propertyName);
          }
          pListener.propertyChanged(event);
        }
      }
    }
  }

  protected void fireSelectionChanged() {
    List<Listener> listeners = getListeners();
    if(!listeners.isEmpty()) {
      SelectionEvent event = null;
      for(Listener listener: listeners) {
        if(listener.getCategory().equals(SelectionListener.class)) {
          if(event==null) {
            event = new SelectionEvent(this);
          }
          ((SelectionListener)listener).selectionChanged(event);
        }
      }
    }
  }

  protected void fireActionPerformed(int modifiers) {
    List<Listener> listeners = getListeners();
    if(!listeners.isEmpty()) {
      ActionEvent event = null;
      for(Listener listener: listeners) {
        if(listener.getCategory().equals(ActionListener.class)) {
          if(event==null) {
            event = new ActionEvent(this, modifiers);
          }
          ((ActionListener)listener).actionPerformed(event);
        }
      }
    }
  } 
  
}
