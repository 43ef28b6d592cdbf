package eu.elnovel.gaia.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Common part of requests and responses: named parameters and the data of the form.
 * Fields stay plain (no final ones), as they travel through Support by reflection.
 */
public abstract class AbstractRequestResponse {

	private Map<String, Object> parameters;

	private Object data;

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(final Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public Object getParameter(final String name) {
		if (parameters == null)
			return null;
		return parameters.get(name);
	}

	public void addParameter(final String name, final Object value) {
		if (parameters == null)
			parameters = new HashMap<String, Object>();
		parameters.put(name, value);
	}

	public void removeParameter(final String name) {
		if (parameters != null)
			parameters.remove(name);
	}

	public Object getData() {
		return data;
	}

	public void setData(final Object data) {
		this.data = data;
	}
}
