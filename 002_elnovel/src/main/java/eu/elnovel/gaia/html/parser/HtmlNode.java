/*
 * Base of the parsed HTML tree, holding a parent link plus package-visible next-sibling and
 * source-offset fields. By default dump writes nothing.
 */
package eu.elnovel.gaia.html.parser;

public class HtmlNode
{

    /** Parent element. */
    private HtmlNode parent;
    /** Following node. */
    HtmlNode next;
    /** Offset in source code. */
    int offset;

    public HtmlNode getParent()
    {
        return parent;
    }

    void setParent(HtmlNode parent)
    {
        this.parent = parent;
    }

    void dump(StringBuilder sb, int indent)
    {

    }

    /**
     * Writes three spaces per level; zero or a negative level writes nothing.
     */
    void indent(StringBuilder sb, int indent)
    {
        while (indent > 0) {
            sb.append("   ");
            indent--;
        }
    }
}
