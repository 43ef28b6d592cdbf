/*
 * Comment node: toString and dump both wrap its text in comment delimiters with one padding space,
 * and dump ignores indentation.
 */
package eu.elnovel.gaia.html.parser;

public class HtmlComment extends HtmlText
{

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<!-- ").append(getText()).append(" -->");
        return sb.toString();
    }

    @Override
    void dump(StringBuilder sb, int indent)
    {
        sb.append("<!-- ").append(getText()).append(" -->");
    }
}
