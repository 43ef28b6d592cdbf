/*
 * Lets keys of different value types be ordered through one comparison method.
 */
package eu.elnovel.gaia.db.btree;

public interface Key {

	public abstract int compareTo(Key key);
	
}
