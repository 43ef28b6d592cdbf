package eu.elnovel.gaia.db;

import eu.elnovel.gaia.util.AbstractBean;
import eu.elnovel.gaia.validation.ValidationResult;

import java.io.Serializable;

/**
 * Base of persistent objects: the identifier the database assigns on the first commit, the
 * version it raises on each later commit (to detect concurrent changes) and the property change
 * support of {@link AbstractBean}. An object is real unless its proxy subclass says otherwise.
 */
public abstract class AbstractPersistentObject extends AbstractBean implements Persistent, Serializable {

	private Long id;

	private int version;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isProxy() {
		return false;
	}

	/**
	 * Adds nothing: an object is valid unless its class checks otherwise.
	 */
	public void validate(ValidationResult result) {
	}

	@Override
	public String toString() {
		return getClass().getName() + ": id = " + id + ", version = " + version;
	}
}
