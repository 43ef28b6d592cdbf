/*
 * Deletes every selected node. It asks the GanttModel to delete the node's timeline object first
 * and removes the tree node only when the model reports success.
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
 * Deletes the selected nodes in the GanttTreeTable.
 */
public class DeleteNodeAction extends AbstractTreeTableAction
{

    /**
     * Creates a new DeleteNodeAction instance.
     *
     * @param component The corresponding JavaGantt instance.
     */
    public DeleteNodeAction( JavaGantt component )
    {
        super( component );
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        boolean result = false;
        List<GanttNode> nodes = getSelectedNodes();
        if ( !nodes.isEmpty() )
        {
            // Cleared up front, so the deleted nodes are not left selected.
            clearSelection();
            GanttModel model = getGanttModel();
            for ( GanttNode node : nodes )
            {
                TimelineObject object = node.getTimelineObject();
                if ( model.deleteObject( object, undo ) )
                {
                    removeNode( node, undo );
                    // True if at least one node was deleted, which keeps the undo step; deletions
                    // the model refuses are skipped without notice.
                    result = true;
                }
            }
            return result;
        } else
        {
            return result;
        }
    }
}
