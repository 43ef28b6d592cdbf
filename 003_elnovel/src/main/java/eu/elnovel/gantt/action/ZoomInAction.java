/*
 * Moves the chart's zoom index one step down, stopping at 0.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;

/**
 * This action zooms in the Gantt chart by moving to the previous zoom step.
 */
public class ZoomInAction extends AbstractZoomAction
{

    /**
     * Creates a new ZoomInAction instance.
     *
     * @param gantt The corresponding JavaGantt instance, where actions are
     * triggered on.
     *
     */
    public ZoomInAction( JavaGantt gantt )
    {
        super( gantt );
    }

    @Override
    protected int zoom( int currentStep, int stepCount )
    {
        // At step 0 the same step is returned, which executeAction treats as no change, so no undo
        // step is recorded.
        if ( currentStep > 0 )
        {
            // Adjust zoom step
            currentStep--;
        }
        return currentStep;
    }
}
