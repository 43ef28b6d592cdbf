/*
 * Expands every node of the tree table through the tree's expandAll.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;

/**
 * This action expands all nodes in the tree table.
 */
public class ExpandAllNodesAction extends AbstractTreeTableAction
{

    /**
     * Creates a new ExpandAllNodesAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public ExpandAllNodesAction( JavaGantt component )
    {
        super( component );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        getTreeTable().getTree().expandAll();
        // Always false, as expanding only changes the view and registers nothing in the undo step.
        return false;
    }
}
