package eu.elnovel.gaia.html.parser;

/**
 * Text between the tags; also the base of comments, instructions and the document type.
 */
public class HtmlText extends HtmlNode
{

    /** The text. */
    private String text;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }

    @Override
    void dump(StringBuilder sb, int indent)
    {
        indent(sb, indent);
        sb.append(text);
    }
}
