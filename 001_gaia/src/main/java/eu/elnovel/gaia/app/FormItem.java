/*
 * Holds one node of a form description as a tree: tag, id and two binding strings, plus child
 * items in the order they were added.
 */
package eu.elnovel.gaia.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One element of a form description (see {@link FormDescriptor}): its tag, id and bindings.
 */
public class FormItem {

	private String tag;
	private String id;
	private String binding;
	private String itemBinding;
	private List<FormItem> children;

	public String getTag() {
		return tag;
	}

	public void setTag(final String tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(final String binding) {
		this.binding = binding;
	}

	public String getItemBinding() {
		return itemBinding;
	}

	public void setItemBinding(final String itemBinding) {
		this.itemBinding = itemBinding;
	}

	/**
	 * With no children this returns the shared immutable empty list, so callers must use addChild
	 * instead of adding to the returned list.
	 */
	public List<FormItem> getChildren() {
		if (children == null)
			return Collections.emptyList();
		return children;
	}

	/**
	 * The list is only created on the first child, so items without children carry no list.
	 */
	public void addChild(final FormItem child) {
		if (children == null)
			children = new ArrayList<FormItem>();
		children.add(child);
	}
}
