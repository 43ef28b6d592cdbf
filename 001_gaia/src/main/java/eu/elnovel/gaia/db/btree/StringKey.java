/*
 * Holds a string key that orders, compares and hashes by its string value, so two keys with equal
 * text are equal.
 */
package eu.elnovel.gaia.db.btree;

public class StringKey implements Key {

	private String value;
	
	
	
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int compareTo(Key key) {
		StringKey qKey = (StringKey) key;
		return value.compareTo(qKey.value);
	}
	
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof StringKey) {
			return value.equals(((StringKey) object).value);
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
