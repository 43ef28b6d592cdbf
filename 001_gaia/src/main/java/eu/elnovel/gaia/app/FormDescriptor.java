/*
 * Parses the XML form description named by the id into a tree of FormItems, all within the
 * constructor. An inner XmlReader subclass writes straight into the descriptor's fields. Each
 * element becomes an item, with its tag, id, binding and itemBinding taken from attributes.
 * listModel elements are also collected in a separate list. Lookups by id check that list first,
 * then search the tree depth-first.
 */
package eu.elnovel.gaia.app;

import eu.elnovel.gaia.util.Streams;
import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FormDescriptor {

	private String id;
	private FormItem rootItem;
	private List<FormItem> listModels;

	public FormDescriptor(final String fileName) {
		id = fileName;
		InputStream is = Streams.getInputStream(fileName);
		XmlReader reader = new Reader();
		reader.read(is);
	}
	
	public String getId() {
		return id;
	}
	
	public FormItem getRootItem() {
		return rootItem;
	}
	
	public FormItem getItem(final String id) {
		// listModel items also sit in the tree, but checking the list first returns them directly.
		// Returns null when no item matches.
		for (FormItem item: getListModelItems()) {
			if (id.equals(item.getId())) {
				return item;
			}
		}
		return getItem(id, getRootItem());
	}
	
	private FormItem getItem (final String id, final FormItem item) {
		if (id.equals(item.getId())) {
			return item;
		}
		for (FormItem i: item.getChildren()) {
			FormItem fi = getItem(id, i);
			if (fi == null)
				continue;
			return fi;
		}
		return null;
	}

	public List<FormItem> getListModelItems() {
		if (listModels == null) {
			return Collections.emptyList();
		}
		return listModels;
	}
	
	private class Reader extends XmlReader {
		@Override
		protected void startElement(final XmlElement element) {
			FormItem parent = null;
			FormItem item = new FormItem();
			element.setUserObject(item);
			// The first element becomes the root. Every later element is attached to the item
			// stored on its parent element, which relies on the parent's startElement running
			// first.
			if (rootItem == null) {
				rootItem = item;
			}
			else {
				XmlElement parentElement = element.getParentElement();
				parent = (FormItem) parentElement.getUserObject();
				parent.addChild(item);
			}
			String tag = element.getTag();
			item.setTag(tag);
			Map<String, String> attributes = element.getElementAttributes();
			String id = getAttributeValue("id", attributes);
			if (id != null) {
				item.setId(id);
			}
			String binding = getAttributeValue("binding", attributes);
			if (binding != null) {
				item.setBinding(binding);
			}
			String itemBinding = getAttributeValue("itemBinding", attributes);
			if (itemBinding != null) {
				item.setItemBinding(itemBinding);
			}
			// A listModel is looked up by id, so the id is required. Without its own itemBinding,
			// it inherits the parent's.
			if ("listModel".equalsIgnoreCase(tag)) {
				if (id == null) {
					throw new RuntimeException("Cannot process 'listModel' without 'id' attribute");
				}
				if (listModels == null) {
					listModels = new ArrayList<FormItem>();
				}
				listModels.add(item);
				if (itemBinding == null && parent != null) {
					itemBinding = parent.getItemBinding();
					if (itemBinding != null) {
						item.setItemBinding(itemBinding);
					}
				}
			}
		}
		private String getAttributeValue(final String attributeName, final Map<String, String> attributes) {
			// Attribute names match case-insensitively. Blank values count as absent, so binding="
			// " gives null.
			for (String name: attributes.keySet()) {
				if (attributeName.equalsIgnoreCase(name)) {
					String value = attributes.get(name);
					if (value != null) {
						value = value.trim();
						if ("".equals(value))
							value = null;
					}
					return value;
				}
			}
			return null;
		}
	}
}
