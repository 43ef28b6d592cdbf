/*
 * Adds child components to an AWT container with their layout constraints and makes every
 * container a binding hub. Data bound to the container is stored and handed unchanged to each
 * bindable child. Reading it back first lets each child write its value, then returns the stored
 * object. Lookups search the children before this builder and its parents.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.Set;

public abstract class ContainerBuilder<T extends Container> extends ComponentBuilder<T> {

	/**
	 * The data last bound to this container, returned by getBoundValueFromComponent after the
	 * children have written into it.
	 */
	private Object boundObject;

	protected void initLayout( String value ) {
		LayoutManager layout = (LayoutManager)parseConstructor(value, "java.awt");
		getObject().setLayout(layout);
	}

	@Override
	protected void addSwingChild(ObjectBuilder<?> builder) {
		if (builder instanceof ComponentBuilder) {
			Container thisContainer = getObject();
			Component otherComponent = (Component)builder.getObject();

			// Read at add time, so the child's constraints must already be set.
			Object constraints = ((ComponentBuilder<?>)builder).getLayoutConstraints();
			if (constraints!=null) {
				thisContainer.add(otherComponent, constraints);
			} else {
				thisContainer.add(otherComponent);
			}
		} else {
			super.addSwingChild(builder);
		}
	}

	@Override
	protected boolean isBindable() {
		return true;
	}

	@Override
	protected void setBoundValueToComponent( Object data, String fullBinding ) {
		boundObject = data;

		// propagate data to its children
		for (SwingBuilder<?> child : getBindableChildren()) {
			if (child.isBindable()) child.setBoundData(data, fullBinding);
		}
	}

	@Override
	protected Object getBoundValueFromComponent( Set<Object> changedObjects, String fullBinding ) {
		// collect (modified) data from children
		for (SwingBuilder<?> child : getBindableChildren()) {
			// The children's return values are discarded here; the container always returns its
			// own stored object.
			if (child.isBindable()) child.getBoundData(changedObjects, fullBinding);
		}
		return boundObject;
	}

	@Override
	protected Object findBoundData( String binding, SwingBuilder<?> caller ) {
		// search children first, then fall back to this builder and its parent
		for (SwingBuilder<?> child : getBindableChildren()) {
			// The child that started the search is skipped, and passing this as caller stops each
			// child from asking this container back.
			if (child != caller) {
				Object object = child.findBoundData(binding, this);
				if (object!=null) return object;
			}
		}
		return super.findBoundData(binding, caller);
	}
}
