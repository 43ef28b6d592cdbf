/*
 * Explorable container node whose only child is a freshly created WorkersNode; double-clicking it
 * does nothing.
 */
package eu.elnovel.hephaistos.client.tree;

public class ResourcesNode extends NavigationTreeNode {

    public ResourcesNode() {
        setExplorable(true);
    }

    @Override
    protected String getResourceKey() {
        return "tree.resources";
    }

    @Override
    public void exploreNotCascade() {
        addNode(new WorkersNode());
    }

    @Override
    protected void processDoubleClick() {
        /* do nothing */
    }

}
