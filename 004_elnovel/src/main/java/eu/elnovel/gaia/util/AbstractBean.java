/*
 * Gives subclasses property change support backed by one lazily created list. The list mixes plain
 * listeners with PropertyChangeListenerProxy wrappers for listeners bound to a single property
 * name. The add and remove overloads maintain that list, and subclasses report changes through the
 * firePropertyChange overloads. The primitive overloads drop equal values and box the rest. The
 * Object overload builds at most one event and hands it to every plain listener and to each proxy
 * whose name matches.
 */
package eu.elnovel.gaia.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract bean implementation.
 */
public abstract class AbstractBean {
  
  /**
   * Null until the first listener is added; it holds both plain listeners and proxies in
   * registration order, which is also the notification order.
   */
  private List<PropertyChangeListener> changeListeners;

  /**
   * Adds a property change listener to this object.
   *
   * @param listener The property change listener to add. If null,
   *                 nothing happens.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }

    // Duplicates are detected with equals, so the same plain listener is stored at most once.
    if (changeListeners == null) {
      changeListeners = new ArrayList<PropertyChangeListener>();
    } else if (changeListeners.contains(listener)) {
      // Don't add the same listener twice.
      return;
    }

    changeListeners.add(listener);
  }

  /**
   * Removes a property change listener from this object.
   *
   * @param listener The property change listener to remove. If null,
   *                 then nothing happens.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    if ((changeListeners == null) || changeListeners.isEmpty()) {
      // Removing a listener when there are no listeners is not an error.
      return;
    }
    // Removes only the first entry equal to the listener. A listener registered through the named
    // overload sits inside a proxy and is removed by the two-argument overload instead.
    changeListeners.remove(listener);
  }

  /**
   * Adds a property change listener to this object for the specified property.
   *
   * @param propertyName The name of the property to listen to. Must not be null.
   *                     If it is null, nothing happens.
   * @param listener The property change listener to add. If null, nothing happens.
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    if (listener == null) {
      return;
    }
    if (propertyName == null) {
      return;
    }
    // Unwrapping an incoming proxy first keeps proxies from nesting, so the stored proxy always
    // holds the real listener under the given name.
    if (listener instanceof PropertyChangeListenerProxy) {
      listener = ((PropertyChangeListenerProxy) listener).getListener();
    }
    listener = new PropertyChangeListenerProxy(propertyName, listener);
    if (changeListeners == null) {
      changeListeners = new ArrayList<PropertyChangeListener>();
    }
    // There is no duplicate check here: registering the same listener for the same name twice
    // stores two proxies, and each change of that property notifies it twice.
    changeListeners.add(listener);
  }

  /**
   * Removes a property change listener from this object for the specified property.
   *
   * @param propertyName The name of the property to remove the listener from. If it is null,
   *                     nothing happens.
   * @param listener The property change listener to remove. If null,
   *                 then nothing happens.
   */
  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    if (propertyName == null) {
      return;
    }
    if (listener == null) {
      return;
    }
    if ((changeListeners == null) || changeListeners.isEmpty()) {
      return;
    }
    // Unwrapped as in the named add, so the identity test below compares real listeners.
    if (listener instanceof PropertyChangeListenerProxy) {
      listener = ((PropertyChangeListenerProxy) listener).getListener();
    }
    for (PropertyChangeListener pcl : changeListeners) {
      if (!(pcl instanceof PropertyChangeListenerProxy)) {
        continue;
      }
      PropertyChangeListenerProxy proxy = (PropertyChangeListenerProxy) pcl;
      // Matches by equal property name and by listener identity, so only a proxy created for this
      // exact listener object qualifies.
      if (propertyName.equals(proxy.getPropertyName()) && (proxy.getListener() == listener)) {
        changeListeners.remove(pcl);
        // The break right after remove is required, because continuing the for-each over a
        // modified ArrayList can throw ConcurrentModificationException.
        break;
      }
    }
  }

  /**
   * Checks if listeners were registered.
   */
  public boolean hasPropertyChangeListeners() {
    // True when at least one plain or named listener is stored, whatever its property name.
    if ((changeListeners == null) || changeListeners.isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue the new value of the property.
   */
  protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    // Equal primitives are rejected before any boxing, and the listener check avoids allocating
    // wrappers when nobody listens.
    if (oldValue == newValue) {
      return;
    }
    if (!hasPropertyChangeListeners()) {
      return;
    }
    // Boolean.valueOf reuses the two shared Boolean instances instead of allocating.
    firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
    if (oldValue == newValue) {
      return;
    }
    if (!hasPropertyChangeListeners()) {
      return;
    }
    // Delegates to the Object overload, which repeats the listener check and compares the boxed
    // values again.
    firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void firePropertyChange(String propertyName, long oldValue, long newValue) {
    if (oldValue == newValue) {
      return;
    }
    if (!hasPropertyChangeListeners()) {
      return;
    }
    firePropertyChange(propertyName, new Long(oldValue), new Long(newValue));
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void firePropertyChange(String propertyName, float oldValue, float newValue) {
    // The comparison uses ==, so 0.0f and -0.0f count as equal and fire nothing.
    if (oldValue == newValue) {
      return;
    }
    if (!hasPropertyChangeListeners()) {
      return;
    }
    firePropertyChange(propertyName, new Float(oldValue), new Float(newValue));
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void firePropertyChange(String propertyName, double oldValue, double newValue) {
    // The same rule applies to doubles: 1.0 against 1.0 fires nothing, while 1.0 against 2.0 boxes
    // both values and continues.
    if (oldValue == newValue) {
      return;
    }
    if (!hasPropertyChangeListeners()) {
      return;
    }
    firePropertyChange(propertyName, new Double(oldValue), new Double(newValue));
  }

  /**
   * Fires off information about the specified change in a property.
   *
   * @param propertyName The name of the property that was changed.
   * @param oldValue The old value of the property.
   * @param newValue The new value of the property.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    // Unlike the primitive overloads, this one checks for listeners first and then drops equal
    // values.
    if (!hasPropertyChangeListeners()) {
      return;
    }
    // They must be different.
    if (Objects.equals(oldValue, newValue)) {
      return;
    }
    // Created lazily for the first listener that will receive it and then shared, so no event is
    // built when only proxies for other properties exist.
    PropertyChangeEvent event = null;
    for (PropertyChangeListener listener : changeListeners) {
      // A plain listener receives every change. A proxy receives it only when its name equals
      // propertyName, so a null propertyName reaches plain listeners only.
      if (listener instanceof PropertyChangeListenerProxy) {
        String name = ((PropertyChangeListenerProxy) listener).getPropertyName();
        if ((propertyName == null) || !propertyName.equals(name)) {
          continue;
        }
      }
      if (event == null) {
        event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
      }
      // Listeners are called synchronously in list order, and an exception from one stops delivery
      // to the rest.
      listener.propertyChange(event);
    }
  }

}
