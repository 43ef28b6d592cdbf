package eu.elnovel.gantt;

/**
 * Object that represents dependency between two custom objects. Implementation
 * of this interface can be used to display a dependency line on Chart.
 */
public interface Dependency
{

    /**
     * Gets successor.
     *
     * @return successor.
     */
    public TimelineObject getSuccessor();

    /**
     * Sets successor
     *
     * @param successor
     */
    public void setSuccessor(TimelineObject successor);

    /**
     * Gets predecessor.
     *
     * @return predecessor.
     */
    public TimelineObject getPredecessor();

    /**
     * Sets predecessor.
     *
     * @param predecessor
     */
    public void setPredecessor(TimelineObject predecessor);

    /**
     * Gets dependency type
     *
     * @return DependencyType
     */
    public DependencyType getType();

    /**
     * Sets dependency type
     *
     * @param type DependencyType
     */
    public void setType(DependencyType type);
}
