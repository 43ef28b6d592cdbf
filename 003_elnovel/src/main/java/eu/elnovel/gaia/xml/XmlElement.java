/*
 * One node of the element chain that XmlReader fills while parsing. XmlReader sets the
 * package-private fields and links each node to its parent and to one reused child; subclasses may
 * attach a user object.
 */
package eu.elnovel.gaia.xml;

import java.util.Map;

public final class XmlElement
{
    XmlElement parent;
    XmlElement child;
    String tag;
    Map<String,String> elementAttributes;
    Object userObject;

    XmlElement()
    {
    }

    public String getTag()
    {
        return tag;
    }

    public XmlElement getParentElement()
    {
        return parent;
    }

    public Map<String,String> getElementAttributes()
    {
        return elementAttributes;
    }

    public void setUserObject( Object object )
    {
        this.userObject = object;
    }

    public Object getUserObject()
    {
        return this.userObject;
    }

} // XmlElement
