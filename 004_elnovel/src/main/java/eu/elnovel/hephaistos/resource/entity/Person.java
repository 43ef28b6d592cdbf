package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Person extends PersonGen implements Serializable {
	/**
	 * Calculated property utility that concatenates the last and first names of
	 * the person as "lastName firstName".
	 */
	public String getLastAndFirstName() {
		StringBuilder sb = new StringBuilder();
		String lName = getLastName();
		String fName = getFirstName();

		if (lName != null) {
			sb.append(lName);

			// if it has both names => add a space in between
			if (fName != null) {
				sb.append(" ");
			}
		}
		if (fName != null) {
			sb.append(fName);
		}
		return sb.toString();
	}

	/**
	 * Override to provide Person.last/firstName string.
	 */
	@Override
	public String toString() {
		return getLastAndFirstName();
	}
}
