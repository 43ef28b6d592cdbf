package eu.elnovel.gaia.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
 * Represents the text field with a date value which can be typed in manually or
 * picked from the popup calendar.
 * 
 *
 */
public class JDateField extends JPanel {

	private Listener listener = new Listener();

	private JTextField dateEditor;

	private JButton popupButton;

	private JDialog popupDialog;

	private JCalendar popupCalendar;

	private SimpleDateFormat dateFormat;

	private boolean editable;
	
	private int columns;
	
	private Date date;

	/**
	 * Default constructor.
	 */
	
	public JDateField() {
		super();

		setLayout(new BorderLayout());

		this.editable = true;
		this.dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
		this.dateFormat.setLenient(false);

		dateEditor = new TextField();
		dateEditor.setColumns(10);
		dateEditor.setToolTipText(this.dateFormat.toPattern());
		dateEditor.getDocument().addDocumentListener(this.listener);

		add(dateEditor, BorderLayout.CENTER);

		popupButton = new CalendarButton();
		popupButton.addActionListener(this.listener);
		add(popupButton, BorderLayout.EAST);
	}

	/**
	 * @return      The text field for the text date entry.
	 */	
	
	public JTextField getDateEditor() {
		return dateEditor;
	}

	/**
	 * @return      The button to show the popup.
	 */	
	
	public JButton getPopupButton() {
		return popupButton;
	}

	/**
	 * @return      The popup calendar.
	 */	
	
	public JCalendar getPopupCalendar() {
		if (popupCalendar == null) {
			popupCalendar = new JCalendar();
		}

		return popupCalendar;
	}

	/**
	 * Sets a new calendar.
	 * @param calendar       The new calendar to be used.
	 */
	
	public void setPopupCalendar(JCalendar calendar) {
		this.popupCalendar = calendar;
	}

	/**
	 * @return      The currently displayed date or null if no date is selected.
	 */
	
	public Date getDate() {
		
		String s = dateEditor.getText();
		if (s == null) {
			return null;
		}
		s = s.trim();
		if ("".equals(s)) {
			return null;
		}
		
		ParsePosition position = new ParsePosition(0);
		Date date = dateFormat.parse(s, position);
		if (position.getIndex() != s.length()) {
			return null;
		}
		return date;
	}

	/**
	 * Sets a new date.
	 * @param date          The new date to be used or null if the date is not selected.
	 */
	
	public void setDate(Date date) {
		
		Date oldDate = this.date;
		this.date = date;
		
		this.firePropertyChange("date", oldDate, date);

		String s = null;
		if (date != null) {
			s = dateFormat.format(date);
		}

		dateEditor.setText(s);
	}

	/**
	 * @return      True if the date may be typed into the field, false if it can ba changed
	 *              through popup calendar only.
	 */
	
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Change the editable state.
	 * @param editable     The new state to be set.
	 */
	
	public void setEditable(boolean editable) {
		boolean oldValue = this.editable;
		this.editable = editable;
		
		super.firePropertyChange("editable", oldValue, editable);
		
		dateEditor.setEditable(editable);
		popupButton.setEnabled(editable);
	}

	/**
	 * Overriden from the parent class.
	 * 
	 * @param enabled    The new enabled state.
	 */
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		dateEditor.setEnabled(enabled);
		popupButton.setEnabled(enabled);
	}

	/**
	 * @return      The number of columns for date text editor.
	 */
	
	public int getColumns() {
		return columns;
	}

	/**
	 * Sets the number of columns for date editor field.
	 * @param columns       The new number to be used.
	 */
	
	public void setColumns(int columns) {
		this.columns = columns;
		this.dateEditor.setColumns(columns);
	}

	private void invokePopup() {

		getPopupCalendar();

		// find/create the popup dialog
		if (popupDialog == null) {
			// it's possible the user supplied their own popup calendar,
			// so see if it has an owner dialog already
			popupDialog = (JDialog) popupCalendar.getTopLevelAncestor();

			if (popupDialog == null) {
				// either the user didn't provide a calendar or
				// the client provided one isn't in a popup dialog in the first
				// place.
				popupDialog = new JDialog();
				popupDialog.setResizable(false);
				popupDialog.getContentPane().add(popupCalendar);
				popupDialog.setModal(true);
				popupDialog.pack();
			}
		}

		// initialize the calendar
		Date date = getDate();
		popupCalendar.setDate(date);
		popupCalendar.setActionListener(this.listener);
		popupDialog.addWindowListener(this.listener);

		int w = popupDialog.getWidth();
		int h = popupDialog.getHeight();

		// position the popup below the button, aligned with its right edge
		Point point = popupButton.getLocationOnScreen();

		int x = point.x + popupButton.getWidth() - ((int) popupDialog.getPreferredSize().getWidth());
		int y = point.y + popupButton.getHeight();

		popupDialog.setBounds(x, y, w, h);
		popupDialog.setVisible(true);
	}

	/**
	 * Elementary buton which shows calendar popup.
	 *
	 */
	private class CalendarButton extends JButton {

		/**
		 * Default constructor.
		 */
		public CalendarButton() {
			URL iconUrl = getClass().getResource("/eu/elnovel/gaia/swing/calendar.gif");
			ImageIcon icon = new ImageIcon(iconUrl);
			this.setIcon(icon);

			this.setBorderPainted(false);
			this.setMargin(new Insets(0, 0, 0, 0));
			this.addMouseListener(JDateField.this.listener);
		}

		/**
		 * Overriden from the parent class.
		 */
		public boolean isFocusable() {
			return false;
		}
	}
	
	/**
	 * Listener for action, mouse, document and window events.
	 */
	
	private class Listener extends WindowAdapter implements ActionListener, MouseListener, DocumentListener {

		/**
		 * Overriden from the listener interface.
		 * 
		 * @param event    The action event.
		 */
		
		public void actionPerformed(ActionEvent event) {
			
			if (event.getSource() == JDateField.this.popupButton) {
				
				invokePopup();
			}			
			else if (event.getSource() == JDateField.this.popupCalendar) {
				
				JDateField.this.popupCalendar.setActionListener(null);
				JDateField.this.popupDialog.setVisible(false);
				
				if ("JCalendar.selected".equals(event.getActionCommand())) {		
					
					JDateField.this.setDate(JDateField.this.popupCalendar.getDate());
				}
			}
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void mouseClicked(MouseEvent event) {
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void mousePressed(MouseEvent event) {
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void mouseReleased(MouseEvent event) {
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void mouseEntered(MouseEvent event) {
			if (event.getSource() == JDateField.this.popupButton) {
				JButton b = (JButton) event.getSource();
				b.setBorderPainted(true);
			}
		}

		/**
		 * Overriden from the listener interface.
		 */
		
		public void mouseExited(MouseEvent event) {
			if (event.getSource() == JDateField.this.popupButton) {
				JButton b = (JButton) event.getSource();
				b.setBorderPainted(false);
			}
		}

		/**
		 * Overriden from the listener interface.
		 * Calls the internal routine.
		 */
		
		public void changedUpdate(DocumentEvent e) {
			textChanged(e);
		}

		/**
		 * Overriden from the listener interface.
		 * Calls the internal routine.
		 */
		
		public void insertUpdate(DocumentEvent e) {
			textChanged(e);
		}

		/**
		 * Overriden from the listener interface.
		 * Calls the internal routine.
		 */
		
		public void removeUpdate(DocumentEvent e) {
			textChanged(e);
		}
		
		/**
		 * Actually processes the text change.
		 * 
		 * @param e     Document event.
		 */
		
		private void textChanged(DocumentEvent e) {
			Date date = JDateField.this.getDate();
			if (date != null) {
				JDateField.this.firePropertyChange("date", null, date);
			}
		}
		
		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowOpened(WindowEvent e) {
			if (JDateField.this.popupDialog != null) {
				// Force the validation so the popup shows up in the
				// right location.
				JDateField.this.popupDialog.getContentPane().validate();
				JDateField.this.popupDialog.getContentPane().repaint();
			}
			
		}
		
		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowActivated(WindowEvent e) {
			if (JDateField.this.popupDialog != null) {
				// Force the validation so the popup shows up in the
				// right location.
				JDateField.this.popupDialog.getContentPane().validate();
				JDateField.this.popupDialog.getContentPane().repaint();
			}
			
		}
		
		/**
		 * Overriden from the listener interface.
		 */
		
		public void windowDeactivated(WindowEvent e) {
			if (JDateField.this.popupDialog != null) {
				JDateField.this.popupDialog.removeWindowListener(this);
				JDateField.this.popupDialog.dispose();
				JDateField.this.popupDialog = null;
			}
		}
	}
	
	/**
	 * Inner text entry field to suit to the grid layout requirements.
	 *
	 */
	private class TextField extends JTextField {
		
		/**
		 * Overriden from the parent class.
		 * 
		 * @return          The minimal allowed size.
		 */
		
		public Dimension getMinimumSize() {
			return this.getPreferredSize();
		}
	}
}
