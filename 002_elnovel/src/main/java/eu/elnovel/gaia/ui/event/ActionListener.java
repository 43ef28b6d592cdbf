/*
 * Base for action handlers, with category ActionListener and immediately set to true, unlike the
 * Listener default.
 */
package eu.elnovel.gaia.ui.event;

public abstract class ActionListener extends Listener {

    public ActionListener() {
        super(ActionListener.class);
        setImmediately(true);
    }

    public abstract void actionPerformed(ActionEvent event);
}
