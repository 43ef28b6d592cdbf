package eu.elnovel.gaia.util;

import eu.elnovel.gaia.xml.XmlElement;
import eu.elnovel.gaia.xml.XmlReader;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ObjectBuilderFactory {

    private Map<String,Class<? extends ObjectBuilder<?>>> builderByTag = new HashMap<String,Class<? extends ObjectBuilder<?>>>();
    private Map<String,ObjectBuilder<?>> builderById = new HashMap<String,ObjectBuilder<?>>();

    private ObjectBuilder<?> rootBuilder;

    public ObjectBuilderFactory(){
    }

    /**
     * Register element builder class. All XML elements with given name will be
     * processed by instance of this builder.
     * 
     * @param tag the XML element tag name (stored lowercase)
     * @param builderClass the builder class
     */
    public void registerBuilderClass(String tag, Class<? extends ObjectBuilder<?>> builderClass) {
        this.builderByTag.put(tag.toLowerCase(), builderClass);
    }

    public Map<String,Class<? extends ObjectBuilder<?>>> getBuilderByTagMap() { return this.builderByTag; }
    public Map<String,ObjectBuilder<?>> getBuilderByIdMap() { return this.builderById; }
    public ObjectBuilder<?> getRootBuilder() { return this.rootBuilder; }

    public ObjectBuilder<?> getBuilder(String id) throws RuntimeException {
        ObjectBuilder<?> builder = this.builderById.get(id.toLowerCase());
        
        if(builder == null)
            throw new RuntimeException("Cannot find builder with id = " + id);

        return builder;
    }

    /**
     * Build builder hierarchy from XML file readed from input stream. First initObjectProperties()
     * will be called for all not yet built builders recursively, then the children are added
     * to their parents recursively. The builder of the root element will be returned.
     *
     * @param source the source stream
     * @return the root builder, or null if no element was read
     */
    public ObjectBuilder<?> build(InputStream source) {
        this.rootBuilder = null;
        this.builderById.clear();

        Reader reader = new Reader();
        reader.read(source);

        if(this.rootBuilder != null) {

            buildProperties(this.rootBuilder);
            buildHierarchy(this.rootBuilder);

        }

        return this.rootBuilder;
    }

    private void buildProperties(ObjectBuilder<?> builder) {
        if(!builder.built)
            builder.initObjectProperties();

        for(ObjectBuilder<?> child : builder.getChildren())
            buildProperties(child);
    }

    private void buildHierarchy(ObjectBuilder<?> builder) {
        for(ObjectBuilder<?> child : builder.getChildren())
            buildHierarchy(child);

        for(ObjectBuilder<?> child : builder.getChildren())
            builder.addChild(child);
    }

    private class Reader extends XmlReader {

        protected void startElement(XmlElement element)  {

            String tag = element.getTag().toLowerCase();

            Class<?> builderClass = builderByTag.get(tag.toLowerCase());

            if(builderClass == null)
                throw new RuntimeException("No builder defined for tag '" + tag + "'");

            ObjectBuilder<?> builder = (ObjectBuilder)Reflection.createInstance(builderClass);

            if(builder == null)
                throw new RuntimeException("Cannot create instance of builder " + builderClass.getName() + " for tag '" + tag +"'");

            if(rootBuilder == null)
                rootBuilder = builder;

            // attach builder to the element so that child elements can find their parent builder
            element.setUserObject(builder);

            ObjectBuilder<?> parent = null;
            XmlElement parentElement = element.getParentElement();
            if(parentElement != null)
                parent = (ObjectBuilder<?>)parentElement.getUserObject();

            Map<String,String> attributes = element.getElementAttributes();

            if(attributes != null) {

                for (String name : attributes.keySet()) {
                    if ("id".equalsIgnoreCase(name)) {
                        String id = attributes.get(name);
                        builderById.put(id.toLowerCase(), builder);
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
