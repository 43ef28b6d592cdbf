/*
 * Undoes the last step in the JavaGantt undo manager when one can be undone, then revalidates and
 * repaints the component.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoManager;

/**
 * Undo last action in the JavaGantt UndoManager.
 */
public class UndoAction extends AbstractGanttAction
{

    /**
     * Creates a new UndoAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public UndoAction( JavaGantt component )
    {
        super( component );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        JavaGantt gantt = getGantt();
        UndoManager manager = gantt.getUndoManager();
        if ( manager.canUndo() )
        {
            manager.undo();
            gantt.revalidate();
            gantt.repaint();
        }
        // Always false, so the empty UndoStep is dropped and the undo is not itself recorded as a
        // new edit in the undo manager.
        return false;
    }
}
