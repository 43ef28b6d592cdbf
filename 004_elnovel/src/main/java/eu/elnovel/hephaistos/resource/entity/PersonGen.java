package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.server.entity.HistorizedObject;

import java.io.Serializable;

/**
 * Person 
 */
@SuppressWarnings("serial")
public abstract class PersonGen extends HistorizedObject implements
		Serializable {
	protected Sex sex;

	protected String email;

	protected String password;

	protected String login;

	protected String firstName;

	protected String lastName;

	protected String phone;

	protected String mobile;

	protected String icq;

	protected String skype;

	/**
	 * @generated
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @generated
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @generated
	 */
	public String getIcq() {
		return icq;
	}

	/**
	 * Calculated property utility that concatenates the last and first names of
	 * the person as "lastName firstName".
	 */
	public String getLastAndFirstName() {
		throw new RuntimeException("Unsupported operation");
	}

	/**
	 * @generated
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @generated
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @generated
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @generated
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @generated
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @generated
	 */
	public Sex getSex() {
		return sex;
	}

	/**
	 * @generated
	 */
	public String getSkype() {
		return skype;
	}

	/**
	 * @generated
	 */
	public void setEmail(String newValue) {
		String oldValue = this.email;
		this.email = newValue;
		firePropertyChange("email", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setFirstName(String newValue) {
		String oldValue = this.firstName;
		this.firstName = newValue;
		firePropertyChange("firstName", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setIcq(String newValue) {
		String oldValue = this.icq;
		this.icq = newValue;
		firePropertyChange("icq", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setLastName(String newValue) {
		String oldValue = this.lastName;
		this.lastName = newValue;
		firePropertyChange("lastName", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setLogin(String newValue) {
		String oldValue = this.login;
		this.login = newValue;
		firePropertyChange("login", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setMobile(String newValue) {
		String oldValue = this.mobile;
		this.mobile = newValue;
		firePropertyChange("mobile", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setPassword(String newValue) {
		String oldValue = this.password;
		this.password = newValue;
		firePropertyChange("password", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setPhone(String newValue) {
		String oldValue = this.phone;
		this.phone = newValue;
		firePropertyChange("phone", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setSex(Sex newValue) {
		Sex oldValue = this.sex;
		if (this.sex == null) {
			if (newValue == null)
				return;
		} else if (this.sex.equals(newValue))
			return;
		this.sex = newValue;
		firePropertyChange("sex", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setSkype(String newValue) {
		String oldValue = this.skype;
		this.skype = newValue;
		firePropertyChange("skype", oldValue, newValue);
	}
}
