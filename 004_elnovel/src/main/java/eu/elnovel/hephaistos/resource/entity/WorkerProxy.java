package eu.elnovel.hephaistos.resource.entity;

import eu.elnovel.hephaistos.server.entity.History;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public final class WorkerProxy extends Worker implements Serializable {

	public WorkerProxy() {
	}

	public boolean isProxy() {
		return true;
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Person getCreatedBy() {
		return ((Worker) materialize()).getCreatedBy();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final double getDailyWorkingHours() {
		return ((Worker) materialize()).getDailyWorkingHours();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Date getDateCreated() {
		return ((Worker) materialize()).getDateCreated();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getEmail() {
		return ((Worker) materialize()).getEmail();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getFirstName() {
		return ((Worker) materialize()).getFirstName();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final History getHistory() {
		return ((Worker) materialize()).getHistory();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getIcq() {
		return ((Worker) materialize()).getIcq();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getLastAndFirstName() {
		return ((Worker) materialize()).getLastAndFirstName();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getLastName() {
		return ((Worker) materialize()).getLastName();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getLogin() {
		return ((Worker) materialize()).getLogin();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getMobile() {
		return ((Worker) materialize()).getMobile();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getPassword() {
		return ((Worker) materialize()).getPassword();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getPhone() {
		return ((Worker) materialize()).getPhone();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final WorkerProjects getProjects() {
		return ((Worker) materialize()).getProjects();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final Sex getSex() {
		return ((Worker) materialize()).getSex();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final String getSkype() {
		return ((Worker) materialize()).getSkype();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final WorkerTimesheets getTimesheets() {
		return ((Worker) materialize()).getTimesheets();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final boolean isEnterpriseManager() {
		return ((Worker) materialize()).isEnterpriseManager();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final boolean isResourceManager() {
		return ((Worker) materialize()).isResourceManager();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final boolean isTopManager() {
		return ((Worker) materialize()).isTopManager();
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setCreatedBy(Person newValue) {
		((Worker) materialize()).setCreatedBy(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setDailyWorkingHours(double newValue) {
		((Worker) materialize()).setDailyWorkingHours(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setDateCreated(Date newValue) {
		((Worker) materialize()).setDateCreated(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setEmail(String newValue) {
		((Worker) materialize()).setEmail(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setEnterpriseManager(boolean newValue) {
		((Worker) materialize()).setEnterpriseManager(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setFirstName(String newValue) {
		((Worker) materialize()).setFirstName(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setHistory(History newValue) {
		((Worker) materialize()).setHistory(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setIcq(String newValue) {
		((Worker) materialize()).setIcq(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setLastName(String newValue) {
		((Worker) materialize()).setLastName(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setLogin(String newValue) {
		((Worker) materialize()).setLogin(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setMobile(String newValue) {
		((Worker) materialize()).setMobile(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setPassword(String newValue) {
		((Worker) materialize()).setPassword(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setPhone(String newValue) {
		((Worker) materialize()).setPhone(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setProjects(WorkerProjects newValue) {
		((Worker) materialize()).setProjects(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setResourceManager(boolean newValue) {
		((Worker) materialize()).setResourceManager(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setSex(Sex newValue) {
		((Worker) materialize()).setSex(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setSkype(String newValue) {
		((Worker) materialize()).setSkype(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setTimesheets(WorkerTimesheets newValue) {
		((Worker) materialize()).setTimesheets(newValue);
	}

	/**
	 * @generated This code for proxy was generated!
	 */
	public final void setTopManager(boolean newValue) {
		((Worker) materialize()).setTopManager(newValue);
	}
}
