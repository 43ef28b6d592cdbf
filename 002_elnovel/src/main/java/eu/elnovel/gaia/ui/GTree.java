/*
 * Tree component built from a root TreeNode, with a renderer and default renderer properties.
 * Setting the root attaches it to this tree and explores the root and its direct children, so two
 * levels are loaded at that point. Selection is not stored here: getSelection walks the whole node
 * tree and collects every node whose own selected flag is set.
 */
package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.list.DefaultRendererProperties;
import eu.elnovel.gaia.ui.list.ItemsComponent;
import eu.elnovel.gaia.ui.tree.TreeLabelRenderer;
import eu.elnovel.gaia.ui.tree.TreeNode;
import eu.elnovel.gaia.ui.tree.TreeRenderer;

import java.util.ArrayList;
import java.util.List;

public class GTree extends ItemsComponent
{
    private TreeNode rootNode;
    private boolean rootNodeVisible;
    /**
     * Set through the overridable createRenderer while fields are initialised, which happens
     * before a subclass constructor body runs.
     */
    private TreeRenderer renderer = createRenderer();
    private DefaultRendererProperties defaultRendererProperties = new DefaultRendererProperties(this);

    @Override
    public String getClassName()
    {
        return GTree.class.getName();
    }

    public TreeNode getRootNode()
    {
        return rootNode;
    }

    /**
     * rootNode must be non-null. The call is passed to methodInvoked before any exploring, and
     * nodes deeper than the root's children are not explored here.
     */
    public void setRootNode(TreeNode rootNode)
    {
        this.rootNode = rootNode;
        rootNode.setComponent(this);
        methodInvoked("setRootNode", rootNode);
        rootNode.explore();
        List<TreeNode> children = rootNode.getChildNodes();
        for (TreeNode child : children)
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

    public List<TreeNode> getSelection()
    {
        List<TreeNode> result = new ArrayList<>();
        if (rootNode != null)
        {
            getSelection(rootNode, result);
        }
        return result;
    }

    /**
     * Pre-order walk: a node is added before its descendants, so results follow tree order from
     * the root down. A null child list ends that branch.
     */
    private void getSelection(TreeNode node, List<TreeNode> result)
    {
        if (node.isSelected())
        {
            result.add(node);
        }
        List<TreeNode> children = node.getChildNodes();
        if (children != null)
        {
            for (TreeNode child : children)
            {
                getSelection(child, result);
            }
        }
    }

    public TreeRenderer getRenderer()
    {
        return renderer;
    }

    public void setRenderer(TreeRenderer renderer)
    {
        this.renderer = renderer;
    }

    protected TreeRenderer createRenderer()
    {
        return TreeLabelRenderer.getInstance();
    }

    public DefaultRendererProperties getDefaultRendererProperties()
    {
        return defaultRendererProperties;
    }
}
