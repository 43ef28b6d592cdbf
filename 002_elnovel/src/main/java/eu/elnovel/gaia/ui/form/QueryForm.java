package eu.elnovel.gaia.ui.form;

import java.util.HashSet;

/**
 * Generic query form with most commonly used query commands.
 * 
 * @see UiQuery
 */
public abstract class QueryForm<T extends UiQuery<?>> extends Form<T> {

	public QueryForm() {
		super();
		setEditable(true);
	}

	protected void actionClear() {
		UiQuery<?> query = getFormObject();
		query.clear();
		getCenterComponent().setBoundObject(query, null);
	}

	@Override
	protected void actionCancel() {
		failure();
	}

	@Override
	protected void actionOk() {
		getBoundObject(new HashSet<Object>(), null);
		success();
	}
}
