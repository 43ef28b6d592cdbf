package eu.elnovel.gaia.xml;

import java.io.PrintWriter;

/**
 * XmlWriter class is general writer for XML format.<br>
 * The clients should use this class to write any XML document rather than by standart {@link PrintWriter} directly.
 * <p>
 */
public class XmlWriter
{
    // ========================================================================
    //  V A R I A B L E S
    // ========================================================================

    private PrintWriter output;
    private String indentation;

    private Element firstElement;
    private Element currentElement;

    // ========================================================================
    //  C O N S T R U C T O R
    // ========================================================================

    /**
     * XmlWriter should be created on concrete {@link PrintWriter}.
     * The default encoding is <code>UTF-8</code> and the default indentation is <code>tab char</code> (\t).
     *
     * @param output PrintWriter
     */
    public XmlWriter( PrintWriter output )
    {
        this( output, "UTF-8", "\t" );
    }

    /**
     * XmlWriter should be created on concrete {@link PrintWriter}.
     * The default indentation is <code>tab char</code> (\t).
     *
     * @param output PrintWriter
     * @param encoding XML character encoding
     */
    public XmlWriter( PrintWriter output, String encoding )
    {
        this( output, encoding, "\t" );
    }

    /**
     * XmlWriter should be created on concrete {@link PrintWriter}.
     *
     * @param output PrintWriter
     * @param encoding XML character encoding
     * @param indentation XML indentation
     */
    public XmlWriter( PrintWriter output, String encoding, String indentation )
    {
        this.output = output;
        if( indentation == null )
        {
            indentation = "";
        }
        setIndentation( indentation );
        
        output.print( "<?xml version=\"1.0\" encoding=\"" );
        if( encoding == null ) encoding = "UTF-8";
        output.print( encoding );
        output.println( "\"?>" );
    }

    // ========================================================================
    //  M E T H O D S
    // ========================================================================

    /**
     * Flushes all entries from this XmlWriter
     */
    public void flush()
    {
        output.flush();
    }

    /**
     * Flushes this XmlWriter and closes the underlying {@link PrintWriter}.
     */
    public void close()
    {
        flush();
        output.close();
    }
    
    public void setIndentation( String indentation )
    {
        if( indentation == null )
        {
            indentation = "";
        }
        this.indentation = indentation;
    }

    public String getIndentation()
    {
        return indentation;
    }

    /**
     * Creates indentation in the beginning of the line
     *
     * @param indent
     */
    private void indent( int indent )
    {
        while( indent > 0 )
        {
            output.print( indentation );
            indent--;
        }
    }

    /**
     * Prints opening XML element tag. Do not forget to call {@link #closeElement(String)} method.
     * The XML indentation is set based on the number of open elements.
     *
     * @param tag String
     */
    public void addElement( String tag )
    {
        int indent = 0;
        Element element = null;
        if( currentElement != null )
        {
            if( !currentElement.hasElements )
            {
                output.println( ">" );
                currentElement.hasElements = true;
            }
            indent = currentElement.indent + 1;
            if( currentElement.next == null )
            {
                element = new Element();
                element.previous = currentElement;
                currentElement.next = element;
            }
            else
            {
                element = currentElement.next;
            }
        }
        else
        {
            if( firstElement != null )
            {
                element = firstElement;
            }
            else
            {
                element = new Element();
                firstElement = element;
            }
            
        }

        element.tag = tag;
        element.indent = indent;
        element.hasAttributes = false;
        element.hasElements = false;

        currentElement = element;

        indent( indent );
        output.print( '<' );
        output.print( tag );

    }

    /**
     * Prints closing XML element tag. This tag should be same as tag defined in
     * the corresponding {@link #addElement(String)} method.
     *
     * @param tag String
     */
    public void closeElement( String tag )
    {
        if( currentElement.hasElements )
        {
            indent( currentElement.indent );
            output.print( "</" );
            output.print( currentElement.tag );
            output.println( ">" );
        }
        else
        {
            output.println( "/>" );
        }
        currentElement = currentElement.previous;
    }

    /**
     * Prints attribute value.
     * Attribute can be defined also right after {@link #addElement(String)} is called. 
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, boolean value )
    {
        addAttribute( name, Boolean.toString( value ) );
    }

    /**
     * Prints attribute value.
     * Attribute can be defined also right after {@link #addElement(String)} is called. 
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, int value )
    {
        addAttribute( name, Integer.toString( value ) );
    }

    /**
     * Prints attribute value.
     * Attribute can be defined also right after {@link #addElement(String)} is called. 
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, long value )
    {
        addAttribute( name, Long.toString( value ) );
    }

    /**
     * Prints value of an attribute.
     * Attribute can be defined also right after {@link #addElement(String)} is called.
     * The value is also XML encoded.
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, float value )
    {
        addAttribute( name, Float.toString( value ) );
    }

    /**
     * Prints value of an attribute.
     * Attribute can be defined also right after {@link #addElement(String)} is called.
     * The value is also XML encoded.
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, double value )
    {
        addAttribute( name, Double.toString( value ) );
    }

    /**
     * Prints value of an attribute.
     * Attribute can be defined also right after {@link #addElement(String)} is called.
     * The value is also XML encoded.
     *
     * @param name
     * @param value
     */
    public void addAttribute( String name, Object value )
    {
        currentElement.hasAttributes = true;
        
        String stringValue = null;
        if( value == null )
        {
            stringValue = "<null>";
        }
        else
        {
            if( value instanceof String )
            {
                stringValue = (String) value;
            }
            else
            {
                stringValue = value.toString();
            }
        }

        stringValue = escapeChars( stringValue );

        output.print( ' ' );
        output.print( name );
        output.print( "=\"" );
        output.print( stringValue );
        output.print( '"' );
    }

    /**
     * Prints text element.
     * The text element should be preceded by {@link #addElement(String)}
     * and followed by {@link #closeElement(String)} methods.
     * Indentation of the content is ignored, you should create indentation in the beginning
     * and close the element on the end (if needed).
     *
     * @param text
     */
    public void setText( String text )
    {
        int indent = 0;
        if( currentElement != null )
        {
            if( !currentElement.hasElements )
            {
                output.println( ">" );
                currentElement.hasElements = true;
            }
        }

        indent( indent );
        output.print( text );
    }

    /**
     * Escapes the special characters to valid XML values 
     *
     * @param s
     * @return the escaped string
     */
    private String escapeChars( String s )
    {
        StringBuilder sb = null;
        int len = s.length();
        for( int i=0; i<len; i++ )
        {
            char c = s.charAt( i );
            switch( c )
            {
                case '<':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&lt;" );
                    break;
                }
                case '>':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&gt;" );
                    break;
                }
                case '&':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&amp;" );
                    break;
                }
                case '"':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&quot;" );
                    break;
                }
                case '\'':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&apos;" );
                    break;
                }
                case '\t':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&#9;" );
                    break;
                }
                case '\r':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&#13;" );
                    break;
                }
                case '\n':
                {
                    sb = ensureStringBuilder( sb, s, i );
                    sb.append( "&#10;" );
                    break;
                }
                
                default:
                {
                    if( sb != null )
                    {
                        sb.append( c );
                    }
                    break;
                }
            } // switch
        } // for
        if( sb != null )
        {
            s = sb.toString();
        }
        return s;
    }

    private StringBuilder ensureStringBuilder( StringBuilder sb, String text, int index )
    {
        if( sb == null )
        {
            sb = new StringBuilder();
            sb.append( text.substring( 0, index ) );
        }
        return sb;
    }

    // ========================================================================
    //  H E L P    C L A S S E S
    // ========================================================================

    private class Element
    {
        public Element previous;
        public Element next;
        public int indent;
        public String tag;
        public boolean hasAttributes;
        public boolean hasElements;
    }

}// XmlWriter
