package eu.elnovel.gaia.ui.form;

/**
 * Interface for listeners of AbstractFormView instances.
 */
public interface FormListener {

	/**
	 * Called if given form successfully ends.
	 * 
	 * @param form
	 */
	void formEndsWithSuccess(AbstractFormView form);

	/**
	 * Called if given form ends with failure.
	 * 
	 * @param form
	 */
	void formEndsWithFailure(AbstractFormView form);
}
