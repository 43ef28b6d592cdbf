/*
 * Container node whose four project-list children are created once in the constructor and attached
 * when it is explored. The getters expose those same instances, so other code reaches the children
 * that exploreNotCascade adds without searching the tree.
 */
package eu.elnovel.hephaistos.client.tree;

public class ProjectsNode extends NavigationTreeNode {

    private MyProjectsNode myProjectsNode;
    private ActiveProjectsNode activeProjectsNode;
    private AllProjectsNode allProjectsNode;
    private PortfolioProjectsNode portfolioProjectsNode;

    public ProjectsNode() {
        setExplorable(true);
        // Children are built here rather than in exploreNotCascade, so each getter keeps returning
        // the same object across explorations.
        myProjectsNode = new MyProjectsNode();
        activeProjectsNode = new ActiveProjectsNode();
        allProjectsNode = new AllProjectsNode();
        portfolioProjectsNode = new PortfolioProjectsNode();
    }

    @Override
    protected String getResourceKey() {
        return "tree.projects";
    }

    @Override
    protected void processDoubleClick() {
        /* do nothing */
    }

    public MyProjectsNode getMyProjectsNode() {
        return myProjectsNode;
    }

    public ActiveProjectsNode getActiveProjectsNode() {
        return activeProjectsNode;
    }

    public AllProjectsNode getAllProjectsNode() {
        return allProjectsNode;
    }

    public PortfolioProjectsNode getPortfolioProjectsNode() {
        return portfolioProjectsNode;
    }

    @Override
    public void exploreNotCascade() {
        // The same four instances are added on every call.
        addNode(myProjectsNode);
        addNode(activeProjectsNode);
        addNode(allProjectsNode);
        addNode(portfolioProjectsNode);
    }

}
