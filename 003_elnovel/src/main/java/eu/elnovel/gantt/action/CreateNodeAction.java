/*
 * Asks the GanttModel to create a new timeline object next to the first selected node, or as the
 * last child when the root is selected. It then wraps the object in a GanttNode, inserts it at the
 * same index and selects it.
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
 * Creates a new node in the GanttTreeTable.
 */
public class CreateNodeAction extends AbstractTreeTableAction
{

    /**
     * Creates a new CreateNodeAction instance.
     *
     * @param component The corresponding JavaGantt instance.
     */
    public CreateNodeAction( JavaGantt component )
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
            // Clear the selection and create the new object in the parent.
            clearSelection();
            GanttModel model = getGanttModel();
            // Only the first selected node is used; further selected nodes are ignored.
            GanttNode sibblingNode = nodes.get( 0 );
            GanttNode parentNode = ( GanttNode ) sibblingNode.getParent();
            int index = 0;
            if ( parentNode == null )
            {
                // Root is selected. Create a child.
                parentNode = sibblingNode;
                index = parentNode.getChildCount();
            } else
            {
                // Create the node after the selected node.
                index = parentNode.getIndex( sibblingNode ) + 1;
            }
            TimelineObject parentObject = parentNode.getTimelineObject();
            TimelineObject object = model.createObject( parentObject,
                    index,
                    undo );
            // A null object from the model means nothing was created. The selection has already
            // been cleared, and false is returned, so no undo step is kept.
            if ( object != null )
            {
                GanttNode node = new GanttNode( model, object );
                insertNode( node, parentNode, index, undo );
                selectNode( node );
                result = true;
            }
        }
        return result;
    }
}
