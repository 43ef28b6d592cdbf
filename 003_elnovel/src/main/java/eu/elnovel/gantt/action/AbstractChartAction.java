/*
 * Gives actions that work on the chart a shortcut to the chart component, which is read through
 * the JavaGantt instance held by the base action.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.chart.ChartComponent;

/**
 * This is an abstract convenience class for Actions that are triggered by the
 * chart.
 *
 * Subclasses may directly implement methods to get JavaGantt's objects as the
 * JavaGantt object is specified in the constructor.
 */
public abstract class AbstractChartAction extends AbstractGanttAction
{

    /**
     * Creates a new AbstractChartAction instance with the corresponding
     * JavaGantt instance, where actions are triggered on.
     *
     * @param component The corresponding JavaGantt instance.
     */
    public AbstractChartAction( JavaGantt component )
    {
        super( component );
    }

    /**
     * Returns JavaGantt's chart component.
     *
     * @return the chart component.
     */
    protected ChartComponent getChartComponent()
    {
        // Looked up on every call rather than stored, so the action always reaches whatever chart
        // the JavaGantt instance currently returns.
        return getGantt().getChartComponent();
    }
}
