/*
 * Non-explorable leaf node in the workspace branch; it only shows its text and icon, and a
 * double-click sends no action.
 */
package eu.elnovel.hephaistos.client.tree;

public class TimesheetsToApproveNode extends NavigationTreeNode {

    public TimesheetsToApproveNode() {
        setExplorable(false);
    }

    @Override
    protected String getResourceKey() {
        return "tree.myWorkspace.timesheetsToApprove";
    }

    @Override
    protected void processDoubleClick() {
        /* do nothing */
    }

    @Override
    public void exploreNotCascade() {
        /* do nothing */
    }

}
