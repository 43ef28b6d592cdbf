/*
 * Parses an XML stream into a tree of ObjectBuilders. registerBuilderClass maps tags to builder
 * classes. While reading, the inner Reader creates one builder per element, links it to its parent
 * element's builder and indexes it by its id attribute. build then applies properties top-down and
 * calls addChild bottom-up, returning the first element's builder. Tags and ids are compared in
 * lower case.
 */
package eu.elnovel.gaia.util;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ObjectBuilderFactory {
	private Map<String, Class<? extends ObjectBuilder<?>>> builderByTag;
	private Map<String, ObjectBuilder<?>> builderById;
	private ObjectBuilder<?> rootBuilder;

	//---------------------------------------------------------------------------------------------
	public ObjectBuilderFactory() {
		builderByTag = new HashMap<String, Class<? extends ObjectBuilder<?>>>();
		builderById = new HashMap<String, ObjectBuilder<?>>();
	}
	//---------------------------------------------------------------------------------------------
	public void registerBuilderClass(String tag, Class<? extends ObjectBuilder<?>> builderClass) {
		// Stored in lower case so that tags match whatever case the XML uses.
		builderByTag.put(tag.toLowerCase(),builderClass);
	}
	//---------------------------------------------------------------------------------------------	
	public Map<String, Class<? extends ObjectBuilder<?>>> getBuilderByTagMap() {
		return builderByTag;
	}
	//---------------------------------------------------------------------------------------------	
	public Map<String, ObjectBuilder<?>> getBuilderByIdMap() {
		return builderById;
	}
	//---------------------------------------------------------------------------------------------	
	public ObjectBuilder<?> getRootBuilder(){
		return rootBuilder;
	}
	//---------------------------------------------------------------------------------------------
	public ObjectBuilder<?> getBuilder(String id){
		// Never returns null: an unknown id throws, and parseInstance catches that exception.
		ObjectBuilder<?> builder = builderById.get(id.toLowerCase());
		if (builder == null){
			throw new RuntimeException("Cannot find builder with id = "+id);
		}
		return builder;
	}
	//---------------------------------------------------------------------------------------------	
	public ObjectBuilder<?> build(InputStream inputStream){
		// Clears the root and the ids from any earlier build but keeps the registered tags.
		rootBuilder = null;
		builderById.clear();
		Reader reader = new Reader();
		reader.read(inputStream);
		if (rootBuilder != null){
			// Every property is applied before any addChild call, so each parent receives children
			// whose objects are already configured.
			buildProperties(rootBuilder);
			buildHierarchy(rootBuilder);
		}
		return rootBuilder;
	}
	//---------------------------------------------------------------------------------------------
	private void buildProperties(ObjectBuilder<?> builder){
		if (!builder.built) {
			builder.initObjectProperties();
		}
		for (ObjectBuilder<?> child: builder.getChildren()){
			buildProperties(child);
		}
	}
	//---------------------------------------------------------------------------------------------
	private void buildHierarchy(ObjectBuilder<?> builder) {
		// Children are linked before their parent, so addChild always receives a complete subtree.
		for (ObjectBuilder<?> child: builder.getChildren()){
			buildHierarchy(child);
		}		
		for (ObjectBuilder<?> child: builder.getChildren()){
			builder.addChild(child);
		}
	}
	//---------------------------------------------------------------------------------------------
	private class Reader extends XmlReader {
//---------------------------------------------------------------------------------------------
		@Override
		protected void startElement(XmlElement element) {
			String tag = element.getTag().toLowerCase();
			Class<?> builderClass = builderByTag.get(tag.toLowerCase());
			if (builderClass == null) {
				throw new RuntimeException("No builder defined for tag '"+tag+"'");
			}
			ObjectBuilder<?> builder = (ObjectBuilder<?>)Reflection.createInstance(builderClass);
			if (builder == null) {
				throw new RuntimeException("Cannot create instance of builder "+builderClass.getName()+" for tag '"+tag+"'");
			}
			// The first element read becomes the root.
			if (rootBuilder == null){
				rootBuilder = builder;
			}
			element.setUserObject(builder);
			ObjectBuilder<?> parent = null;
			// The parent's builder is found as the user object stored when the parent element went
			// through this method earlier.
			XmlElement parentElement = element.getParentElement();
			if (parentElement != null) {
				parent = (ObjectBuilder<?>)parentElement.getUserObject();
			}
			Map<String,String> attributes = element.getElementAttributes();
			if (attributes != null) {
				for (String name: attributes.keySet()){
					// Only the first attribute named id, in any case, is indexed; a later element
					// with the same lowercased id replaces the earlier entry.
					if ("id".equalsIgnoreCase(name)){
						String id = attributes.get(name).toLowerCase();
						builderById.put(id, builder);
						break;
					}
				}
			} else {
				attributes = Collections.emptyMap();
			}
			builder.setup(ObjectBuilderFactory.this, parent, attributes);
		}
	}
}
