/*
 * Creates a JDateField and binds its date to data given either as a Date or as epoch milliseconds
 * in a Long.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.swing.JDateField;

import java.util.Date;
import java.util.Set;

public class DateFieldBuilder extends ComponentBuilder<JDateField> {

	@Override
	protected JDateField createObject() {
		return new JDateField();
	}

	protected void initEditable(String value) {
		boolean b = parseBoolean(value);
		getObject().setEditable(b);
	}

	protected void initColumns(String value) {
		int i = parseInt(value);
		getObject().setColumns(i);
	}

	@Override
	protected void setBoundValueToComponent(Object data, String fullBinding) {
		// Null data leaves the current date shown, so it does not clear the field.
		if (data!=null) {
			// A Long is read as milliseconds since the epoch; for example, 0L gives 1 January 1970
			// UTC.
			if (data instanceof Long) {
				Date date = new Date( (Long)data );
				getObject().setDate(date);
			} else if (data instanceof Date) {
				getObject().setDate((Date)data);
			} else {
				// Any other type, such as a String, fails instead of being parsed.
				throw new RuntimeException("Cannot convert "+data.getClass().getName()+" to java.util.Date");
			}
		}
	}

	@Override
	protected Object getBoundValueFromComponent(Set<Object> changedObjects, String fullBinding) {
		return getObject().getDate();
	}
}
