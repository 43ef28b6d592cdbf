/*
 * Finds the first chart time span that contains a chosen date. If that span's x position is
 * outside the visible area, it scrolls the chart's viewport so the position sits in the middle.
 */
package eu.elnovel.gantt.action;

import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.chart.ChartComponent;
import eu.elnovel.gantt.chart.TimeSpan;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JViewport;

/**
 * This action moves the configured date (by default the current day) into the
 * center of the screen.
 */
public class TodayAction extends AbstractChartAction
{

    /**
     * Defaults to the moment of construction and is not refreshed later, so an instance keeps that
     * time until setDate is called.
     */
    private Date date;

    /**
     * Creates a new TodayAction instance.
     *
     * @param component the corresponding JavaGantt instance, where actions are
     * triggered on.
     */
    public TodayAction( JavaGantt component )
    {
        super( component );
        date = new Date();
    }

    /**
     * Returns the date that should be located in the center of the viewport.
     *
     * @return The corresponding date.
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Specifies the date that should be located in the center of the viewport.
     *
     * @param date The corresponding date.
     */
    public void setDate( Date date )
    {
        this.date = date;
    }

    @Override
    protected boolean executeAction( ActionEvent evt, UndoStep undo )
    {
        long now = getDate().getTime();
        int x = -1;
        // Search the first timespan that contains now
        ChartComponent chart = getChartComponent();
        List<TimeSpan> timeSpans = chart.getTimeSpans();
        int cnt = 0;
        for ( TimeSpan span : timeSpans )
        {
            // Both ends are inclusive, so a time on the border between two spans matches the one
            // that comes first in the list.
            if ( span.getStartTime() <= now && now <= span.getEndTime() )
            {
                x = span.getPosition();
                break;
            }
            cnt++;
        }
        // Scroll from x to the center
        if ( x >= 0 )
        {
            // The chart's direct parent must be a JViewport, or this cast fails.
            JViewport viewport = ( JViewport ) chart.getParent();
            Rectangle rect = viewport.getViewRect();
            // Scrolling only happens when x lies outside the range from rect.x up to, but
            // excluding, rect.x plus the width. Otherwise false is returned and no undo step is
            // kept.
            if ( rect.x > x || ( rect.x + rect.width ) <= x )
            {
                // For example, x 1000 and width 400 give rect.x 800, putting x in the middle; a
                // negative result is clamped to 0.
                rect.x = x - rect.width / 2;
                if ( rect.x < 0 )
                {
                    rect.x = 0;
                }
                chart.scrollRectToVisible( rect );
                return true;
            }
        }
        return false;
    }
}
