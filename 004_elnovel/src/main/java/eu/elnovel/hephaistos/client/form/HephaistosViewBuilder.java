package eu.elnovel.hephaistos.client.form;

import java.util.Set;

/**
 * Object builder, it creates and initialize a {@link HephaistosView}.
 * 
 */
@SuppressWarnings("rawtypes")
public class HephaistosViewBuilder extends FormViewBuilder<HephaistosView> {
	@Override
	protected HephaistosView createObject() {
		return new HephaistosView(this);
	}

	@Override
	public Object getBoundData(Set<Object> changedObjects, String fullBinding) {
		// The view exposes no bound data, so every binding resolves to null.
		return null;
	}
}
