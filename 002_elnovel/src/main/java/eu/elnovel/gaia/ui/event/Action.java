/*
 * Action is an ActionListener that also carries display properties (text, icon, tooltip and an
 * enabled flag) and notifies property-change listeners whenever a setter runs. Listeners are held
 * through SoftReference, so a listener reachable only from here can be reclaimed by the garbage
 * collector. The add, remove and fire methods each walk the list and drop entries whose referent
 * is gone. Every setter fires unconditionally, even when the new value equals the old one, and
 * passes only the property name.
 */
package eu.elnovel.gaia.ui.event;

import eu.elnovel.gaia.ui.Icon;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Action extends ActionListener {

    private String text;
    private Icon icon;
    private String tooltipText;
    private boolean enabled;
    /**
     * Created lazily on the first add and null until then, which each method checks before
     * iterating.
     */
    private List<SoftReference<PropertyChangeListener>> listeners;

    public Action() {
        super();
        // This fires "enabled", but no listener can be registered yet, so firePropertyChanged
        // finds a null list and does nothing.
        setEnabled(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        firePropertyChanged("text");
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        firePropertyChanged("icon");
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
        firePropertyChanged("tooltipText");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        firePropertyChanged("enabled");
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Cleared references are pruned here so the list does not keep growing with dead entries
        // as listeners come and go.
        if (listeners != null) {
            Iterator<SoftReference<PropertyChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                SoftReference<PropertyChangeListener> ref = it.next();
                PropertyChangeListener pcl = ref.get();
                if (pcl == null) {
                    it.remove();
                }
            }
        } else {
            listeners = new ArrayList<SoftReference<PropertyChangeListener>>();
        }
        // Duplicates are not checked: adding the same listener twice stores two references, and it
        // is then notified twice per change.
        listeners.add(new SoftReference<PropertyChangeListener>(listener));
    }

    /**
     * Removes every live entry equal to the listener, so duplicate registrations all go, and
     * prunes cleared references along the way.
     */
    public void removeChangeListener(PropertyChangeListener listener) {
        if (listeners != null) {
            Iterator<SoftReference<PropertyChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                SoftReference<PropertyChangeListener> ref = it.next();
                PropertyChangeListener pcl = ref.get();
                if (pcl == null) {
                    it.remove();
                    continue;
                }
                if (pcl.equals(listener)) {
                    it.remove();
                }
            }
        }
    }

    protected void firePropertyChanged(String propertyName) {
        if (listeners != null) {
            PropertyChangeEvent event = null;
            Iterator<SoftReference<PropertyChangeListener>> it = listeners.iterator();
            while (it.hasNext()) {
                SoftReference<PropertyChangeListener> ref = it.next();
                PropertyChangeListener listener = ref.get();
                if (listener == null) {
                    it.remove();
                    continue;
                }
                // The event is built only once a live listener is found, and that one instance is
                // passed to every listener for this change.
                if (event == null) {
                    event = new PropertyChangeEvent(this, propertyName);
                }
                listener.propertyChanged(event);
            }
        }
    }
}
