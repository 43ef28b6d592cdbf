/*
 * Common base adding creator and creation-date properties to persistent entities. Each setter
 * fires a property change, so subclasses such as HistorizedObject see these updates.
 */
package eu.elnovel.hephaistos.server.entity;

import eu.elnovel.gaia.db.AbstractPersistentObject;
import eu.elnovel.hephaistos.resource.entity.Person;

import java.io.Serializable;
import java.util.Date;

public abstract class PersistentObjectGen extends AbstractPersistentObject implements Serializable {

    private Person createdBy;
    private Date dateCreated;

    public Person getCreatedBy() {
        return createdBy;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setCreatedBy(Person newValue) {
        Person oldValue = createdBy;
        // createdBy fires only on a real change: null to null or an equal person is ignored.
        if (createdBy == null) {
            if (newValue == null) {
                return;
            }
        } else if (createdBy.equals(newValue)) {
            return;
        }
        createdBy = newValue;
        firePropertyChange("createdBy", oldValue, newValue);
    }

    public void setDateCreated(Date newValue) {
        Date oldValue = dateCreated;
        // dateCreated fires even when the date is unchanged.
        dateCreated = newValue;
        firePropertyChange("dateCreated", oldValue, newValue);
    }

}
