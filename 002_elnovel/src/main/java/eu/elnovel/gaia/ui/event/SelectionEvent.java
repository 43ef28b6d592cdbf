/*
 * Event signalling a selection change, whose source must be a UiObject rather than any object.
 */
package eu.elnovel.gaia.ui.event;

import eu.elnovel.gaia.ui.processor.UiObject;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

    public SelectionEvent(UiObject source) {
        super(source);
    }
}
