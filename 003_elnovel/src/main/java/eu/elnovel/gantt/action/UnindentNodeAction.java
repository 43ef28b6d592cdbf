/*
 * Moves each selected node out of its parent to the position directly after that parent in the
 * grandparent. The GanttModel is updated first, and the tree only if the model accepts the move.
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
 * This action unindents all selected nodes in the tree table. This means that
 * each selected node is moved one level up, directly behind its old parent.
 */
public class UnindentNodeAction extends AbstractTreeTableAction
{

    /**
     * Creates a new UnindentNodeAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public UnindentNodeAction( JavaGantt component )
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
                GanttNode oldParent = ( GanttNode ) node.getParent();
                // A node without a parent is skipped.
                if ( oldParent == null )
                {
                    continue;
                }
                GanttNode newParent = ( GanttNode ) oldParent.getParent();
                // A node whose parent has no parent cannot move further out and is skipped.
                if ( newParent == null )
                {
                    continue;
                }
                if ( !newParent.isExplored() )
                {
                    newParent.explore();
                }
                // For example, a parent at index 2 in the grandparent gives index 3; removing the
                // node from its parent does not shift this index.
                int index = newParent.getIndex( oldParent ) + 1;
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
                    // True when any node moved, so the undo step is kept. Each selected node is
                    // placed directly after its own parent, so with several children of one
                    // parent, later moves land before earlier ones.
                    result = true;
                }
            }
            return result;
        }
    }
}
