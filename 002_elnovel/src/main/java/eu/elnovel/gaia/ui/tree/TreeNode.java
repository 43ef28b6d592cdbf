/*
 * Tree node that keeps parent and child links, passes its owning GTree to descendants, and is a
 * leaf or branch by its children and explorable flag. Preparing stores the data or bound value and
 * renders it through the tree's renderer once per state, four for a leaf and eight for a branch.
 */
package eu.elnovel.gaia.ui.tree;

import eu.elnovel.gaia.ui.GTree;
import eu.elnovel.gaia.ui.list.AbstractItem;
import eu.elnovel.gaia.ui.list.DefaultRendererProperties;
import eu.elnovel.gaia.ui.list.ItemsComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TreeNode extends AbstractItem
{
    private TreeNode parent;
    private List<TreeNode> children;
    private boolean explorable;
    private Object clientData;
    
    @Override 
    public String getClassName()
    {
        return TreeNode.class.getName();
    }
    
    @Override
    public void setComponent(ItemsComponent component)
    {
        super.setComponent(component);
        // Only children without a component are assigned, and each assignment recurses into that
        // child's children.
        for (TreeNode node : getChildNodes())
        {
            if (node.getComponent() == null)
            {
                node.setComponent(component);
            }
        }
    }

    public TreeNode getParentNode()
    {
        return parent;
    }

    public List<TreeNode> getChildNodes()
    {
        if (children == null)
        {
            return Collections.emptyList();
        }
        return children;
    }

    public void setChildNodes(List<TreeNode> children)
    {
        // Dropping the old list first means null leaves no children and each new child goes
        // through addChildNode.
        this.children = null;
        if (children != null)
        {
            for (TreeNode child : children)
            {
                addChildNode(child);
            }
        }
    }

    public void addChildNode(TreeNode child)
    {
        if (children == null)
        {
            children = new ArrayList<>();
        }
        children.add(child);
        // Sets the back link that getParentNode returns.
        child.parent = this;
        GTree tree = (GTree) getComponent();
        // A child added before this node has a tree gets none now; a later setComponent on this
        // node passes it down.
        if (tree != null)
        {
            child.setComponent(tree);
        }
        methodInvoked("addChildNode", child);
    }

    public boolean isLeaf()
    {
        // Children make a node a branch; a childless node is a leaf unless explorable, in which
        // case it renders in the eight branch states.
        if ((children != null) && !children.isEmpty())
        {
            return false;
        }
        return !isExplorable();
    }

    public void setExplorable(boolean value)
    {
        explorable = value;
        methodInvoked("setExplorable", value);
    }

    public boolean isExplorable()
    {
        return explorable;
    }
    
    public void explore()
    {
    }

    @Override
    protected void prepareData(Object data)
    {
        clientData = data;
        // With a binding, the bound value replaces data in clientData through
        // setBoundValueToUiObject.
        if (getBinding() != null)
        {
            setBoundObject(data, null);
        }
        // The component must be a GTree; render reads its renderer and default properties.
        GTree tree = (GTree) getComponent();
        boolean leaf = isLeaf();
        if (leaf)
        {
            render(tree, false, false, false, true);
            render(tree, false, true, false, true);
            render(tree, true, false, false, true);
            render(tree, true, true, false, true);
        }
        else
        {
            render(tree, false, false, false, false);
            render(tree, false, false, true, false);
            render(tree, false, true, false, false);
            render(tree, false, true, true, false);
            render(tree, true, false, false, false);
            render(tree, true, false, true, false);
            render(tree, true, true, false, false);
            render(tree, true, true, true, false);
        }
    }

    private void render(GTree tree, boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf)
    {
        Map<String, Object> properties;
        TreeRenderer renderer = tree.getRenderer();
        // Renders clientData, not the data argument, so a bound value is what gets shown.
        properties = renderer.render(clientData, tree, isSelected, hasFocus, isExpanded, isLeaf);
        DefaultRendererProperties defaultProperties = tree.getDefaultRendererProperties();
        render(properties, isSelected, hasFocus, isExpanded, defaultProperties);
    }
    
    @Override
    protected void setBoundValueToUiObject(Object value, String fullBinding)
    {
        clientData = value;
    }
}
