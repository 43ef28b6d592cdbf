package eu.elnovel.gaia.ui.form;

import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.GPanel;
import eu.elnovel.gaia.ui.Icon;
import eu.elnovel.gaia.ui.Resources;
import eu.elnovel.gaia.ui.layout.BorderLayout;
import eu.elnovel.gaia.ui.table.TableColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Common superclass of all forms/views. This allows them to share some common
 * functionality.
 * 
 * @see Form
 * @see UiQuery
 */
public abstract class AbstractFormView extends GPanel {

	private Resources resources;
	private String title;
	private Icon icon;
	private List<FormListener> listeners;

	public AbstractFormView() {
		super();
		setLayout(new BorderLayout());
		resources = getApplication().getResources(getClass());
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	protected Resources getResources() {
		return resources;
	}

	/**
	 * Returns new TableColumn with name from resources and bound to given key.
	 * Subclasses may use this method, to keep resource key and member binding in
	 * one place, instead of having extra constants.
	 */
	protected TableColumn createTableColumn(String key) {
		TableColumn column = new TableColumn();
		Resources resources = getResources();
		String name = resources.getString(key + ".text");
		if (name != null) {
			column.setName(name);
		}
		column.setBinding(key);
		return column;
	}

	/**
	 * Returns new GButton associated with an FormAction bound to given member
	 * method. Subclasses may use this method, to keep method name and member
	 * binding in one place, instead of having extra constants.
	 */
	protected GButton createAction(String methodName) {
		FormAction action = new FormAction();
		action.bind(this, methodName);
		resources.decorateAction(action, methodName);
		GButton button = new GButton();
		button.setAction(action);
		return button;
	}

	public void addFormListener(FormListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		} else if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeFormListener(FormListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	public void success() {
		if (listeners != null) {
			List<FormListener> aListeners = new ArrayList<>(listeners);
			for (FormListener listener : aListeners) {
				listener.formEndsWithSuccess(this);
			}
		}
	}

	public void failure() {
		System.out.println("AbstractFormView.failure: in " + getClass().getName());
		if (listeners != null) {
			List<FormListener> aListeners = new ArrayList<>(listeners);
			for (FormListener listener : aListeners) {
				System.out.println("\tlistener = " + listener.getClass().getName());
				listener.formEndsWithFailure(this);
			}
		}
	}

	protected void actionCancel() {
		failure();
	}

	protected void actionClose() {
		failure();
	}
}
