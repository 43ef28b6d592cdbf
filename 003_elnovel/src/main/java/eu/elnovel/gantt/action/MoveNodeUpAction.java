/*
 * Moves each selected node one place up among its siblings. The GanttModel is updated first, and
 * the tree only when the model accepts the move.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * This action moves all selected nodes in the tree table one position up
 * within their parent.
 */
public class MoveNodeUpAction extends AbstractTreeTableAction
{

    /**
     * Creates a new MoveNodeUpAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public MoveNodeUpAction( JavaGantt component )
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
            boolean result = false;
            GanttModel model = getGanttModel();
            // Processed in selection order, so with adjacent selected nodes listed top to bottom,
            // each upper node moves before the one below it.
            for ( GanttNode node : nodes )
            {
                GanttNode parent = ( GanttNode ) node.getParent();
                // A node without a parent cannot move and is skipped.
                if ( parent != null )
                {
                    int index = parent.getIndex( node );
                    index--;
                    // The first child has no place above it and is skipped.
                    if ( index >= 0 )
                    {
                        if ( model.moveObject( node.getTimelineObject(),
                                parent.getTimelineObject(),
                                index,
                                undo ) )
                        {
                            // With children A, B, C and B moving up, index is 0; removal leaves A,
                            // C, and inserting at 0 gives B, A, C.
                            removeNode( node, undo );
                            insertNode( node, parent, index, undo );
                            selectNode( node );
                            result = true;
                        }
                    }
                }
            }
            return result;
        }
    }
}
