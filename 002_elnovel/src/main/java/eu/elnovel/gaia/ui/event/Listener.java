/*
 * Base of the listener classes here: each subclass passes its own class as the category, and every
 * instance starts with immediately set to false. ActionListener, MouseClickListener and
 * TabCloseListener switch immediately on in their constructors, and Action inherits that from
 * ActionListener.
 */
package eu.elnovel.gaia.ui.event;

public abstract class Listener {

    private boolean immediately;

    private Class<? extends Listener> category;

    public Listener(Class<? extends Listener> category) {
        super();
        setImmediately(false);
        this.category = category;
    }

    public Class<? extends Listener> getCategory() {
        return category;
    }

    public boolean isImmediately() {
        return immediately;
    }

    public void setImmediately(boolean immediately) {
        this.immediately = immediately;
    }
}
