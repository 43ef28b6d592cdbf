package eu.elnovel.gaia.app;

/**
 * Holds the running applications (e.g. the application server).
 */
public interface ApplicationContainer {

	/**
	 * Closes the application and removes it from this container.
	 */
	void finishApplication(Application application);
}
