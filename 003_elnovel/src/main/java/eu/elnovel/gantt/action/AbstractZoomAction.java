/*
 * Base for actions that change the chart's zoom index. A subclass only computes the next step from
 * the current one and the step count, and executeAction applies it to the chart. The step count
 * comes from the chart's ZoomPolicy, and the current index comes from the chart itself.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.chart.ZoomPolicy;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;

/**
 * This is an abstract class for zoom actions in JavaGantt. The abstract method
 * "protected abstract int zoom( int currentStep, int stepCount )" is intended
 * to increase or decrease the zoom step.
 */
public abstract class AbstractZoomAction extends AbstractGanttAction
{

    /**
     * Creates a new AbstractZoomAction instance with the corresponding
     * JavaGantt instance, where actions are triggered on.
     *
     * @param gantt The corresponding JavaGantt instance.
     */
    public AbstractZoomAction( JavaGantt gantt )
    {
        super( gantt );
    }

    /**
     * Returns the zoom policy of the Gantt chart.
     *
     * @return the zoom policy.
     */
    protected ZoomPolicy getZoomPolicy()
    {
        return getGantt().getChartComponent().getZoomPolicy();
    }

    /**
     * Returns the current zoom step index of the Gantt chart.
     *
     * @return the current zoom step index.
     */
    protected int getZoomStep()
    {
        return getGantt().getChartComponent().getZoomIndex();
    }

    /**
     * Final, so every zoom action shares the same range check and undo behaviour.
     */
    @Override
    protected final boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        ChartComponent chart = getGantt().getChartComponent();
        ZoomPolicy policy = chart.getZoomPolicy();
        int count = policy.getStepCount();
        int oldStep = chart.getZoomIndex();
        int newStep = zoom( oldStep, count );
        // A result equal to the current step, or outside 0 to count-1, is ignored and returns
        // false, so no undo step is kept; with 5 steps, a new step of 5 or -1 changes nothing.
        if ( oldStep != newStep && newStep >= 0 && newStep < count )
        {
            chart.setZoomIndex( newStep );
            // updateChart follows the index change so the chart is rebuilt for the new step.
            chart.updateChart();
            return true;
        }
        return false;
    }

    /**
     * Returns the new zoom step.
     *
     * @param currentStep the current step
     *
     * @param stepCount number of zoom steps
     * @return the new step.
     */
    protected abstract int zoom( int currentStep, int stepCount );
}
