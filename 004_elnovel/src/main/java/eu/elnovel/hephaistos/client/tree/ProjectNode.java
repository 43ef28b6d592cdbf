/*
 * Tree node for one project. It labels itself with the project's name and expands into six fixed
 * child views. It also provides the static helper those children call on double-click to fire a
 * project-specific action command through the Swing client.
 */
package eu.elnovel.hephaistos.client.tree;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.util.ValueObject;

public class ProjectNode extends NavigationTreeNode {

    private ValueObject project;

    public ProjectNode(ValueObject project) {
        setExplorable(true);
        setProject(project);
    }

    @Override
    protected String getResourceKey() {
        return "tree.project";
    }

    @Override
    protected void processDoubleClick() {
        /* do nothing */
    }

    @Override
    public void exploreNotCascade() {
        addNode(new ProjectOverviewNode());
        addNode(new ProjectTeamNode());
        addNode(new TaskHierarchyNode());
        addNode(new TaskGanttNode());
        addNode(new TaskUnfinishedNode());
        addNode(new ProjectTimesheetsNode());
    }

    public ValueObject getProject() {
        return project;
    }

    public void setProject(ValueObject project) {
        // The field is assigned before update, so the overridden setText already sees the new
        // project and uses its name.
        this.project = project;
        update();
    }

    public void update() {
        String resKey = getResourceKey();
        if (resKey != null) {
            setText(getTextFromResourceBundle(resKey + ".text"));
            setIcon(getIconFromResourceBundle(resKey + ".icon"));
        }
    }

    /**
     * Shows the project name instead of the given text when a project is set.
     */
    @Override
    public void setText(String text) {
        ValueObject project = getProject();
        if (project != null) {
            // The resource-bundle text is only a fallback; with a project set, its name property
            // replaces it.
            text = (String) project.getProperty("name");
        }
        super.setText(text);
    }

    /**
     * Finds the nearest enclosing project node and fires an action command
     * built from the project id and the given postfix.
     */
    public static void fireProjectAction(String commandPostfix, NavigationTreeNode node) {
        // Walk up through parents until a ProjectNode is found; a node outside any project ends
        // the walk at null, and no action fires.
        while ((node != null) && !(node instanceof ProjectNode)) {
            node = (NavigationTreeNode) node.getParent();
        }
        if (node == null) {
            return;
        }

        ProjectNode projectNode = (ProjectNode) node;
        ValueObject project = projectNode.getProject();
        Long projectId = project.getId();
        // The id is written as lowercase hex: id 255 with postfix _team gives
        // tree_project_ff_team.
        String actionCommand = "tree_project_" + Long.toHexString(projectId.longValue()) + commandPostfix;
        SwingClientAction action = new SwingClientAction();
        action.setActionCommand(actionCommand);
        SwingClient.getInstance().actionPerformed(action);
    }

}
