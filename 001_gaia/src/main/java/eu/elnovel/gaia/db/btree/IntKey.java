/*
 * Wraps an int as a B-tree key that orders, compares equal and hashes by that int alone.
 */
package eu.elnovel.gaia.db.btree;

public class IntKey implements Key {

	private int value;
	
	
	
	
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public int compareTo(Key key) {
		// The cast means comparing with a key of another Key type throws ClassCastException.
		IntKey qKey = (IntKey) key;
		if (value == qKey.value) {
			return 0;
		}
		if (value < qKey.value) {
			return -1;
		}
		return 1;
	}
	
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof IntKey) {
			if (value == ((IntKey) object).value) {
				return true;
			}
			return false;
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
