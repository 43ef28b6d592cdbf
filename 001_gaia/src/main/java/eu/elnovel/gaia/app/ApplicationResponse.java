/*
 * Carries what goes back to the client for one request: an instruction and a form id as plain
 * fields, plus component id lists and validation errors kept as named entries in the inherited
 * parameter store. Each list, and the ValidationResult, is created on first add. A list is removed
 * again once it becomes empty, so a missing parameter means no entries. Hiding or disabling an id
 * also takes it out of the opposite list.
 */
package eu.elnovel.gaia.app;

import eu.elnovel.gaia.validation.ValidationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents data of what should be returned to client.
 */
public class ApplicationResponse extends AbstractRequestResponse {

	/**
	 * Parameter keys for the four component id lists and the ValidationResult.
	 */
	private final static String ENABLED_COMPONENTS = "enabledComponents";
	private final static String DISABLED_COMPONENTS = "disabledComponents";
	private final static String HIDDEN_COMPONENTS = "hiddenComponents";
	private final static String SHOWN_COMPONENTS = "shownComponents";
	private final static String VALIDATION_ERRORS = "validationErrors";

	public ApplicationResponse () {
	}

	private String instruction;

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	private String formId;

	public String getFormId() {
		return formId;
	}

	public void setFormId(final String formId) {
		this.formId = formId;
	}

	@SuppressWarnings("unchecked")
	private void removeComponentFromList(final String id, final String parameter) {
		List<String> list = (List<String>) getParameter(parameter);
		// Removing the last id removes the whole parameter, so readers find no key rather than an
		// empty list.
		if (list != null) {
			list.remove(id);
			if (list.isEmpty())
				removeParameter(parameter);
		}
	}

	@SuppressWarnings("unchecked")
	private void addComponentToList(final String id, final String parameter) {
		List<String> list = (List<String>) getParameter(parameter);
		// The list is created and registered on first use. A duplicate id returns early, so hiding
		// 'name' twice still leaves just ['name'].
		if (list == null) {
			list = new ArrayList<String>();
			addParameter(parameter, list);
		} else if (list.contains(id))
			return;
		list.add(id);
	}

	@SuppressWarnings("unchecked")
	private List<String> getComponentList(final String parameter) {
		List<String> list = (List<String>) getParameter(parameter);
		// When the key is absent, an immutable empty list is returned, so callers never get null.
		// Otherwise the stored list itself is returned.
		if (list == null) {
			return Collections.emptyList();
		}
		return list;
	}

	public void hideComponent(final String id) {
		// After this call the id is in the hidden list and not in the shown list.
		addComponentToList(id, HIDDEN_COMPONENTS);
		removeComponentFromList(id, SHOWN_COMPONENTS);
	}

	public List<String> getHiddenComponents() {
		return getComponentList(HIDDEN_COMPONENTS);
	}

	public void disableComponent(final String id) {
		addComponentToList(id, DISABLED_COMPONENTS);
		removeComponentFromList(id, ENABLED_COMPONENTS);
	}

	public List<String> getDisabledComponents() {
		return getComponentList(DISABLED_COMPONENTS);
	}

	public void addValidationError(final Object source, final String message) {
		ValidationResult result = (ValidationResult) getParameter(VALIDATION_ERRORS);
		if (result == null) {
			result = new ValidationResult();
			addParameter(VALIDATION_ERRORS, result);
		}
		result.addError(source, message);
	}
	
	/**
	 * Unlike the component getters, this returns null when no error was ever added.
	 */
	public ValidationResult getValidationErrors() {
		return (ValidationResult) getParameter(VALIDATION_ERRORS);
	}
}
