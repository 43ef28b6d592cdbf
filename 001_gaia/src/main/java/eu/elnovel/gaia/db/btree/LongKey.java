/*
 * Wraps a long as a B-tree key that orders, compares equal and hashes by that long alone.
 */
package eu.elnovel.gaia.db.btree;

public class LongKey implements Key {

	private long value;
	
	
	
	
	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	@Override
	public int compareTo(Key key) {
		LongKey qKey = (LongKey) key;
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
		if (object instanceof LongKey) {
			if (value == ((LongKey) object).value) {
				return true;
			}
			return false;
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits onto the low ones, so keys that differ only above bit 31 still
		// get different hashes.
		return (int) (value ^ (value >>> 32));
	}
}
