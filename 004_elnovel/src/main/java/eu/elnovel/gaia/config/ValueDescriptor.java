package eu.elnovel.gaia.config;

public class ValueDescriptor extends Descriptor {

	private String className;
	private String value;
		
	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param type the className to set
	 */
	public void setClassName(String type) {
		this.className = type;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
