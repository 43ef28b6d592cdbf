/*
 * A JDateField that creates its DateFieldSupport with itself during construction and returns it
 * from getSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.client.SwingComponent;

public class DateFieldComponent extends JDateField implements SwingComponent {

    private DateFieldSupport support = new DateFieldSupport(this);

    public DateFieldComponent() {
    }

    public DateFieldSupport getSupport() {
        return support;
    }
}
