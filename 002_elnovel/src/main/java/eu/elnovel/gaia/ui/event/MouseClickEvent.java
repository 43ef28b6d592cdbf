/*
 * Mouse click event carrying the source and the modifier mask tested by ModifiersEvent.
 */
package eu.elnovel.gaia.ui.event;

public class MouseClickEvent extends ModifiersEvent {

    public MouseClickEvent(Object source, int modifiers) {
        super(source, modifiers);
    }
}
