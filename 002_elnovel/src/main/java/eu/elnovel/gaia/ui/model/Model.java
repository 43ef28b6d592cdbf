package eu.elnovel.gaia.ui.model;

import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Model {

  /********** P R O P E R T I E S **********/

  // P r o p e r t y   b i n d i n g----------------------------------

  private String binding;
  
  // P r o p e r t y   d a t a   S o u r c e--------------------------

  private Object dataSource;
  
  
  /********** P U B L I C   M E T H O D S **********/

  public String getBinding() {
    return binding;
  }

  public void setBinding(String binding) {
    this.binding = binding;
  }

  public Object getDataSource() {
    return dataSource;
  }

  public void setDataSource(Object dataSource) {
    this.dataSource = dataSource;
  }
  
  public void dataToModel() {
    Object value = null;
    Object data = getDataSource();
    String path = getBinding();
    if(data!=null && path!=null) {
      value = getValueFromObject(data, path);
    }
    dataToModel(value);
  }
  

  
  /********** P R O T E C T E D   M E T H O D S **********/

  protected void dataToModel(Object value) {
  }
  
  
  /********** U T I L I T Y   M E T H O D S **********/

  protected Object getValueFromObject(Object data, String path) {
    if(data==null) {
      return null;
    }
    // get value from first level of binding path--------------------- -
    String thisPath = path;
    String remainingPath = null;
    int dot = path.indexOf('.');
    if(dot>0) {
      thisPath = path.substring(0, dot);
      remainingPath= path.substring(dot + 1);
    }
    Object value = getValueFromProperty(data, thisPath);
    // if are more levels to get, recursively descend------------------
    if(value!=null && remainingPath!=null) {
      value = getValueFromObject(value, remainingPath);
    }
    return value;
  }
  
  protected Object getValueFromProperty(Object object, String propertyName) {
    Object value = null;
    // try getter-----------------------------------------------------
    Method method = Reflection.getMethod("get" + 
                                 propertyName.substring(0, 1).toUpperCase() + 
                                 propertyName.substring(1), object);
    // try 'is'-------------------------------------------------------
    if(method==null) {
      method = Reflection.getMethod("is" + 
                                 propertyName.substring(0, 1).toUpperCase() + 
                                 propertyName.substring(1), object);
    }
    // try field------------------------------------------------------
    if(method==null) {
      Field field = Reflection.getField(propertyName, object);
      if(field==null) {
        throw new RuntimeException("Binding error: Cannot find field or property " + 
                                   propertyName + " in " + 
                                   object.getClass().getName());
      }
      value = Reflection.getFieldValue(field, object);
    } else {
      value = Reflection.invoke(method, object);
    }
    return value;
  }
  
}
