package eu.elnovel.gaia.db.object;

import eu.elnovel.gaia.db.AbstractPersistentObject;
import eu.elnovel.gaia.db.Persistent;

/**
 * A named descriptor stored in the database file. Only its fields id, version (inherited) and
 * name are persisted; Storage reads and writes them under fixed field ids.
 */
public abstract class NameDescriptor extends AbstractPersistentObject {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Persistent materialize() {
		return this;
	}

	@Override
	public String toString() {
		return super.toString() + ", name = " + name;
	}
}
