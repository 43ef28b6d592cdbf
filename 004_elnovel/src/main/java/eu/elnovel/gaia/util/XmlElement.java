package eu.elnovel.gaia.util;

import java.util.Map;

/**
 * SAX - iterator/walker 
 * @see XmlReader
 *
 */

public final class XmlElement {

	XmlElement parent;
	XmlElement child;
	
	String tag;
	Map<String, String> elementAttributes;
	Object userObject;
	
	XmlElement() {};
	
	/**
	 * Gets the tag of this element.
	 * @return tag
	 */
	public String getTag() {
		return this.tag;
	}
	
	public XmlElement getParentElement() {
		return this.parent;
	}
	
	/**
	 * Gets the attributes of this element.
	 * @return map with attributes
	 */
	public Map<String, String> getElementAttributes() {
		return this.elementAttributes;
	}
	
	/**
	 * Sets the user object. It can be any kind of associated object.
	 * @see Object 
	 * @param o
	 */
	public void setUserObject(Object o) {
		this.userObject = o;
	}
	
	/**
	 * Return the associated user object.
	 * @return Object
	 */
	public Object getUserObject() {
		return this.userObject;
	}
}
