/*
 * Event passed to actionPerformed, carrying the source and the input modifier mask.
 */
package eu.elnovel.gaia.ui.event;

public class ActionEvent extends ModifiersEvent {

    public ActionEvent(Object source, int modifiers) {
        super(source, modifiers);
    }
}
