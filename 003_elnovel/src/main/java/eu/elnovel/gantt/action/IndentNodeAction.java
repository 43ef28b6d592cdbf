/*
 * Moves each selected node under its previous sibling, as that sibling's last child. The move is
 * made first in the GanttModel and, only when the model accepts it, in the tree.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * This action indents all selected nodes in the tree table. This means that
 * each selected node becomes the last child of its previous sibling.
 */
public class IndentNodeAction extends AbstractTreeTableAction
{

    /**
     * Creates a new IndentNodeAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public IndentNodeAction( JavaGantt component )
    {
        super( component );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        List<GanttNode> nodes = getSelectedNodes();
        if ( nodes.isEmpty() )
        {
            return false;
        } else
        {
            clearSelection();
            GanttModel model = getGanttModel();
            boolean result = false;
            for ( GanttNode node : nodes )
            {
                GanttNode newParent = ( GanttNode ) node.getPreviousSibling();
                // The first child of a parent has no previous sibling and stays where it is.
                if ( newParent == null )
                {
                    continue;
                }
                if ( !newParent.isExplored() )
                {
                    // Explored before counting, so the append index includes children not yet
                    // loaded.
                    newParent.explore();
                }
                // For example, a sibling with 2 children gives index 2. Removing the node from its
                // old parent before insertion does not shift this index, because the two parents
                // differ.
                int index = newParent.getChildCount();
                TimelineObject newParentObject = newParent.getTimelineObject();
                TimelineObject object = node.getTimelineObject();
                if ( model.moveObject( object,
                        newParentObject,
                        index,
                        undo ) )
                {
                    removeNode( node, undo );
                    insertNode( node, newParent, index, undo );
                    selectNode( node );
                    // True when at least one node moved, so the undo step is kept; nodes the model
                    // refused stay in place and unselected.
                    result = true;
                }
            }
            return result;
        }
    }
}
