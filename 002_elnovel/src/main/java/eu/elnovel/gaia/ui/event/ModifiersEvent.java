/*
 * Holds the modifier bit mask of an input event and tests it against the AWT InputEvent mask
 * constants. ActionEvent and MouseClickEvent reuse it for their modifiers.
 */
package eu.elnovel.gaia.ui.event;

import java.awt.event.InputEvent;
import java.util.EventObject;

public abstract class ModifiersEvent extends EventObject {

    private int modifiers;

    public ModifiersEvent(Object source, int modifiers) {
        super(source);
        this.modifiers = modifiers;
    }

    /**
     * Any set bit of CTRL_MASK yields true regardless of the other bits, so a mask combining
     * CTRL_MASK and SHIFT_MASK still counts as ctrl.
     */
    public boolean isCtrl() {
        if ((modifiers & InputEvent.CTRL_MASK) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * As with ctrl, only the ALT_MASK bit is tested and other set bits do not matter.
     */
    public boolean isAlt() {
        if ((modifiers & InputEvent.ALT_MASK) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isShift() {
        if ((modifiers & InputEvent.SHIFT_MASK) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMeta() {
        if ((modifiers & InputEvent.META_MASK) != 0) {
            return true;
        } else {
            return false;
        }
    }
}
