package eu.elnovel.gaia.ui;

import eu.elnovel.gaia.ui.layout.GridBagConstraints;
import eu.elnovel.gaia.ui.layout.Layout;
import eu.elnovel.gaia.ui.processor.UiObject;
import eu.elnovel.gaia.validation.ValidationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Composite {@link Component}. Contains {@link Layout} for arranging components.
 */
public abstract class Container extends Component {
	private List<Component> components = new ArrayList<Component>();
	private List<Object> constraints = new ArrayList<Object>();
	private Layout layout;
	private Object boundObject;

	/**
	 * A container is always composite.
	 */
	@Override
	public boolean isComposite() {
		return true;
	}

	/**
	 * Get all components.
	 * 
	 * @return components
	 */
	public List<Component> getComponents() {
		return components;
	}

	/**
	 * Add a component.
	 * 
	 * @param component
	 *            component
	 */
	public void add(Component component) {
		addImpl(component, null);
	}

	/**
	 * Add a component with constraints.
	 * 
	 * @param component
	 *            component
	 * @param constraint
	 *            constraint
	 */
	public void add(Component component, Object constraint) {
		addImpl(component, constraint);
	}

	/**
	 * Add a component with constraint as a zero based index.
	 * 
	 * @param component
	 *            component
	 * @param index
	 *            index
	 */
	public void add(Component component, int index) {
		addImpl(component, new Integer(index));
	}

	private void addImpl(Component component, Object constraint) {
		Container parent = component.getParent();
		if (parent != null) {
			throw new RuntimeException("Component " + component + " has non-null parent " + parent);
		}
		for (Component c : components) {
			if (c == component) {
				throw new RuntimeException("Component " + component + " is already added to container " + parent);
			}
		}

		if (constraint instanceof Integer) {
			int index = ((Integer) constraint).intValue();
			if (index < 0) {
				throw new RuntimeException("Cannot add component at index " + index);
			} else if (index >= components.size()) {
				index = components.size();
				constraint = new Integer(index);
				this.components.add(component);
				this.constraints.add(constraint);
			} else {
				this.components.add(index, component);
				this.constraints.add(index, constraint);
			}
		} else {
			this.components.add(component);
			if (constraint instanceof GridBagConstraints) {
				// store a copy so later changes of the caller's constraints do not affect this container
				GridBagConstraints source = (GridBagConstraints) constraint;
				GridBagConstraints target = new GridBagConstraints();
				target.x = source.x;
				target.y = source.y;
				target.width = source.width;
				target.height = source.height;
				target.anchor = source.anchor;
				target.fill = source.fill;
				target.weightx = source.weightx;
				target.weighty = source.weighty;
				target.insets = source.insets;

				constraint = target;
			}
			this.constraints.add(constraint);
		}

		component.setParent(this);

		methodInvoked("add", component, constraint);
	}

	/**
	 * Remove a component or do nothing if component does not belong to this container.
	 * 
	 * @param component
	 *            component
	 */
	public void remove(Component component) {
		int index = components.indexOf(component);
		if (index >= 0) {
			components.remove(index);
			constraints.remove(index);

			component.setParent(null);

			methodInvoked("remove", component);

			getApplication().getUiProcessor().unregisterComponent(component);
		}
	}

	/**
	 * Remove all components.
	 */
	public void removeAll() {
		while (components.size() > 0) {
			Component component = components.get(0);
			remove(component);
		}
	}

	/**
	 * Get container's layout definition.
	 * 
	 * @return layout
	 */
	public Layout getLayout() {
		return layout;
	}

	/**
	 * Set layout of this container.
	 * 
	 * @param layout
	 *            layout
	 */
	public void setLayout(Layout layout) {
		this.layout = layout;

		methodInvoked("setLayout", layout);
	}

	@Override
	public void validate(ValidationResult result) {
		super.validate(result);

		List<Component> components = getComponents();
		for (Component component : components) {
			component.validate(result);
		}
	}

	@Override
	protected void setBoundValueToUiObject(Object data, String fullBinding) {
		boundObject = data;

		for (Component component : components) {
			// only composite components or components with own binding
			if (component.isComposite() || component.getBinding() != null) {
				component.setBoundObject(data, fullBinding);
			}
		}
	}

	@Override
	protected Object getBoundValueFromUiObject(Set<Object> changedObjects, String fullBinding) {
		for (Component component : components) {
			// note: recursion if composite
			if ((component instanceof Container) || component.getBinding() != null) {
				// disabled components are skipped
				if (component.isEnabled())
					component.getBoundObject(changedObjects, fullBinding);
			}
		}
		return boundObject;
	}

	@Override
	protected Object findBoundObject(String binding, UiObject caller) {
		List<Component> components = getComponents();
		for (Component component : components) {
			if (component != caller) {
				// components are searched in order of addition
				Object object = component.findBoundObject(binding, this);
				if (object != null)
					return object;
			}
		}
		return super.findBoundObject(binding, caller);
	}
}
