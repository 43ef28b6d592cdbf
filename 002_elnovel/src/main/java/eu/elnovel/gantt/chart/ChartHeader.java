/*
 * The date header above the chart: two table header rows, the major unit above the minor one,
 * whose columns come from two HeaderModels over the chart component's time spans. The chart
 * component calls update after it has rebuilt its spans, and reset when its model changes, so the
 * header models start over for the new time range.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.JavaGantt;

import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

/**
 * Chart header showing the dates of the chart in a major and a minor row.
 */
public class ChartHeader extends JPanel
{
  private JavaGantt gantt;
  private JTableHeader majorHeader;
  private JTableHeader minorHeader;
  
  public ChartHeader(JavaGantt gantt)
  {
    super(new GridLayout(2, 1));
    this.gantt = gantt;
    this.majorHeader = createHeader();
    this.minorHeader = createHeader();
    add(this.majorHeader);
    add(this.minorHeader);
    reset();
  }
  
  private JTableHeader createHeader()
  {
    JTableHeader header = new JTableHeader();
    header.setReorderingAllowed(false);
    header.setResizingAllowed(false);
    return header;
  }
  
  /**
   * Get the gantt component.
   * @return The gantt component of this header.
   */
  public JavaGantt getGantt()
  {
    return this.gantt;
  }
  
  /**
   * Get the time spans of the chart.
   * @return The chart component's time spans, empty while there is none.
   */
  public List<TimeSpan> getTimeSpans()
  {
    ChartComponent chart = this.gantt.getChartComponent();
    if (chart == null)
    {
      return Collections.emptyList();
    }
    return chart.getTimeSpans();
  }
  
  /**
   * @return The unit of the chart's time spans.
   */
  public TimeUnit getTimeSpanUnit()
  {
    return this.gantt.getChartComponent().getTimeSpanUnit();
  }
  
  // new, empty header models
  void reset()
  {
    this.majorHeader.setColumnModel(new HeaderModel(this, true));
    this.minorHeader.setColumnModel(new HeaderModel(this, false));
  }
  
  // bring the header rows in line with the chart's time spans
  void update()
  {
    ((HeaderModel) this.majorHeader.getColumnModel()).update();
    ((HeaderModel) this.minorHeader.getColumnModel()).update();
    revalidate();
    repaint();
  }
}
