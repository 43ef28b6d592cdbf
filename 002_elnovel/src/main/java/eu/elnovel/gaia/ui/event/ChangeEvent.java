/*
 * Event carrying only its source, passed to ChangeListener.valueChanged.
 */
package eu.elnovel.gaia.ui.event;

import java.util.EventObject;

public class ChangeEvent extends EventObject {

    public ChangeEvent(Object source) {
        super(source);
    }
}
