/*
 * Collapses every node of the tree table and then expands the first row again.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gaia.swing.JZebraTree;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;

/**
 * This action collapses all nodes in the tree table.
 */
public class CollapseAllNodesAction extends AbstractTreeTableAction
{

    /**
     * Creates a new CollapseAllNodesAction instance.
     *
     * @param gantt The corresponding JavaGantt instance, where actions are
     * triggered on.
     *
     */
    public CollapseAllNodesAction( JavaGantt gantt )
    {
        super( gantt );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        JZebraTree tree = getTreeTable().getTree();
        tree.collapseAll();
        // The root node must be visible
        tree.expandRow( 0 );
        return false;
    }
}
