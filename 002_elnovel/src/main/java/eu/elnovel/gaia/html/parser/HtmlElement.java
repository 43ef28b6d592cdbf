/*
 * HTML element node holding a tag, attributes and child nodes. Both lists are created on the first
 * add, so null means none, and rendering then uses the self-closing form. Adding an attribute or
 * child sets its parent link and skips anything already present by equals. Tag searches run
 * through the recursive find, depth first, visiting the element itself before its children, with
 * tags compared case-insensitively.
 */
package eu.elnovel.gaia.html.parser;

import java.util.ArrayList;
import java.util.List;

public class HtmlElement extends HtmlNode
{

    /** Tag name. */
    private String tag;
    /** Attributes. */
    private List<HtmlAttribute> attributes;
    /** Child elements. */
    private List<HtmlNode> children;

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public List<HtmlAttribute> getAttributes()
    {
        return attributes;
    }

    /**
     * Names match case-insensitively and the first match wins. Returns null when there are no
     * attributes or no match.
     */
    public HtmlAttribute getAttribute(String name)
    {
        if (attributes != null) {
            for (HtmlAttribute attrib : attributes) {
                if (name.equalsIgnoreCase(attrib.getName())) {
                    return attrib;
                }
            }
        }
        return null;
    }

    public String getAttributeValue(String name)
    {
        HtmlAttribute attrib = getAttribute(name);
        if (attrib != null) {
            return attrib.getValue();
        }
        return null;
    }

    /**
     * A duplicate attribute is silently ignored and keeps its existing parent.
     */
    public void addAttribute(HtmlAttribute attribute)
    {
        if (attributes == null) {
            attributes = new ArrayList<HtmlAttribute>();
        } else {
            if (attributes.contains(attribute)) {
                return;
            }
        }
        attributes.add(attribute);
        attribute.setParent(this);
    }

    /**
     * Replaces the list as given; unlike addAttribute, it does not set the parent of these
     * attributes.
     */
    public void setAttributes(List<HtmlAttribute> attributes)
    {
        this.attributes = attributes;
    }

    public List<HtmlNode> getChildren()
    {
        return children;
    }

    public void addChild(HtmlNode node)
    {
        if (children == null) {
            children = new ArrayList<HtmlNode>();
        } else {
            if (children.contains(node)) {
                return;
            }
        }
        children.add(node);
        node.setParent(this);
    }

    /**
     * Direct element children only, in order; text nodes are skipped and no deeper levels are
     * searched. Always returns a new list, empty when there are none.
     */
    public List<HtmlElement> getElements()
    {
        List<HtmlElement> result = new ArrayList<HtmlElement>();
        if (children != null) {
            for (HtmlNode child : children) {
                if (child instanceof HtmlElement) {
                    result.add((HtmlElement)child);
                }
            }
        }
        return result;
    }

    /**
     * This element itself is tested first. For <div><p><b/></p><b/></div>, getElement("b") returns
     * the b nested in p because p's subtree is searched before the later sibling.
     */
    public HtmlElement getElement(String tag)
    {
        List<HtmlElement> result = new ArrayList<HtmlElement>();
        find(tag, result, true);
        
        if (result.isEmpty()) {
            return null;
        }
        return result.get(0);
    }

    public List<HtmlElement> getElements(String tag)
    {
        List<HtmlElement> result = new ArrayList<HtmlElement>();
        // Collects every match in the subtree, the element itself included, in depth-first
        // pre-order.
        find(tag, result, false);
        return result;
    }

    /**
     * Collects elements with the given tag; returns false to stop the search.
     */
    private boolean find(String tag, List<HtmlElement> result, boolean firstOnly)
    {
        if (this.tag != null && this.tag.equalsIgnoreCase(tag)) {
            if (!result.contains(this)) {
                result.add(this);
            }
            // In first-only mode, returning false here makes every enclosing call return false at
            // once, so the walk stops at the first match.
            if (firstOnly) {
                return false;
            }
        }
        if (children != null) {
            for (HtmlNode child : children) {
                if (child instanceof HtmlElement) {
                    if (!((HtmlElement)child).find(tag, result, firstOnly)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // write tag
        sb.append("<");
        sb.append(tag);
        if (attributes != null) {
            for (HtmlAttribute attrib : attributes) {
                sb.append(" ");
                sb.append(attrib);
            }
        }
        // No child list gives "<tag/>". Otherwise each child goes on its own line, followed by the
        // closing tag on a new line.
        if (children == null) {
            sb.append("/>");
        } else {
            sb.append(">");
            childrenToString(sb);

            sb.append("\n</");
            sb.append(tag);
            sb.append(">");
        }
        return sb.toString();
    }

    /**
     * Expects a non-null child list; HtmlRoot checks this before calling.
     */
    void childrenToString(StringBuilder sb)
    {
        for (HtmlNode node : children) {
            sb.append("\n");
            sb.append(node);
        }
    }

    @Override
    void dump(StringBuilder sb, int indent)
    {
        indent(sb, indent);

        // write tag
        sb.append("<");
        sb.append(tag);
        if (attributes != null) {
            for (HtmlAttribute attrib : attributes) {
                sb.append(" ");
                attrib.dump(sb, indent);
            }
        }
        if (children == null) {
            sb.append("/>");
        } else {
            sb.append(">");
            for (HtmlNode node : children) {
                // Only element and attribute children are dumped, so text and comments are left
                // out of the indented outline.
                if (node instanceof HtmlElement || node instanceof HtmlAttribute) {
                    sb.append("\n");
                    node.dump(sb, indent+1);
                }
            }

            sb.append("\n");
            indent(sb, indent);
            sb.append("</");
            sb.append(tag);
            sb.append(">");
        }
    }
}
