/*
 * A test object that holds a list of TestObject children; addObject appends to it in call order,
 * and toString lists them after the inherited text.
 */
package eu.elnovel.gaia.db;

import java.util.ArrayList;
import java.util.List;

public class TestContainer extends TestAbstractObject {

	private List<TestObject> objects = new ArrayList<TestObject>();

	public List<TestObject> getObjects() {
		return objects;
	}

	public void addObject(TestObject object) {
		objects.add(object);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		for (TestObject object: objects) {
			// Each child goes on its own indented line after a CRLF.
			sb.append("\r\n   ").append(object);
		}
		return sb.toString();
	}
}
