/*
 * Moves each selected node one place down among its siblings. The move is applied to the
 * GanttModel first and to the tree only if the model accepts it.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * This action moves all selected nodes in the tree table one position down
 * within their parent.
 */
public class MoveNodeDownAction extends AbstractTreeTableAction
{

    /**
     * Creates a new MoveNodeDownAction instance.
     *
     * @param component The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public MoveNodeDownAction( JavaGantt component )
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
            // Reverse order
            for ( int i = nodes.size() - 1; i >= 0; i-- )
            {
                GanttNode node = nodes.get( i );
                GanttNode parent = ( GanttNode ) node.getParent();
                if ( parent != null )
                {
                    int index = parent.getIndex( node );
                    index++;
                    // The last child has no place below it and is skipped.
                    if ( index < parent.getChildCount() )
                    {
                        if ( model.moveObject( node.getTimelineObject(),
                                parent.getTimelineObject(),
                                index,
                                undo ) )
                        {
                            // With children A, B, C and A moving down, index is 1; removal leaves
                            // B, C, and inserting at 1 gives B, A, C.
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
