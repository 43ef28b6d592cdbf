/*
 * Top of a parsed tree that also holds the doctype string. It renders only its children, with no
 * tag of its own, and the doctype is not printed.
 */
package eu.elnovel.gaia.html.parser;

/**
 * This class is used to return the whole HTML tree after parsing.
 */
public class HtmlRoot extends HtmlElement
{
    /** Document type string. */
    private String doctype;

    public String getDoctype()
    {
        return doctype;
    }

    public void setDoctype(String doctype)
    {
        this.doctype = doctype;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if (getChildren() != null) {
            childrenToString(sb);
        }
        return sb.toString();
    }

    @Override
    public void dump(StringBuilder sb, int indent)
    {
        if (getChildren() != null) {
            for (HtmlNode node : getChildren()) {
                sb.append("\n");
                // Children are dumped at the root's own indent, so top-level elements start
                // without extra indentation.
                node.dump(sb, indent);
            }
        }
    }
}
