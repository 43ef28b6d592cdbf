/*
 * Handler for selection changes, with category SelectionListener and immediately left at the
 * default false.
 */
package eu.elnovel.gaia.ui.event;

public abstract class SelectionListener extends Listener {

    public SelectionListener() {
        super(SelectionListener.class);
    }

    public abstract void selectionChanged(SelectionEvent event);
}
