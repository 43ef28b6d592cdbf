package eu.elnovel.gaia.app;

/**
 * Represents what the client asks for: an action and the data of its form.
 */
public class ApplicationRequest extends AbstractRequestResponse {

	private String action;

	public ApplicationRequest() {
	}

	public String getAction() {
		return action;
	}

	public void setAction(final String action) {
		this.action = action;
	}
}
