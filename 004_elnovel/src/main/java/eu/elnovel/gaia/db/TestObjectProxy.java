/*
 * Stands in for a TestObject reference; its name fits SerialDatabase's Proxy suffix.
 */
package eu.elnovel.gaia.db;

public class TestObjectProxy extends TestObject {

	@Override
	public boolean isProxy() {
		return true;
	}

}
