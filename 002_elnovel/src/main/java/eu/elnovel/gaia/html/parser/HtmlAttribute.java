/*
 * Holds one parsed attribute as a name and value pair and prints itself in markup form.
 */
package eu.elnovel.gaia.html.parser;

/**
 * One attribute of an element: its name and its value.
 */
public class HtmlAttribute extends HtmlNode
{

    /** Attribute name. */
    private String name;
    /** Attribute value. */
    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Example: name class and value x print as class="x".
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        dump(sb, 0);
        return sb.toString();
    }

    /**
     * Attributes print inline, so the indent is ignored and the value is written exactly as
     * stored.
     */
    @Override
    void dump(StringBuilder sb, int indent)
    {
        sb.append(name).append("=\"").append(value).append("\"");
    }
}
