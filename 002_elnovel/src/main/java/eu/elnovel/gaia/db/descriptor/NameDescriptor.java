package eu.elnovel.gaia.db.descriptor;

/**
 * Base of the descriptors that are known by their name (classes and fields).
 */
public class NameDescriptor {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
