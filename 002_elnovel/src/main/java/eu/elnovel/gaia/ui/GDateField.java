package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.server.Application;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Set;

/**
 * GDateField wrapper class for a date input field.
 */
public class GDateField extends GTextField {
    private Date date;

    private transient DateFormat dateFormat;
    private transient String text;

    /**
     * Default constructor.
     */
    public GDateField() {}

    /**
     * Constructor with initial date value.
     * @param date  initial date to be shown in date field
     */
    public GDateField(Date date) {
        setDate(date);
    }

    @Override
    public String getClassName() {
        return GDateField.class.getName();
    }

    /**
     * Returns current date selection.
     * @return
     */
    public Date getDate() {
        return date;
    }

    /**
     * Changes current date selection.
     * @param date
     */
    public void setDate(Date date) {
        this.date = date;
        this.text = null;
        methodInvoked("setDate", date);
    }

    /**
     * Changes current date selection.
     * @param year      year (i.e. 1968)
     * @param month     month (i.e. 1-12)
     * @param day       day (i.e. 1-31)
     */
    public void setDate(int year, int month, int day) {
        setDate(new Date(year-1900, month-1, day));
    }

    @Override
    public String getText() {
        if (text == null && date != null) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Application.getInstance().getLocale());
            }
            text = dateFormat.format(date);
        }
        return text;
    }

    @Override
    public void setText(String text) {
        Date date = null;
        if (text != null) {
            text = text.trim();
            if (!"".equals(text)) {
                if (dateFormat == null) {
                    dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Application.getInstance().getLocale());
                }
                try {
                    date = dateFormat.parse(text);
                } catch (ParseException pe) {
                    throw new RuntimeException("Invalid date format: " + text);
                }
            }
        }
        setDate(date);
    }

    @Override
    protected void setBoundValueToUiObject(Object obj, String fullBinding) {
        if (obj == null) {
            setDate(null);
        } else if (obj instanceof Date) {
            setDate((Date) obj);
        } else {
            super.setBoundValueToUiObject(obj, fullBinding);
        }
    }

    @Override
    protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
        return getDate();
    }
}
