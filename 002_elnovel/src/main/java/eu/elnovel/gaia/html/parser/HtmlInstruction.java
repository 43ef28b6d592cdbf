/*
 * Processing-instruction node. Both renderings print "<?", then the name followed by a space if
 * one is set, then the text, and append no closing delimiter.
 */
package eu.elnovel.gaia.html.parser;

public class HtmlInstruction extends HtmlText
{

    /** Name of the instruction. */
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?");
        if (name != null) {
            sb.append(name).append(" ");
        }
        sb.append(getText());
        return sb.toString();
    }

    @Override
    void dump(StringBuilder sb, int indent)
    {
        indent(sb, indent);
        
        sb.append("<?");
        if (name != null) {
            sb.append(name).append(" ");
        }
        sb.append(getText());
    }
}
