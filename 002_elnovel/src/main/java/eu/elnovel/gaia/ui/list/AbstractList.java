package eu.elnovel.gaia.ui.list;

import java.util.List;

/**
 * Abstract base class for list type components.
 *
 */
public abstract class AbstractList extends ListItemsComponent<ListItem> {

	/**
	 * Binding used for creating items.
	 */
	private String itemBinding;
	/**
	 * Renderer used for rendering list items.
	 */
	private ListRenderer renderer;
	/**
	 * Default renderer properties of list represented by this component implementation. This value is stored
	 * for faster item rendering and faster default properties resolving. A default property is a property
	 * used by entire list component rather than by individual item only.
	 */
	private DefaultRendererProperties defaultRendererProperties;

	public AbstractList() {
		this.renderer = createRenderer();
		defaultRendererProperties = new DefaultRendererProperties(this);
	}
	
	public AbstractList(Object[] values) {
		this();
		if (values != null) {
			for (Object obj : values) {
				addRow(obj);
			}
		}
	}
	
	public AbstractList(List<Object> values) {
		this();
		if (values != null) {
			for (Object obj : values) {
				addRow(obj);
			}
		}
	}

	/**
	 * Returns binding used for creating items.
	 */
	public String getItemBinding() {
		return itemBinding;
	}

	/**
	 * Sets binding used for creating items. Note that changing this property does not change already created
	 * items. 
	 */
	public void setItemBinding(String itemBinding) {
		this.itemBinding = itemBinding;
	}

	/**
	 * Create new row with provided data. Default implementation creates
	 * item using binding from this component.
	 */
	@Override
	protected ListItem createRow(Object data) {
		ListItem item = new ListItem();
		String binding = getItemBinding();
		if (binding != null) {
			item.setBinding(binding);
		}
		item.setData(data);
		return item;
	}

	@Override
	public void addRow(ListItem item) {
		String binding = getItemBinding();
		if (binding != null) {
			if (item != null) {
				item.setBinding(binding);
			}
		}
		super.addRow(item);
	}

	/**
	 * Returns renderer used for rendering list items.
	 */
	public ListRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Sets renderer used for rendering items.
	 */
	public void setRenderer(ListRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Method called from the constructor to create renderer for this list component implementation. Method
	 * returns label renderer as default renderer for list component. Concrete subclasses can override this
	 * method to change the renderer.
	 */
	protected ListRenderer createRenderer() {
		return ListLabelRenderer.getInstance();
	}

	/**
	 * Returns default renderer properties of list represented by this component implementation. This value is stored
	 * for faster item rendering and faster default properties resolving. A default property is a property
	 * used by entire list component rather than by individual item only.
	 */	
	public DefaultRendererProperties getDefaultRendererProperties() {
		return defaultRendererProperties;
	}
}
