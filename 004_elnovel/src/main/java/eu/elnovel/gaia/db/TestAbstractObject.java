/*
 * Shared base for test objects: a full object, never a proxy, that needs no validation and reports
 * name changes as property-change events.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.validation.ValidationResult;

public abstract class TestAbstractObject extends AbstractPersistentObject {

	private String name;

	@Override
	public boolean isProxy() {
		return false;
	}
	
	@Override
	public Persistent materialize() {
		return this;
	}

	@Override
	public void validate(ValidationResult result) {
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		// The old value is kept so the event carries both old and new names.
		String old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}

	@Override
	public String toString() {
		String s = super.toString();
		return s + ", name = " + name;
	}
}
