/*
 * Helpers shared by actions that edit the tree table: access to the tree table and its GanttModel,
 * reading the current selection, and moving nodes while recording them in an UndoStep. Subclasses
 * read the selection and clear it, change the model, and then call removeNode and insertNode in
 * that order. They reselect each moved node with selectNode, which adds to the selection rather
 * than replacing it.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.treetable.GanttTreeTable;
import eu.elnovel.gantt.undo.UndoStep;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is an abstract convenience class for Actions that are triggered by the
 * tree table.
 */
public abstract class AbstractTreeTableAction extends AbstractGanttAction
{

    /**
     * Creates a new AbstractTreeTableAction instance with the corresponding
     * JavaGantt instance, where actions are triggered on.
     *
     * @param component The corresponding JavaGantt instance.
     */
    public AbstractTreeTableAction( JavaGantt component )
    {
        super( component );
    }

    /**
     * Returns JavaGantt's tree table component.
     *
     * @return the tree table component.
     */
    protected GanttTreeTable getTreeTable()
    {
        return getGantt().getTreeTable();
    }

    /**
     * Returns JavaGantt's data model for the tree table.
     *
     * @return JavaGantt's data model.
     */
    protected GanttModel getGanttModel()
    {
        // The cast requires the tree table to be backed by a GanttModel; any other model throws
        // ClassCastException.
        return ( GanttModel ) getTreeTable().getTreeTableModel();
    }

    /**
     * Returns the list of selected nodes in the tree table component.
     *
     * @return A list of all currently selected nodes.
     */
    protected List<GanttNode> getSelectedNodes()
    {
        List<GanttNode> result = new ArrayList<GanttNode>();
        // getSelectionPaths yields null when nothing is selected; that case returns an empty list,
        // so callers never receive null.
        TreePath[] paths = getTreeTable().getTree().getSelectionPaths();
        if ( paths != null )
        {
            for ( TreePath path : paths )
            {
                // Each selected path's last element is the selected node itself, and it must be a
                // GanttNode for this cast.
                GanttNode node = ( GanttNode ) path.getLastPathComponent();
                result.add( node );
            }
            return result;
        } else
        {
            return result;
        }
    }

    /**
     * Removes the specified node from its parent. The parent and the node are
     * registered in the specified undo step.
     *
     * @param node the node to remove.
     * @param undo the undo step.
     */
    protected void removeNode( GanttNode node, UndoStep undo )
    {
        // A null node is ignored, and a null undo step performs the removal without registering
        // anything.
        if ( node == null )
        {
            return;
        }
        GanttModel model = getGanttModel();
        if ( undo != null )
        {
            // The parent is read and registered before the model removal, while the node is still
            // attached to it.
            GanttNode parent = ( GanttNode ) node.getParent();
            if ( parent != null )
            {
                undo.registerObject( parent );
            }
            undo.registerObject( node );
        }
        model.removeNodeFromParent( node );
    }

    /**
     * Inserts the given child node into the specified parent node at the
     * specified index. The parent and the node are registered in the
     * specified undo step.
     *
     * @param node the node to insert.
     * @param newParent the future parent of the node.
     * @param index the index of the node to insert into its parent.
     * @param undo the undo step.
     */
    protected void insertNode( GanttNode node, GanttNode newParent, int index, UndoStep undo )
    {
        GanttModel model = getGanttModel();
        // An unexplored parent is explored first, so the child count and the insert position
        // include its children.
        if ( !newParent.isExplored() )
        {
            newParent.explore();
        }
        // Unlike removeNode, this method uses undo and newParent without a null check, so callers
        // must pass both.
        undo.registerObject( newParent );
        undo.registerObject( node );
        int count = newParent.getChildCount();
        // For example, with three children an index of 7 or -1 becomes 3, appending the node at
        // the end.
        if ( index < 0 || index > count )
        {
            // Index out of range: append as last child
            index = count;
        }
        model.insertNodeInto( node, newParent, index );
    }

    /**
     * Clears the selection in the tree table.
     */
    protected void clearSelection()
    {
        getGantt().getTreeTable().clearSelection();
    }

    /**
     * Selects the specified node in the tree table.
     *
     * @param node the node to select.
     */
    protected void selectNode( GanttNode node )
    {
        TreeNode[] nodes = node.getPath();
        TreePath path = new TreePath( nodes );
        JTree tree = getTreeTable().getTree();
        // Expanding the node's own path shows its children; addSelectionPath keeps earlier
        // selections, so several moved nodes end up selected together.
        if ( !tree.isExpanded( path ) )
        {
            tree.expandPath( path );
        }
        tree.addSelectionPath( path );
    }
}
