/*
 * The chart part of the gantt: a row for every row of the tree table and a timeline of equal time
 * spans, whose unit, width and header units come from the zoom policy at the current zoom index.
 * updateChart works out the time range from the model's dates, aligned to the major header unit,
 * at least as wide as the visible area, and never shrinking while the model and span unit stay,
 * so header columns keep their spans. Each paint first sets every row's node bounds from its
 * timeline object, then paints the visible layers in list order. Mouse events go to the visible
 * layers from the top one down until one consumes the event; tool tips come from the model.
 */
package eu.elnovel.gantt.chart;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.treetable.GanttTreeTable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

/**
 * Component showing the time line with the layers of the gantt chart.
 */
public class ChartComponent extends JComponent implements Scrollable
{
  /**
   * Zoom steps from the finest to the coarsest: major unit, minor unit, width of a day in pixel.
   */
  private static final TimeUnit[] MAJOR = { TimeUnit.WEEK, TimeUnit.MONTH, TimeUnit.MONTH, TimeUnit.QUARTER, TimeUnit.YEAR };
  private static final TimeUnit[] MINOR = { TimeUnit.DAY, TimeUnit.DAY, TimeUnit.WEEK, TimeUnit.MONTH, TimeUnit.QUARTER };
  private static final int[] WIDTH = { 30, 20, 10, 3, 1 };
  
  private JavaGantt gantt;
  private List<Layer> layers = new ArrayList<>();
  private ZoomPolicy zoomPolicy = new DefaultZoomPolicy();
  private int zoomIndex = 1;
  private List<TimeSpan> timeSpans = new ArrayList<>();
  private TimeUnit timeSpanUnit = TimeUnit.DAY;
  /**
   * Model the current time spans were made for; another model starts a new time range.
   */
  private GanttModel spanModel;
  private Calendar calendar = Calendar.getInstance();
  /**
   * A wider view may need more time spans.
   */
  private ComponentAdapter viewListener = new ComponentAdapter()
  {
    @Override
    public void componentResized(ComponentEvent e)
    {
      if (getPreferredSize().width < e.getComponent().getWidth())
      {
        updateChart();
      }
    }
  };
  
  public ChartComponent(JavaGantt gantt)
  {
    this.gantt = gantt;
    setOpaque(true);
    setBackground(UIManager.getColor("Table.background"));
    ToolTipManager.sharedInstance().registerComponent(this);
    LayerMouseListener listener = new LayerMouseListener();
    addMouseListener(listener);
    addMouseMotionListener(listener);
  }
  
  /**
   * Get the layers in painting order.
   * @return Unmodifiable list of layers.
   */
  public List<Layer> getLayers()
  {
    return Collections.unmodifiableList(this.layers);
  }
  
  public void addLayer(Layer layer)
  {
    addLayer(layer, this.layers.size());
  }
  
  /**
   * Add a layer at given index of the painting order, 0 is painted first.
   */
  public void addLayer(Layer layer, int index)
  {
    layer.setGantt(this.gantt);
    this.layers.add(index, layer);
    repaint();
  }
  
  public void removeLayer(Layer layer)
  {
    this.layers.remove(layer);
    repaint();
  }
  
  public ZoomPolicy getZoomPolicy()
  {
    return this.zoomPolicy;
  }
  
  public int getZoomIndex()
  {
    return this.zoomIndex;
  }
  
  /**
   * Set the zoom step; {@link #updateChart()} applies it.
   * @param zoomIndex Index from 0 to step count - 1 of the zoom policy.
   */
  public void setZoomIndex(int zoomIndex)
  {
    this.zoomIndex = zoomIndex;
  }
  
  /**
   * @return The unit of the time spans.
   */
  public TimeUnit getTimeSpanUnit()
  {
    return this.timeSpanUnit;
  }
  
  /**
   * @return The time spans from left to right, empty while the gantt has no model.
   */
  public List<TimeSpan> getTimeSpans()
  {
    return this.timeSpans;
  }
  
  /**
   * Rebuild the time spans for the model and zoom, update the header and repaint.
   */
  public void updateChart()
  {
    GanttModel model = this.gantt.getModel();
    if (model != this.spanModel)
    {
      this.spanModel = model;
      this.timeSpans = new ArrayList<>();
      ChartHeader header = this.gantt.getChartHeader();
      if (header != null)
      {
        header.reset();
      }
    }
    if (model != null)
    {
      createTimeSpans(model);
    }
    ChartHeader header = this.gantt.getChartHeader();
    if (header != null)
    {
      header.update();
    }
    revalidate();
    repaint();
  }
  
  // time range: old range plus the model dates rounded to whole major units, filled up to the view
  private void createTimeSpans(GanttModel model)
  {
    TimeUnit major = this.zoomPolicy.getMajorStep(this.zoomIndex);
    int width = this.zoomPolicy.getTimeSpanWidth(this.zoomIndex);
    long[] range = { Long.MAX_VALUE, Long.MIN_VALUE };
    addRange((GanttNode) model.getRoot(), range);
    if (range[0] > range[1])
    {
      long now = System.currentTimeMillis();
      range[0] = now;
      range[1] = now;
    }
    long start = floor(range[0], major);
    calendar.setTimeInMillis(floor(range[1], major));
    calendar.add(major.getCalendarField(), major.getFieldAmount());
    long end = calendar.getTimeInMillis();
    if (!this.timeSpans.isEmpty())
    {
      start = Math.min(start, this.timeSpans.get(0).getStartTime());
      end = Math.max(end, this.timeSpans.get(this.timeSpans.size() - 1).getEndTime() + 1);
    }
    int minWidth = getParent() instanceof JViewport ? getParent().getWidth() : 0;
    
    Map<Long, TimeSpan> old = new HashMap<>();
    for (TimeSpan span : this.timeSpans)
    {
      old.put(span.getStartTime(), span);
    }
    List<TimeSpan> spans = new ArrayList<>();
    calendar.setTimeInMillis(start);
    long time = start;
    while (time < end || spans.size() * width < minWidth)
    {
      calendar.add(this.timeSpanUnit.getCalendarField(), this.timeSpanUnit.getFieldAmount());
      long next = calendar.getTimeInMillis();
      TimeSpan span = old.get(time);
      if (span == null)
      {
        span = new TimeSpan(time, next - 1);
      }
      span.setPosition(spans.size() * width);
      span.setWidth(width);
      spans.add(span);
      time = next;
    }
    this.timeSpans = spans;
  }
  
  private void addRange(GanttNode node, long[] range)
  {
    if (node == null)
    {
      return;
    }
    TimelineObject object = node.getTimelineObject();
    if (object != null)
    {
      for (Date date : new Date[] { object.getStartDate(), object.getEndDate() })
      {
        if (date != null)
        {
          range[0] = Math.min(range[0], date.getTime());
          range[1] = Math.max(range[1], date.getTime());
        }
      }
    }
    for (int i = 0; i < node.getChildCount(); i++)
    {
      addRange((GanttNode) node.getChildAt(i), range);
    }
  }
  
  // start of the unit that holds given time
  private long floor(long time, TimeUnit unit)
  {
    calendar.setTimeInMillis(time);
    switch (unit)
    {
      case YEAR: calendar.set(Calendar.MONTH, 0);
      case QUARTER: calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
      case MONTH: calendar.set(Calendar.DAY_OF_MONTH, 1);
      case DAY: calendar.set(Calendar.HOUR_OF_DAY, 0);
      default: calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      break;
      
      case WEEK:
      {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek())
        {
          calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
      }
    }
    return calendar.getTimeInMillis();
  }
  
  /**
   * Get the x position of a date in the chart. Dates outside the time spans are extrapolated.
   * @param date The date, not null.
   * @return The position in pixel.
   */
  public int getPosition(Date date)
  {
    List<TimeSpan> spans = this.timeSpans;
    if (spans.isEmpty())
    {
      return 0;
    }
    long time = date.getTime();
    int low = 0;
    int high = spans.size() - 1;
    // the last span starting at or before the time, or the first span
    while (low < high)
    {
      int middle = (low + high + 1) / 2;
      if (spans.get(middle).getStartTime() <= time)
      {
        low = middle;
      }
      else
      {
        high = middle - 1;
      }
    }
    TimeSpan span = spans.get(low);
    long length = span.getEndTime() - span.getStartTime() + 1;
    double offset = (double) (time - span.getStartTime()) * span.getWidth() / length;
    return span.getPosition() + (int) Math.floor(offset);
  }
  
  /**
   * Get the nodes of the tree table rows whose timeline objects have a place in the chart.
   * @return Nodes in row order.
   */
  public List<GanttNode> getPaintedNodes()
  {
    List<GanttNode> result = new ArrayList<>();
    GanttTreeTable treeTable = this.gantt.getTreeTable();
    int count = treeTable.getRowCount();
    for (int row = 0; row < count; row++)
    {
      GanttNode node = (GanttNode) treeTable.getNodeForRow(row);
      if (node != null && node.isVisible())
      {
        result.add(node);
      }
    }
    return result;
  }
  
  // set the bounds of the node of every row: a bar from start to end in the middle half of the
  // row, or a square centred on the start for a milestone
  private void layoutNodes()
  {
    GanttTreeTable treeTable = this.gantt.getTreeTable();
    int count = treeTable.getRowCount();
    for (int row = 0; row < count; row++)
    {
      GanttNode node = (GanttNode) treeTable.getNodeForRow(row);
      if (node == null)
      {
        continue;
      }
      Rectangle bounds = node.getBounds();
      TimelineObject object = node.getTimelineObject();
      Date start = object == null ? null : object.getStartDate();
      Date end = object == null ? null : object.getEndDate();
      Rectangle cell = treeTable.getCellRect(row, 0, true);
      int height = Math.max(1, cell.height / 2);
      int y = cell.y + (cell.height - height) / 2;
      if (start != null && object.isMilestone())
      {
        bounds.setBounds(getPosition(start) - height / 2, y, height, height);
        node.setVisible(true);
      }
      else if (start != null && end != null)
      {
        int x = getPosition(start);
        bounds.setBounds(x, y, Math.max(1, getPosition(end) - x), height);
        node.setVisible(true);
      }
      else
      {
        bounds.setBounds(0, y, 0, 0);
        node.setVisible(false);
      }
    }
  }
  
  @Override
  public Dimension getPreferredSize()
  {
    int width = 0;
    if (!this.timeSpans.isEmpty())
    {
      TimeSpan last = this.timeSpans.get(this.timeSpans.size() - 1);
      width = last.getPosition() + last.getWidth();
    }
    return new Dimension(width, this.gantt.getTreeTable().getPreferredSize().height);
  }
  
  public Dimension getPreferredScrollableViewportSize()
  {
    return getPreferredSize();
  }
  
  // scrolls by a row vertically and by a time span horizontally
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    if (orientation == SwingConstants.VERTICAL)
    {
      return this.gantt.getTreeTable().getRowHeight();
    }
    return this.timeSpans.isEmpty() ? 1 : this.timeSpans.get(0).getWidth();
  }
  
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
  {
    return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
  }
  
  // fills a view larger than the chart, so layers paint the whole view
  public boolean getScrollableTracksViewportWidth()
  {
    return getParent() instanceof JViewport && getParent().getWidth() > getPreferredSize().width;
  }
  
  public boolean getScrollableTracksViewportHeight()
  {
    return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
  }
  
  @Override
  public void addNotify()
  {
    super.addNotify();
    if (getParent() instanceof JViewport)
    {
      getParent().removeComponentListener(this.viewListener);
      getParent().addComponentListener(this.viewListener);
    }
  }
  
  @Override
  protected void paintComponent(Graphics g)
  {
    if (isOpaque())
    {
      Rectangle clip = g.getClipBounds();
      g.setColor(getBackground());
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
    }
    if (this.gantt.getModel() == null)
    {
      return;
    }
    layoutNodes();
    for (Layer layer : new ArrayList<>(this.layers))
    {
      if (layer.isVisible())
      {
        Graphics lg = g.create();
        try
        {
          layer.paint(lg);
        }
        finally
        {
          lg.dispose();
        }
      }
    }
  }
  
  @Override
  public String getToolTipText(MouseEvent e)
  {
    GanttModel model = this.gantt.getModel();
    if (model != null)
    {
      for (GanttNode node : getPaintedNodes())
      {
        if (node.getBounds().contains(e.getPoint()))
        {
          return model.getTooltipText(node.getTimelineObject());
        }
      }
    }
    return null;
  }
  
  /**
   * Hands mouse events to the visible layers, the top one first, until one consumes the event.
   */
  private class LayerMouseListener implements MouseInputListener
  {
    private void dispatch(MouseEvent e, int id)
    {
      if (gantt.getModel() == null)
      {
        return;
      }
      List<Layer> list = new ArrayList<>(layers);
      for (int i = list.size() - 1; i >= 0 && !e.isConsumed(); i--)
      {
        Layer layer = list.get(i);
        if (!layer.isVisible())
        {
          continue;
        }
        switch (id)
        {
          case MouseEvent.MOUSE_CLICKED: layer.mouseClicked(e); break;
          case MouseEvent.MOUSE_ENTERED: layer.mouseEntered(e); break;
          case MouseEvent.MOUSE_EXITED: layer.mouseExited(e); break;
          case MouseEvent.MOUSE_PRESSED: layer.mousePressed(e); break;
          case MouseEvent.MOUSE_RELEASED: layer.mouseReleased(e); break;
          case MouseEvent.MOUSE_MOVED: layer.mouseMoved(e); break;
          case MouseEvent.MOUSE_DRAGGED: layer.mouseDragged(e); break;
          default:
        }
      }
    }
    
    public void mouseClicked(MouseEvent e) { dispatch(e, e.getID()); }
    public void mouseEntered(MouseEvent e) { dispatch(e, e.getID()); }
    public void mouseExited(MouseEvent e) { dispatch(e, e.getID()); }
    public void mousePressed(MouseEvent e) { dispatch(e, e.getID()); }
    public void mouseReleased(MouseEvent e) { dispatch(e, e.getID()); }
    public void mouseMoved(MouseEvent e) { dispatch(e, e.getID()); }
    public void mouseDragged(MouseEvent e) { dispatch(e, e.getID()); }
  }
  
  /**
   * Zoom steps from days of 30 pixel under weeks to days of one pixel under years.
   */
  private static class DefaultZoomPolicy implements ZoomPolicy
  {
    public int getStepCount()
    {
      return WIDTH.length;
    }
    
    public TimeUnit getMajorStep(int level)
    {
      return MAJOR[level];
    }
    
    public TimeUnit getMinorStep(int level)
    {
      return MINOR[level];
    }
    
    public int getTimeSpanWidth(int level)
    {
      return WIDTH[level];
    }
  }
}
