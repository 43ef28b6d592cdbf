/*
 * Redoes the last undone step of the JavaGantt undo manager when one is available, then
 * revalidates and repaints the component.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

/**
 * Redo last undone action in the JavaGantt UndoManager.
 */
public class RedoAction extends AbstractGanttAction
{

    /**
     * Creates a new RedoAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public RedoAction( JavaGantt component )
    {
        super( component );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        JavaGantt gantt = getGantt();
        UndoManager manager = gantt.getUndoManager();
        if ( manager.canRedo() )
        {
            manager.redo();
            gantt.revalidate();
            gantt.repaint();
        }
        // Always false, so the empty UndoStep is dropped and the redo is not itself recorded as a
        // new edit in the undo manager.
        return false;
    }
}
