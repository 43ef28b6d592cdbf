/*
 * Runs one round trip through ObjectDatabase. Two test objects and a container holding both are
 * stored in one transaction and committed. The database is then closed and opened again on the
 * same file, and the container is loaded back by the id it had after commit and printed.
 */
package eu.elnovel.gaia.db;

import java.util.Date;

public class Test {

	public static void main(String[] args) {
		ObjectDatabase db = new ObjectDatabase(
				"e:\\someuser\\work\\test\\database\\test.db");
		
		System.out.println("\r\n\r\nStarting transaction");
		Transaction tx = db.startTransaction();

		TestObject object1 = new TestObject();
		object1.setName("Ferko Mrkvicka");
		object1.setAge(37);
		tx.store(object1);
		
		TestObject object2 = new TestObject();
		object2.setName("Ivan Hrozny");
		object2.setAge(28);
		object2.setSalary(38.5);
		object2.setDate(new Date(110, 4, 21));
		tx.store(object2);
		
		TestContainer container = new TestContainer();
		container.setName("Container");
		container.addObject(object1);
		container.addObject(object2);
		tx.store(container);

		System.out.println("Commiting");
		tx.commit();
		
		Long containerId = container.getId();
		System.out.println("Container id = " + containerId);
		
		System.out.println("Closing database");
		db.close();

		System.out.println("Reopen database");
		db = new ObjectDatabase(
				"e:\\someuser\\work\\test\\database\\test.db");

		System.out.println("Loading container");
		container = (TestContainer) db.load(containerId);
		
		System.out.println("Container:");
		System.out.println(container);
	}
}
