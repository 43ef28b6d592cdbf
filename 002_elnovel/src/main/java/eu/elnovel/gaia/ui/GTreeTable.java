/*
 * Tree table built on GTable whose rows are TreeTableNode instances under a single root. createRow
 * produces nodes, and addRow takes its argument as the new root, so adding a row replaces the root
 * instead of appending. Selection is collected by walking the tree from that root, and one
 * renderer object is used for the whole tree.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.list.DefaultRendererProperties;
import eu.elnovel.gaia.ui.table.TableRow;
import eu.elnovel.gaia.ui.treetable.TreeTableLabelRenderer;
import eu.elnovel.gaia.ui.treetable.TreeTableNode;
import eu.elnovel.gaia.ui.treetable.TreeTableRenderer;

import java.util.ArrayList;
import java.util.List;

public class GTreeTable extends GTable
{
    private TreeTableNode rootNode;
    private boolean rootNodeVisible;
    private String childrenBinding;
    private TreeTableRenderer renderer;
    private DefaultRendererProperties defaultRendererProperties = new DefaultRendererProperties(this);

    /**
     * Each instance gets its own TreeTableLabelRenderer, created after the GTable constructor has
     * registered the per-type defaults.
     */
    public GTreeTable()
    {
        renderer = new TreeTableLabelRenderer();
    }

    @Override
    public String getClassName()
    {
        return GTreeTable.class.getName();
    }

    /**
     * Rows built from data are TreeTableNode instances, which is the only row type addRow accepts.
     */
    @Override
    protected TableRow createRow(Object data)
    {
        TreeTableNode node = new TreeTableNode();
        node.setData(data);
        return node;
    }

    /**
     * Any row that is not a TreeTableNode throws a RuntimeException. An accepted node becomes the
     * root, so a second call replaces the first root.
     */
    @Override
    public void addRow(TableRow row)
    {
        if (!(row instanceof TreeTableNode))
        {
            throw new RuntimeException("Only instance of TreeTableNode can be used as argument to addRow() method");
        }
        setRootNode((TreeTableNode) row);
    }

    public String getChildrenBinding()
    {
        return childrenBinding;
    }

    public void setChildrenBinding(String childrenBinding)
    {
        this.childrenBinding = childrenBinding;
    }

    public TreeTableNode getRootNode()
    {
        return rootNode;
    }

    /**
     * rootNode must be non-null. After the call is passed to methodInvoked, only the root and its
     * direct children are explored.
     */
    public void setRootNode(TreeTableNode rootNode)
    {
        this.rootNode = rootNode;
        rootNode.setComponent(this);
        methodInvoked("setRootNode", rootNode);
        rootNode.explore();
        List<TreeTableNode> children = rootNode.getChildNodes();
        for (TreeTableNode child : children)
        {
            child.explore();
        }
    }

    public boolean isRootNodeVisible()
    {
        return rootNodeVisible;
    }

    public void setRootNodeVisible(boolean rootNodeVisible)
    {
        this.rootNodeVisible = rootNodeVisible;
        methodInvoked("setRootNodeVisible", rootNodeVisible);
    }

    /**
     * Replaces the table's selection with a depth-first walk from the root. With no root set the
     * list is empty, and each node comes before its descendants.
     */
    @Override
    public List<TableRow> getSelection()
    {
        List<TableRow> result = new ArrayList<>();
        if (rootNode != null)
        {
            getSelection(rootNode, result);
        }
        return result;
    }

    private void getSelection(TreeTableNode node, List<TableRow> result)
    {
        if (node.isSelected())
        {
            result.add(node);
        }
        List<TreeTableNode> children = node.getChildNodes();
        if (children != null)
        {
            for (TreeTableNode child : children)
            {
                getSelection(child, result);
            }
        }
    }

    public TreeTableRenderer getRenderer()
    {
        return renderer;
    }

    /**
     * renderer must be non-null, since its class name is read. Only that name is passed to
     * methodInvoked, not the renderer object.
     */
    public void setRenderer(TreeTableRenderer renderer)
    {
        this.renderer = renderer;
        methodInvoked("setRenderer", renderer.getClassName());
    }

    public DefaultRendererProperties getDefaultRendererProperties()
    {
        return defaultRendererProperties;
    }
}
