/*
 * A test object with age, salary and date fields; each setter stores the new value, then passes
 * the old and new values to firePropertyChange under the field's name.
 */
package eu.elnovel.gaia.db;

import java.util.Date;

public class TestObject extends TestAbstractObject {

	private int age;
	private double salary;
	private Date date;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		// The old value is read before the assignment so the change call can carry it.
		int old = this.age;
		this.age = age;
		firePropertyChange("age", old, age);
	}

	public void setSalary(double salary) {
		double old = this.salary;
		this.salary = salary;
		firePropertyChange("salary", old, salary);
	}

	public void setDate(Date date) {
		Date old = this.date;
		this.date = date;
		firePropertyChange("date", old, date);
	}

	@Override
	public String toString() {
		String s = super.toString();
		return s + ", age = " + age + ", salary = " + salary + ", date = " + date;
	}
}
