/*
 * Shows one month as a grid of day buttons under a row of navigation buttons and popups, and
 * reports the user's choice to a single ActionListener. Every control edits the shared
 * selectedDay, selectedMonth and selectedYear fields and then calls changeDate. changeDate moves
 * the working Calendar to the first of that month, works out the grid offset and the month length,
 * and relabels the header, the weekday row and the day buttons. Day clicks and Enter fire SELECTED
 * and Escape fires CANCELED. The arrow keys move the selection only inside the month being shown.
 */
package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * <p>
 * A simple calendar control.
 * </p>
 * <p>
 * The control does not provide built-in buttons to set the date,
 * however a {@link ActionListener} can be assigned to the panel
 * to listen to the events of JCalendar.SELECTED and JCalendar.CANCELED.
 * Please see the main() method for an example of usage.
 * </p>
 * <p>
 * Keyboard can be used to change the selected date in the calendar.
 * The keys VK_UP and VK_DOWN move the currently selected day position up or down by one week.
 * The keys VK_LEFT and VK_RIGHT move the currently selected day position left or right by one day.
 * The key VK_ENTER fires a JCalendar.SELECTED event, and the key VK_ESC fires a JCalendar.CANCELED event.
 * </p>
 */
public class JCalendar extends JPanel {

	/** Fired notification for new selected date. */
	public final static String SELECTED = "JCalendar.selected";

	/** Fired notification for user canceled. */
	public final static String CANCELED = "JCalendar.canceled";
	
	/** Names of days. */
	private String[] dayNames;
	
	/** Names of months. */
	private String[] monthNames;
	
	/** First day of week. */
	private int firstDayOfWeek;
	
	/** Working calendar. */
	private Calendar calendar;

	/** Button : year -1 */
	private ArrowButton yearDownButton;
	
	/** Button : month -1 */
	private ArrowButton monthDownButton;

	/** Button : month name  */
	private MonthButton monthButton;
	
	/** Popup for {@link #monthButton} */
	private JPopupMenu monthPopup;
	
	/** Button : year */
	private YearButton yearButton;
	
	/** Popup for {@link #yearButton} */
	private JPopupMenu yearPopup;
	
	/** Button : month +1 */
	private ArrowButton monthUpButton;
	
	/** Button : year +1 */
	private ArrowButton yearUpButton;
	
	/** Buttons 7 day names (Mon, Tue, Wed, Thu, Fri, Sat, Sun). */
	private DayNameButton[] dayNameButtons;
	
	/** Buttons 42 day numbers. */
	private DayButton[] dayButtons;
	
	/** Currently selected day. */
	private int selectedDay = 21;
	
	/** Currently selected month number (0=Jan, 1=Feb, 2=Mar, ..., 11=Dec).  */
	private int selectedMonth = 4;
	
	/** Currently selected year.  */
	private int selectedYear = 2009;
	
	/** The grid column of the first day of the month.  */
	private int firstDayColumn;
	
	/** Number of days in currently selected month.  */
	private int daysInMonth;
	
	/** Shared keyboard listener */
	private CalendarKeyListener keyListener;

	/** Client of notifications. */
	private ActionListener actionListener;
	
	/**
	 * Constructor.
	 */
	public JCalendar() {
		// The default locale is read only here, so the first day of the week and the month and
		// weekday names are fixed when the control is built.
		Locale locale = Locale.getDefault();
		calendar = new GregorianCalendar(locale);
		// The time fields are zeroed so getDate returns midnight until setDate(Date) copies
		// another time of day into this calendar.
		calendar.setMinimalDaysInFirstWeek(1);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// This is a Calendar day constant from 1 (SUNDAY) to 7 (SATURDAY); changeDate uses it both
		// for the column offset and for the order of the weekday names.
		firstDayOfWeek = calendar.getFirstDayOfWeek();

		DateFormatSymbols symbols = new DateFormatSymbols(locale);
		monthNames = symbols.getMonths();
		// The short weekday array is indexed by the Calendar day constants 1 to 7, not from 0,
		// which is why changeDate indexes it with firstDayOfWeek-based values.
		dayNames = symbols.getShortWeekdays();
		
		setLayout(new BorderLayout());
		
		//==== Panel : The date buttons //
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		add(buttonPanel, BorderLayout.NORTH);
		
		// The single key listener must exist before any header or day button is built, because
		// their constructors register it; the panel itself gets it too.
		keyListener = new CalendarKeyListener();
		addKeyListener(keyListener);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0, 0, 0, 0);
		
		// ArrowButton type codes: -2 and 2 step the year, -1 and 1 step the month.
		yearDownButton = new ArrowButton(-2);
		buttonPanel.add(yearDownButton, gbc);

		monthDownButton = new ArrowButton(-1);
		gbc.gridx = gbc.gridx + 1;
		buttonPanel.add(monthDownButton, gbc);

		monthButton = new MonthButton();
		gbc.gridx = gbc.gridx + 1;
		// Month and year share the spare width equally and are anchored toward each other, so
		// their labels sit together in the middle of the header.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.5;
		buttonPanel.add(monthButton, gbc);

		yearButton = new YearButton();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gbc.gridx + 1;
		gbc.weightx = 0.5;
		buttonPanel.add(yearButton, gbc);

		monthUpButton = new ArrowButton(1);
		gbc.gridx = gbc.gridx + 1;
		gbc.anchor = GridBagConstraints.CENTER;
		// The forward arrows are not stretched, while the backward ones keep fill BOTH.
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		buttonPanel.add(monthUpButton, gbc);

		yearUpButton = new ArrowButton(2);
		gbc.gridx = gbc.gridx + 1;
		buttonPanel.add(yearUpButton, gbc);
		
		//==== Panel : The calendar days //
		JPanel calendarPanel = new JPanel();
		// Row 0 holds the seven weekday names and rows 1 to 6 hold the 42 day cells. Six weeks
		// always fit: a 31-day month that starts in the last column needs 6 + 31 = 37 cells.
		calendarPanel.setLayout(new GridLayout(7, 7));
		add(calendarPanel, BorderLayout.CENTER);

		dayNameButtons = new DayNameButton[7];
		for (int i=0; i<7; i++) {
			DayNameButton dayButton = new DayNameButton();
			dayNameButtons[i] = dayButton;
			calendarPanel.add(dayButton);
		}
		
		dayButtons = new DayButton[42];
		for (int i=0; i<42; i++) {
			DayButton dayButton = new DayButton();
			dayButtons[i] = dayButton;
			calendarPanel.add(dayButton);
		}
		
		//==== Panel : Padding //
		add(new JLabel(" "), BorderLayout.SOUTH);
		
		// Fills the header and grid from the initial field values, so the control is complete
		// before it is shown.
		changeDate();
	}
	
	@Override
	public Dimension getMinimumSize() {
		// Minimum and maximum both equal the preferred size, so containers neither stretch nor
		// squeeze the calendar.
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	/**
	 * Set the calendar for a date.
	 * @param date the date; use current date if it is null.
	 */
	public void setDate(Date date) {
		if (date == null) {
			date = new Date();
		}
		// setTime also copies the date's time of day into the working calendar, and getDate later
		// keeps that time.
		calendar.setTime(date);
		setDate(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
	}
	
	/**
	 * Set the calendar for a date.
	 * @param day day in month (1=1st, 2=2nd...)
	 * @param month zero based month number (eg 0=Jan, 1=Feb, 2=Mar, ..., 11=Dec)
	 * @param year year number
	 */
	public void setDate(int day, int month, int year) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
		// changeDate clamps the day to the month's length: for example, day 31 with month 1
		// becomes 28 or 29.
		changeDate();
	}
	
	/**
	 * Get day in month (1=1st, 2=2nd...).
	 * @return the day
	 */
	public int getDay() {
		return selectedDay;
	}
	
	/**
	 * Get zero based month number (eg 0=Jan, 1=Feb, 2=Mar, ..., 11=Dec)
	 * @return the month
	 */
	public int getMonth() {
		return selectedMonth;
	}
	
	/**
	 * Get year number.
	 * @return the year
	 */
	public int getYear() {
		return selectedYear;
	}
	
	/**
	 * Get the date as a Date object.
	 * @return the date
	 */
	public Date getDate() {
		// The day is set last, after year and month, so it lands in the intended month. changeDate
		// has already clamped selectedDay to that month's length.
		calendar.set(Calendar.YEAR, selectedYear);
		calendar.set(Calendar.MONTH, selectedMonth);
		calendar.set(Calendar.DATE, selectedDay);
		return calendar.getTime();
	}
	
	/**
	 * Update date buttons to the selected date.
	 */
	private void changeDate() {
		
		//==== Refresh the Month and Year button //
		calendar.set(Calendar.YEAR, selectedYear);
		
		calendar.set(Calendar.MONTH, selectedMonth);
		
		// The date is set to 1 before any field is read, so DAY_OF_WEEK below describes the first
		// of the month and an earlier large DATE cannot push the resolved month forward.
		calendar.set(Calendar.DATE, 1);
		
		// daysInMonth is shared with DayButton.setDay, which uses it to decide which cells stay
		// blank.
		daysInMonth = calendar.getActualMaximum(Calendar.DATE);
		
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		// The column is the distance from the week's first day, wrapped into 0..6. For example,
		// with MONDAY (2) first and the 1st on a SUNDAY (1), 1 < 2 gives 1 - 2 + 7 = 6, the last
		// column.
		if (dayOfWeek >= firstDayOfWeek) {
			firstDayColumn = dayOfWeek - firstDayOfWeek;
		} else {
			firstDayColumn = dayOfWeek - firstDayOfWeek + 7;
		}
		
		monthButton.synchronize();
		yearButton.synchronize();

		//==== Refresh the day name buttons //
		for (int i=0; i<7; i++) {
			// This maps a header column to a Calendar day constant, wrapping past SATURDAY (7).
			// For example, with firstDayOfWeek 2, columns 0..5 use 2..7 and column 6 uses 8 - 7 =
			// 1 (SUNDAY).
			int index = firstDayOfWeek + i;
			if (index >= 8) {
				index = index - 7;
			}
			dayNameButtons[i].setText(dayNames[index]);
		}
		
		//==== Refresh the date buttons //
		if (selectedDay > calendar.getActualMaximum(Calendar.DATE)) {
			selectedDay = calendar.getActualMaximum(Calendar.DATE);
		}

		for (int i=0; i<6; i++) {
			for (int j=0; j<7; j++) {
				int index = (i*7) + j;
				// Cells before the 1st get zero or negative numbers and cells past the month's end
				// get numbers above daysInMonth; setDay blanks both. For example, with
				// firstDayColumn 6, index 6 is day 1 and index 0 is day -5.
				int dayNumber = (i * 7) + j - firstDayColumn + 1;
				dayButtons[index].setDay(dayNumber);
			}
		}
	}
	
	/**
	 * Set the client of notification.
	 * @param actionListener the client
	 */
	public void setActionListener(ActionListener actionListener) {
		// Only one listener is held, so this replaces any earlier one.
		this.actionListener = actionListener;
	}
	
	/**
	 * Get the client of notification.
	 * @return the client
	 */
	public ActionListener getActionListener() {
		return actionListener;
	}
	
	/**
	 * Fire a notification to client.
	 * @param command A string that may specify a command.
	 */
	protected void fireActionEvent(String command) {
		// With no listener set, the notification is dropped.
		if (actionListener != null) {
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
			actionListener.actionPerformed(event);
		}
	}
	
	/**
	 * The abstract button.
	 */
	private abstract class AbstractCalendarButton extends JButton implements ActionListener, MouseListener {

		/**
		 * Constructor.
		 */
		public AbstractCalendarButton() {
			// Buttons look flat, with no focus ring or border. Each registers itself as its own
			// action and mouse listener, so subclasses react by overriding the empty methods
			// below.
			setFocusPainted(false);
			setBorderPainted(false);
			// Metal paints its gradient whenever the content area is filled, opaque or not.
			setContentAreaFilled(false);
			addActionListener(this);
			addMouseListener(this);
		}
		
		@Override
		public boolean isOpaque() {
			// Reporting non-opaque keeps the look and feel from filling the background, so
			// DayButton's own colour fill stays visible.
			return false;
		}

		//=== ActionListener //
		
		public void actionPerformed(ActionEvent e) {
		}

		//=== MouseListener //
		
		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}
		
		public void mouseExited(MouseEvent e) {
		}
	}
	
	/**
	 * The abstract button for the header area (month and year).
	 */
	private abstract class AbstractCalendarHeaderButton extends AbstractCalendarButton {
		
		public AbstractCalendarHeaderButton() {
			setMargin(new Insets(1, 1, 1, 1));
			// Header buttons take the shared key listener, so Enter, Escape and the arrows still
			// work while one of them has focus.
			addKeyListener(keyListener);
		}
		
		@Override
		public Dimension getMinimumSize() {
			// The size is fixed at the preferred size, so GridBagLayout gives the extra header
			// width only by weight and never resizes the button itself.
			return getPreferredSize();
		}
		
		@Override
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}
		
		@Override
		public void mouseEntered(MouseEvent e) {
			// The border is painted only while the mouse is over the button.
			super.setBorderPainted(true);
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			super.setBorderPainted(false);
		}
	}

	/**
	 * The buttons on the header for changing months and years.
	 */
	private class ArrowButton extends AbstractCalendarHeaderButton {
		
		private int type;
		
		public ArrowButton(int type) {
			this.type = type;
			switch (type) {
				case -2:
					setText("<<");
					break;
				case -1:
					setText(" < ");
					break;
				case 1:
					setText(" > ");
					break;
				case 2:
					setText(">>");
					break;
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (type == -2) {
				selectedYear--;
				changeDate();
			}
			else if (type == -1) {
				// Stepping back from month 0 wraps to month 11 of the previous year, and stepping
				// forward from 11 wraps to month 0 of the next year.
				if (selectedMonth > 0) {
					selectedMonth--;
				} else {
					selectedYear--;
					selectedMonth = 11;
				}
				changeDate();
			}
			else if (type == 1) {
				if (selectedMonth < 11) {
					selectedMonth++;
				} else {
					selectedYear++;
					selectedMonth = 0;
				}
				changeDate();
			}
			else if (type == 2) {
				selectedYear++;
				changeDate();
			}
		}
	}
	
	/**
	 * The button on the header for selecting the year.
	 */
	private class YearButton extends AbstractCalendarHeaderButton {
 
		/**
		 * This is the first year listed in the cached popup; together with yearsInPopup it gives
		 * the range of years the popup covers.
		 */
		private int firstYearInPopup;
		private int yearsInPopup;
		
		public YearButton() {
			setHorizontalAlignment(LEFT);
			yearsInPopup = 20;
			synchronize();
		}
		
		@Override
		public Dimension getPreferredSize() {
			Dimension dim = super.getPreferredSize();
			dim.width += 10;
			return dim;
		}

		public void synchronize() {
			setText(Integer.toString(selectedYear));
			// Drops the cached popup once the selected year falls outside the years it lists, so
			// the next click rebuilds it around the new year. A list starting at year Y covers Y
			// to Y + 19.
			if (selectedYear<firstYearInPopup || selectedYear>=(firstYearInPopup+yearsInPopup)) {
				yearPopup = null;
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			if (yearPopup == null) {
				// The new list starts 15 years (20 - 5) before the selected year, so the selected
				// year is item 15 and four later years follow it.
				firstYearInPopup = selectedYear - (yearsInPopup - 5);
				yearPopup = new JPopupMenu();
				for (int i=0; i<yearsInPopup; i++) {
					YearMenuItem menuItem = new YearMenuItem(firstYearInPopup + i);
					yearPopup.add(menuItem);
				}
			}
			// y is the negative total height of the items above the selected year, so the popup
			// opens with that year's item over the button. For example, index 15 with items 20
			// pixels high gives y = -300.
			int index = Math.abs(selectedYear - firstYearInPopup);
			int y = 0;
			for (int i=0; i<index; i++) {
				y -= yearPopup.getComponent(i).getPreferredSize().getHeight();
			}
			yearPopup.show(yearButton, 0, y);
		}
	}
	
	/**
	 * The item of year for the popup.
	 */
	private class YearMenuItem extends JMenuItem implements ActionListener {
		private int year;
		
		public YearMenuItem(int year) {
			this.year = year ;
			setText(Integer.toString(year));
			addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			// changeDate relabels the year button and keeps this popup, because the chosen year is
			// inside the popup's range.
			selectedYear = year;
			yearPopup.setVisible(false);
			changeDate();
		}
	}
	
	/**
	 * The button for the month.
	 */
	private class MonthButton extends AbstractCalendarHeaderButton {
		private Dimension preferredSize;
		
		public MonthButton() {
			setHorizontalAlignment(RIGHT);
			// getPreferredSize measures this same fixed text once and caches it plus 5 pixels, so
			// the button width does not change from month to month. The current text is restored
			// after measuring.
			setText("September");
			synchronize();
		}
		
		@Override
		public Dimension getPreferredSize() {
			if (preferredSize == null) {
				String text = getText();
				setText("September");
				preferredSize = super.getPreferredSize();
				preferredSize.width += 5;
				setText(text);
			}
			return preferredSize;
		}
		
		public void synchronize() {
			// The month names array is indexed by the 0-based month, matching selectedMonth.
			String month = monthNames[selectedMonth];
			setText(month);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The month popup is built once and reused, since the month names never change after
			// construction.
			if (monthPopup == null) {
				monthPopup = new JPopupMenu();
				for (int i=0; i<12; i++) {
					MonthMenuItem menuItem = new MonthMenuItem(i);
					monthPopup.add(menuItem);
				}
			}
			// getMonth resolves to the enclosing JCalendar's selected month. The offset works as
			// in the year popup, so the current month's item lines up with the button.
			int month = getMonth();
			int y = 0;
			for (int i=0; i<month; i++) {
				y -= monthPopup.getComponent(i).getPreferredSize().getHeight();
			}
			monthPopup.show(monthButton, 0, y);
		}
	}
	
	/**
	 * The item of month for the popup.
	 */
	private class MonthMenuItem extends JMenuItem implements ActionListener {
		private int index;
		
		public MonthMenuItem(int index) {
			this.index = index ;
			setText(monthNames[index]);
			addActionListener(this);
		}
		
		public void actionPerformed(ActionEvent e) {
			// Choosing a month keeps the day, which changeDate clamps if the new month is shorter.
			selectedMonth = index;
			monthPopup.setVisible(false);
			changeDate();
		}
	}
	
	/**
	 * The button showing day names.
	 */
	private class DayNameButton extends AbstractCalendarButton {
		
		public DayNameButton() {
			super.setHorizontalAlignment(CENTER);
			super.setMargin(new Insets(0, 0, 0, 0));
			super.setBorder(null);
			// Weekday labels are not focusable, so keyboard focus moves only among the day and
			// header buttons.
			setFocusable(false);
			Font font = new JLabel().getFont();
			super.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
		}

		/**
		 * Clicking a weekday name does nothing.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
	
	/**
	 * The button showing date number for the grid.
	 */
	private class DayButton extends AbstractCalendarButton {
		
		/**
		 * This is the day number shown in the cell. It can be zero, negative or beyond the month
		 * for blank cells.
		 */
		private int day;
		
		public DayButton() {
			super.setHorizontalAlignment(CENTER);
			super.setMargin(new Insets(0, 0, 0, 0));
			super.setBorder(null);
			Font font = new JLabel().getFont();
			super.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
			addKeyListener(keyListener);
		}
		
		@Override
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}
		
		@Override
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}
		
		public void setDay(int day) {
			this.day = day;
			// Blank cells show no text and are taken out of focus traversal. Numbered cells are
			// made focusable again when a later month fills them.
			if (day <= 0 || day > daysInMonth) {
				if (isFocusable()) {
					setFocusable(false);
				}
				setText("");
			} else {
				if (! isFocusable()) {
					setFocusable(true);
				}
				setText(Integer.toString(day));
			}
		}
		
		@Override
		public void paint(Graphics g) {
			// The selected cell is filled green and the others white, before the button paints its
			// text on top.
			if (selectedDay == day) {
				g.setColor(Color.GREEN);
				g.fillRect(0, 0, getWidth(), getHeight());
			} else {
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			super.paint(g);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (day <= 0 || day > daysInMonth) {
				return;
			}
			if (selectedDay != day) {
				int old = selectedDay;
				selectedDay = day;
				// Finds the previously selected cell by its day number and repaints it. The loop
				// stops at the first match because in-month numbers are unique across the grid.
				for (int i=0; i<dayButtons.length; i++) {
					if (dayButtons[i].day == old) {
						dayButtons[i].repaint();
						break;
					}
				}
				repaint();
			}
			selectedDay = day;
			// Every click fires SELECTED, even on the day that was already selected.
			fireActionEvent(JCalendar.SELECTED);
		}
	}
	
	/**
	 * One instance, shared by all day buttons,
	 * responds to the arrows keys for the current day.
	 * <br>VK_UP:one week before; VK_DOWN:one week later
	 * <br>VK_LEFT:previous day; VK_RIGHT:next day
	 */
	private class CalendarKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent event) {
			// Any other key keeps offset 0, which selects the same day again and only repaints
			// that cell.
			int offset = 0;
			switch (event.getKeyCode()) {
				case KeyEvent.VK_UP: offset = -7;
					event.consume(); break;
				case KeyEvent.VK_DOWN: offset = 7;
					event.consume();  break;
				case KeyEvent.VK_LEFT: offset = -1;
					event.consume();  break;
				case KeyEvent.VK_RIGHT: offset = 1;
				event.consume();  break;
				case KeyEvent.VK_ESCAPE:
					event.consume();
					fireActionEvent(CANCELED);
					return;
				case KeyEvent.VK_ENTER:
					event.consume();
					fireActionEvent(SELECTED);
					return;
			}
			int day = selectedDay + offset;
			// Moves that would leave the shown month are ignored: from day 3, Up gives -4 and
			// nothing changes. The calendar still points at the shown month, as changeDate left
			// it.
			if (day >= 1 && day <= calendar.getActualMaximum(Calendar.DATE)) {
				int old = selectedDay;
				selectedDay = day;
				// Uses the same index-to-day mapping as changeDate; only the old and new cells are
				// repainted.
				for (int i=0; i<6; i++) {
					for (int j=0; j<7; j++) {
						int index = (i*7) + j;
						int dayNumber = (i * 7) + j - firstDayColumn + 1;
						if (dayNumber==old || dayNumber==selectedDay) {
							dayButtons[index].repaint();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Show the calendar in a dialog.
	 * 
	 * @param arg command line arguments
	 */
	public static void main(String[] arg) {
		
		try {
			// If the system look and feel cannot be set, the failure is ignored and the default
			// look and feel stays.
			String plaf = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(plaf);
		} catch (Exception e) { }
		
		JDialog dialog = new JDialog();
		
		JCalendar calendar = new JCalendar();
		dialog.getContentPane().add(calendar);
		
		dialog.setResizable(false);
		dialog.pack();
		dialog.setVisible(true);
	}
}
