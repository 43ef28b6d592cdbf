package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class WorkerGen extends Person implements Serializable {
	protected WorkerTimesheets timesheets;

	protected WorkerProjects projects;

	protected double dailyWorkingHours;

	protected boolean enterpriseManager;

	protected boolean resourceManager;

	protected boolean topManager;

	public WorkerGen() {

	}

	/**
	 * @generated
	 */
	public double getDailyWorkingHours() {
		return dailyWorkingHours;
	}

	/**
	 * @generated
	 */
	public WorkerProjects getProjects() {
		return projects;
	}

	/**
	 * @generated
	 */
	public WorkerTimesheets getTimesheets() {
		return timesheets;
	}

	/**
	 * @generated
	 */
	public boolean isEnterpriseManager() {
		return enterpriseManager;
	}

	/**
	 * @generated
	 */
	public boolean isResourceManager() {
		return resourceManager;
	}

	/**
	 * @generated
	 */
	public boolean isTopManager() {
		return topManager;
	}

	/**
	 * @generated
	 */
	public void setDailyWorkingHours(double newValue) {
		double oldValue = this.dailyWorkingHours;
		this.dailyWorkingHours = newValue;
		firePropertyChange("dailyWorkingHours", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setEnterpriseManager(boolean newValue) {
		boolean oldValue = this.enterpriseManager;
		this.enterpriseManager = newValue;
		firePropertyChange("enterpriseManager", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setProjects(WorkerProjects newValue) {
		WorkerProjects oldValue = this.projects;
		if (this.projects == null) {
			if (newValue == null)
				return;
		} else if (this.projects.equals(newValue))
			return;
		if (this.projects != null) {
			this.projects = null;
			oldValue.setWorker(null);
		}
		this.projects = newValue;
		firePropertyChange("projects", oldValue, newValue);
		if (this.projects != null) {
			this.projects.setWorker((Worker) this);
		}
	}

	/**
	 * @generated
	 */
	public void setResourceManager(boolean newValue) {
		boolean oldValue = this.resourceManager;
		this.resourceManager = newValue;
		firePropertyChange("resourceManager", oldValue, newValue);
	}

	/**
	 * @generated
	 */
	public void setTimesheets(WorkerTimesheets newValue) {
		WorkerTimesheets oldValue = this.timesheets;
		if (this.timesheets == null) {
			if (newValue == null)
				return;
		} else if (this.timesheets.equals(newValue))
			return;
		if (this.timesheets != null) {
			this.timesheets = null;
			oldValue.setWorker(null);
		}
		this.timesheets = newValue;
		firePropertyChange("timesheets", oldValue, newValue);
		if (this.timesheets != null) {
			this.timesheets.setWorker((Worker) this);
		}
	}

	/**
	 * @generated
	 */
	public void setTopManager(boolean newValue) {
		boolean oldValue = this.topManager;
		this.topManager = newValue;
		firePropertyChange("topManager", oldValue, newValue);
	}
}
