package eu.elnovel.gantt;

import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.List;

/**
 * User object of a gantt node: an object with a place on the timeline. The
 * chart places its node from the start and end dates, the dependencies are
 * drawn as lines between nodes, and the node listens to property changes to
 * refresh the chart.
 */
public interface TimelineObject
{

    /**
     * Gets start date.
     *
     * @return start date, or null if not known yet.
     */
    public Date getStartDate();

    /**
     * Gets end date.
     *
     * @return end date, or null if not known yet.
     */
    public Date getEndDate();

    /**
     * Milestones are shown as a point in time, at their start date.
     *
     * @return true if this object is a milestone.
     */
    public boolean isMilestone();

    /**
     * Gets dependencies in which this object is the successor or the predecessor.
     *
     * @return list of dependencies, never null.
     */
    public List<Dependency> getDependencies();

    /**
     * Adds listener notified whenever a property of this object changes.
     *
     * @param listener PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes listener added by addPropertyChangeListener.
     *
     * @param listener PropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
