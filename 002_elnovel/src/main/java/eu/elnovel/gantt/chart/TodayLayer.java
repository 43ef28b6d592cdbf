/*
 * Draws a vertical marker for one moment across a chart layer; by default the moment is when the
 * layer was created, and the colour is red. paint walks the chart component's time spans and skips
 * spans outside the clip rectangle or not containing the moment. Each remaining span goes to
 * paintToday, which fills a strip at most four pixels wide over the clip's full height.
 */
package eu.elnovel.gantt.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Date;
import java.util.List;

/**
 * Indikuje dnesok v grafe.
 */
public class TodayLayer extends Layer {

	// private ------------------------------------------------------------------------------------

	private Color color;

	/**
	 * Set once to the construction time and changed only through setDate, so the marker keeps
	 * pointing at that instant for as long as the layer lives.
	 */
	private Date date;

	// constructor --------------------------------------------------------------------------------

	public TodayLayer() {
		setColor(Color.RED);
		setDate(new Date());
	}

	// public: property ---------------------------------------------------------------------------

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	// public: Layer ------------------------------------------------------------------------------

	protected void paint(Graphics g) {
		// Read once per paint; a null date makes this line throw NullPointerException.
		long now = getDate().getTime();
		Rectangle r = g.getClipBounds();
		List<TimeSpan> l = getChartComponent().getTimeSpans();
		for (TimeSpan nextSpan : l) {
			int x = nextSpan.getPosition(); // x-ova pozicia spanu
			int w = nextSpan.getWidth(); // sirka spanu
			// vynech spany mimo kresliacej oblasti
			if ((x < r.x && (x + w) < r.x) || x >= (r.x + r.width)) {
				// Spans that lie wholly left of the clip, or start at or past its right edge, are
				// not painted. For example, with clip x=100 and width 50, a span at x=150 is
				// skipped, while one at x=90 with width 20 (right edge 110) is kept.
				continue;
			} else {
				long start = nextSpan.getStartTime();
				long end = nextSpan.getEndTime();
				// Both bounds are inclusive, so a moment exactly on a shared boundary of two
				// adjacent spans paints a marker in each of them.
				if (now < start) {
					// dnesok je v case pred spanom
					continue;
				} else if (now > end) {
					// dnesok je v case za spanom
					continue;
				} else {
					// toto je span, ktory reprezentuje dnesok
					paintToday(nextSpan, g);
				}
			}
		}
	}

	// protected ----------------------------------------------------------------------------------

	/**
	 * Vykresli dnesok.
	 *
	 * @param timeSpan
	 * @param g
	 */
	protected void paintToday(TimeSpan timeSpan, Graphics g) {
		Rectangle r = g.getClipBounds();
		int x = timeSpan.getPosition();
		// The bar covers the clip vertically, not the whole component.
		int y = r.y;
		int w = timeSpan.getWidth();
		// Wide spans get a centred four-pixel bar: x=100 with width 20 paints at
		// x=100+(20-4)/2=108 with width 4. Spans four pixels or narrower are filled whole.
		if (w > 4) {
			x += (w - 4) / 2;
			w = 4;
		}
		int h = r.height;
		g.setColor(getColor());
		g.fillRect(x, y, w, h);
	}

} // end of class TodayLayer
