/*
 * Edits Date cells with a date field instead of the text field the superclass starts with, and one
 * click begins editing.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.swing.JDateField;

import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class DateCellEditor extends DefaultCellEditor {
	
	private JDateField dateField = new JDateField();

	public DateCellEditor() {
		super(new JTextField());

		editorComponent = dateField;
		clickCountToStart = 1;

		// delegate
		delegate = new EditorDelegate() {
			public void setValue(Object value) {
				dateField.setDate((Date)value);
			}

			public Object getCellEditorValue() {
				return dateField.getDate();
			}
		};
		
		// hook the delegate to the date field's listeners
		dateField.getPopupCalendar().setActionListener(delegate);
		// The delegate's action handling stops editing, so picking a date in the popup or
		// confirming typed text commits the value.
		dateField.getDateEditor().addActionListener(delegate);
	}

}
