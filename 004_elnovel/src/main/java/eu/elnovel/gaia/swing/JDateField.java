/*
 * Combines a text field that holds a date in the locale's default date format with a button that
 * opens a JCalendar in a modal dialog. The text is the source of truth: getDate parses it on each
 * call, and setDate formats a date into it. One Listener object handles the popup button, the
 * calendar's SELECTED and CANCELED events, edits to the text, and deactivation of the dialog.
 * invokePopup loads the calendar from the parsed text, attaches the listener and blocks on the
 * modal dialog until a calendar event hides it.
 */
package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel containing a text field for date and a button used
 * for calendar based date selection.
 * <br>
 * If the date entered by user is invalid, {@link #getDate()} returns
 * <tt>null</tt>, no error message is shown.
 * Please assign a {@link javax.swing.InputVerifier} to the date editor,
 * if you want a verification for the date is a valid format.
 * <br>
 * The locale sensitive date format <tt>DateFormat.getDateInstance()</tt> is used.
 * <br>
 * The popup calendar can be got and assigned by {@link #getPopupCalendar()} and
 * {@link #setPopupCalendar(JCalendar)}. 
 * <br>
 * Properties of this component:
 * <ul>
 * <li>date: java.util.Date
 * <li>enabled: true/false
 * <li>editable: true/false
 * </ul>
 */
public class JDateField extends JPanel {
	
	/**
	 * This is initialised with the field, so it already exists when the constructor registers it
	 * and when CalendarButton's constructor adds it as a mouse listener.
	 */
	private Listener listener = new Listener();
	
	/** Text field for user input. */
	private JTextField dateEditor;
	
	/** The button to invoke the dialog. */ 
	private JButton popupButton;
	
	/** The popup dialog. */
	private JDialog popupDialog;
	
	/** The calendar control in {@link #popupDialog} dialog. */
	private JCalendar popupCalendar;
	
	/** The date format for {@link #dateEditor}. */
	private SimpleDateFormat dateFormat;
	
	/** Is editable or not. */
	private boolean editable;
	
	/** Number of columns in {@link #dateEditor}. */
	private int columns;

	/** The date last set by {@link #setDate(Date)}, or null. */
	private Date date;
	
	/**
	 * Constructor.
	 */
	public JDateField() {
		
		setLayout(new BorderLayout());
		
		editable = true;
		
		// The cast requires the locale's default date format to be a SimpleDateFormat, whose
		// pattern is then shown as the editor's tooltip.
		dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
		dateFormat.setLenient(false);
		
		dateEditor = new TextField();
		dateEditor.setColumns(10);
		dateEditor.setToolTipText(dateFormat.toPattern());
		dateEditor.getDocument().addDocumentListener(listener);
		add(dateEditor, BorderLayout.CENTER);
		
		popupButton = new CalendarButton();
		popupButton.addActionListener(listener);
		add(popupButton, BorderLayout.EAST);
	}

	/**
	 * Get the date editor component.
	 * @return the date editor
	 */
	public JTextField getDateEditor() {
		return dateEditor;
	}
	
	/**
	 * Get the button for invoking popup calendar.
	 * @return the button
	 */
	public JButton getPopupButton() {
		return popupButton;
	}
	
	/**
	 * Get the calendar control in the popup.
	 * Creating the calendar if not previously has.
	 * @return the calendar control in the popup
	 */
	public JCalendar getPopupCalendar() {
		// The calendar is created lazily, so one supplied through setPopupCalendar before the
		// first popup is used instead.
		if (popupCalendar == null) {
			popupCalendar = new JCalendar();
		}
		return popupCalendar;
	}
	
	/**
	 * Set the calendar control in the popup to a new one.
	 * @param calendar the calendar
	 */
	public void setPopupCalendar(JCalendar calendar) {
		this.popupCalendar = calendar;
		this.popupDialog = null;
	}
	
	/**
	 * Get the date the field represents. It will be null if user input is invalid.
	 * @return the date, or null
	 */
	public Date getDate() {
		// Reads the text rather than the date field, so typed edits count. Blank or
		// whitespace-only text gives null, and text the format cannot read also gives null,
		// because the ParsePosition overload returns null instead of throwing.
		String s = dateEditor.getText();
		if (s!=null) {
			s = s.trim();
			if (! "".equals(s)) {
				ParsePosition pos = new ParsePosition(0);
				Date d = dateFormat.parse(s, pos);
				if (pos.getIndex() != s.length()) {
					return null;
				}
				return d;
			}
		}
		return null;
	}
	
	/**
	 * Set the date the field represents. Specify <tt>null</tt> for cleaning date.
	 * @param date the date, or null
	 */
	public void setDate(Date date) {
		Date oldValue = this.date;
		this.date = date;
		// The property change fires before the text changes. Setting the text then triggers the
		// document listener, which fires another date change if the text parses. A null date
		// clears the text.
		firePropertyChange("date", oldValue, date);
		String s = null;
		if (date != null) {
			s = dateFormat.format(date);
		}
		dateEditor.setText(s);
	}

	/**
	 * Get if the field is editable.
	 * @return true/false
	 */
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Set if the field is editable.
	 * @param editable true/false
	 */
	public void setEditable(boolean editable) {
		boolean oldValue = this.editable;
		this.editable = editable;
		super.firePropertyChange("editable", oldValue, editable);
		dateEditor.setEditable(editable);
		// The popup button also follows setEnabled, so whichever of the two was called last
		// decides its state.
		popupButton.setEnabled(editable);
	}

	/**
	 * Enable or disable the component.
	 * @param enabled true/false
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dateEditor.setEnabled(enabled);
		popupButton.setEnabled(enabled);
	}
	
	/**
	 * Get number of columns in the field.
	 * @return the number
	 */
	public int getColumns() {
		return columns;
	}
	
	/**
	 * Set number of columns in the field.
	 * @param columns the number
	 */
	public void setColumns(int columns) {
		this.columns = columns; 
		dateEditor.setColumns(columns);
	}
	
	/**
	 * Show the calendar popup for date setting.
	 */
	private void invokePopup() {
		getPopupCalendar();
		if (popupDialog == null) {
			// Reuses the window the calendar already sits in; the cast requires that window to be
			// a JDialog.
			popupDialog = (JDialog)popupCalendar.getTopLevelAncestor();
			if (popupDialog == null) {
				popupDialog = new JDialog();
				popupDialog.setResizable(false);
				popupDialog.getContentPane().add(popupCalendar);
				// The dialog is modal, so setVisible at the end of this method blocks until the
				// Listener hides it.
				popupDialog.setModal(true);
				popupDialog.pack();
			}
		}
		
		// Empty or unreadable text gives null, which makes the calendar show today.
		Date date = getDate();
		popupCalendar.setDate(date);
		
		// The listener is set again for every popup because the Listener clears it when a calendar
		// event arrives. The calendar holds only one listener, so this replaces any other client.
		popupCalendar.setActionListener(listener);
		// windowDeactivated removes this registration again, so repeated popups do not stack
		// listeners on the dialog.
		popupDialog.addWindowListener(listener);
		
		// Place the dialog below the button, right-aligned with it
		int w = popupDialog.getWidth();
		int h = popupDialog.getHeight();
		Point point = popupButton.getLocationOnScreen();
		// Right-aligns the dialog with the button: a button at screen x 500 and 20 pixels wide,
		// with a dialog 250 pixels wide, gives x = 500 + 20 - 250 = 270.
		int x = point.x + popupButton.getWidth() - (int)popupDialog.getPreferredSize().getWidth();
		int y = point.y + popupButton.getHeight();
		popupDialog.setBounds(x, y, w, h);
		
		popupDialog.setVisible(true);
	}
	
	/**
	 * Listen for mouse, action, document and window events on the
	 * popup button, calendar panel, text field and dialog.
	 */
	private class Listener implements ActionListener, MouseListener, DocumentListener, WindowListener {

		//=== ActionListener //
		
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == popupButton) {
				invokePopup();
			}
			
			else if (event.getSource() == popupCalendar) {
				// Clearing the calendar's listener means only the first event of each popup
				// reaches this field.
				popupCalendar.setActionListener(null);
				popupDialog.setVisible(false);
				String command = event.getActionCommand();
				// CANCELED only closes the dialog and leaves the text as it was.
				if (JCalendar.SELECTED.equals(command)) {
					setDate(popupCalendar.getDate());
				}
			}
		}

		//=== MouseListener //
		
		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			// The popup button shows its border only while the mouse is over it.
			if (e.getSource() == popupButton) {
				JButton button = (JButton)e.getSource();
				button.setBorderPainted(true);
			}
		}

		public void mouseExited(MouseEvent e) {
			if (e.getSource() == popupButton) {
				JButton button = (JButton)e.getSource();
				button.setBorderPainted(false);
			}
		}
		
		//=== DocumentListener //
		
		public void changedUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		public void insertUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		public void removeUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		private void textChanged(DocumentEvent event) {
			// Fires with a null old value, so every edit that parses is reported even if the date
			// is unchanged. Text that does not parse fires nothing.
			Date date = getDate();
			if (date != null) {
				firePropertyChange("date", null, date);
			}
		}

		//=== WindowListener //
		
		public void windowActivated(WindowEvent e) {
		}

		public void windowClosed(WindowEvent e) {
		}

		public void windowClosing(WindowEvent e) {
		}

		public void windowDeactivated(WindowEvent e) {
			// Each deactivation, including the dialog being hidden, drops the registration made by
			// invokePopup.
			if (popupDialog != null) {
				popupDialog.removeWindowListener(this);
			}
		}

		public void windowDeiconified(WindowEvent e) {
		}

		public void windowIconified(WindowEvent e) {
		}

		public void windowOpened(WindowEvent e) {
		}
	}
	
	/**
	 * The button used to popup calendar.
	 */
	private class CalendarButton extends JButton {
		public CalendarButton() {
			// The icon is loaded from a classpath resource in this class's package.
			URL iconUrl = getClass().getResource("/eu/elnovel/gaia/swing/calendar.gif");
			ImageIcon icon = new ImageIcon(iconUrl);
			setIcon(icon);
			setBorderPainted(false);
			setMargin(new Insets(0, 0, 0, 0));
			addMouseListener(listener);
		}
		
		@Override
		public boolean isFocusable() {
			// The button is never focusable, so tabbing skips it and keyboard input stays in the
			// text field.
			return false;
		}
	}
	
	/**
	 * The text field for date editing.
	 */
	private class TextField extends JTextField {
		@Override
		public Dimension getMinimumSize() {
			// A minimum equal to the preferred size keeps the editor from shrinking below its
			// column width.
			return getPreferredSize();
		}
	}
}
