/*
 * Moves the chart's zoom index one step up, stopping at the last step.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;

/**
 * This action zooms out of the Gantt chart by moving to the next zoom step.
 */
public class ZoomOutAction extends AbstractZoomAction
{

    /**
     * Creates a new ZoomOutAction instance.
     *
     * @param gantt The corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public ZoomOutAction( JavaGantt gantt )
    {
        super( gantt );
    }

    @Override
    protected int zoom( int currentStep, int stepCount )
    {
        // For example, with 5 steps the index stops at 4; returning the unchanged step makes
        // executeAction do nothing.
        if ( currentStep + 1 < stepCount )
        {
            // Adjust zoom step
            currentStep++;
        }
        return currentStep;
    }
}
