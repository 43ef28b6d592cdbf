package eu.elnovel.gaia.xml;

import eu.elnovel.gaia.util.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class Xml
{
    private Xml(){}


    /**
     * Parses {@link Document} from given source name. Source can be defined as location of a file or a resource.
     *
     * @param sourceName
     */
    public static Document parse( String sourceName )
    {
        return parse( sourceName, null, null );
    }

    /**
     * Parses {@link Document} from given source name using given {@link EntityResolver}
     * and {@link ErrorHandler}. Source can be defined as location of a file or a resource.
     *
     * @param sourceName
     * @param resolver
     * @param handler
     */
    public static Document parse( String sourceName, EntityResolver resolver, ErrorHandler handler )
    {
        File file = new File( sourceName );
        if( file.exists() && file.isFile() )
        {
            return parse( file, resolver, handler );
        }
        InputStream is = Xml.class.getResourceAsStream( sourceName );
        try
        {
            return parse( is, resolver, handler );
        }
        finally
        {
            Streams.close( is );
        }
    }

    /**
     * Parses {@link Document} from given input file.
     *
     * @param file
     */
    public static Document parse( File file )
    {
        return parse( file, null, null );
    }

    /**
     * Parses {@link Document} from given input file using given {@link EntityResolver}
     * and {@link ErrorHandler}.
     *
     * @param file
     * @param resolver
     * @param handler
     */
    public static Document parse( File file, EntityResolver resolver, ErrorHandler handler )
    {
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream( file );
        }
        catch( FileNotFoundException fnfe )
        {
            throw new RuntimeException( "File " + file.getAbsolutePath() + " does not exist." );
        }
        InputSource is = new InputSource( fis );
        try
        {
            return parse( is, resolver, handler );
        }
        finally
        {
            Streams.close( fis );
        }
    }

    /**
     * Parses {@link Document} from given {@link Reader}.
     *
     * @param reader
     */
    public static Document parse( Reader reader )
    {
        return parse( reader, null, null );
    }

    /**
     * Parses {@link Document} from given {@link Reader} using given {@link EntityResolver}
     * and {@link ErrorHandler}.
     *
     * @param reader
     * @param resolver
     * @param handler
     */
    public static Document parse( Reader reader, EntityResolver resolver, ErrorHandler handler )
    {
        InputSource is = new InputSource( reader );
        return parse( is, resolver, handler );
    }

    /**
     * Parses {@link Document} from given {@link InputStream}.
     *
     * @param stream
     */
    public static Document parse( InputStream stream )
    {
        return parse( stream, null, null );
    }

    /**
     * Parses {@link Document} from given {@link InputStream} using given {@link EntityResolver}
     * and {@link ErrorHandler}.
     *
     * @param stream
     * @param resolver
     * @param handler
     */
    public static Document parse( InputStream stream, EntityResolver resolver, ErrorHandler handler )
    {
        InputSource is = new InputSource( stream );
        return parse( is, resolver, handler );
    }



    private static Document parse( InputSource source, EntityResolver resolver, ErrorHandler handler )
    {
        Document doc = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            if( resolver == null )
            {
                // without a caller's resolver, external entities are not loaded
                factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            if( resolver != null ) builder.setEntityResolver( resolver );
            if( handler != null ) builder.setErrorHandler( handler );

            doc = builder.parse( source );
        }
        catch( ParserConfigurationException pce )
        {
            throw new RuntimeException( "Cannot obtain XML parser", pce );
        }
        catch( IOException ioe )
        {
            throw new RuntimeException( "IO error while parsing", ioe );
        }
        catch( SAXException se )
        {
            throw new RuntimeException( "Error in XML source", se );
        }
        return doc;
    }

    /**
     * Returns iterator of sub-elements of given element.
     *
     * @param parent
     * @return the iterator, empty if parent does not have any sub-elements.
     */
    public static Iterator<Element> getElementIterator( Element parent )
    {
        NodeList nodes = parent.getChildNodes();

        int count = nodes.getLength();
        Collection<Element> subelements = new ArrayList<Element>( count );
        for( int i=0; i < count; i++ )
        {
            Node node = nodes.item( i );
            if( node instanceof Element )
            {
                subelements.add( (Element) node );
            }
        }
        return subelements.iterator();
    }

    /**
     * Returns all attributes of an element
     *
     * @param element to get attributes
     *
     * @return Map<attribute name, attribute value>
     */
    public static Map<String, String> getAttributes( Element element )
    {
        Map<String, String> result = new HashMap<String, String>();
        NamedNodeMap map = element.getAttributes();
        int count = map.getLength();
        for( int i=0; i<count; i++ )
        {
            Node node = map.item( i );
            String name = node.getNodeName();
            String value = ((Attr) node).getValue();
            result.put( name, value );
        }
        return result;
    }

    /**
     * Returns attribute value of an element.
     *
     * @param name
     * @param element
     * @return attribute value or <code>null</code> if element does not have such attribute.
     */
    public static String getAttributeValue( String name, Element element )
    {
        String value = null;
        if( element.hasAttribute( name ) ) value = element.getAttribute( name );
        return value;
    }

    /**
     * Returns attribute value of an element.
     *
     * @param name
     * @param element
     * @param defaultValue
     * @return the attribute value or <code>defaultValue</code> if element does not have such attribute.
     */
    public static String getAttributeValue( String name, Element element, String defaultValue )
    {
        String value = getAttributeValue( name, element );
        if( value == null )
        {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns int attribute value of an element.
     *
     * @param name
     * @param element
     * @param defaultValue
     *
     * @return the attribute value or <code>defaultValue</code> if element does not have such attribute.
     */
    public static int getAttributeValue( String name, Element element, int defaultValue )
    {
        int value = defaultValue;
        String str = getAttributeValue( name, element );
        if( str != null )
        {
            try
            {
                value = Integer.parseInt( str );
            }
            catch( NumberFormatException nfe )
            {
                // keep the default value
            }
        }
        return value;
    }

    /**
     * Returns content element in text format.
     *
     * @param element
     * @return the first text child's data or <code>null</code> if there is none.
     */
    public static String getText( Element element )
    {
        NodeList nodes = element.getChildNodes();
        int count = nodes.getLength();
        for( int i=0; i < count; i++ )
        {
            Node node = nodes.item( i );
            if( node instanceof Text )
            {
                return ((Text) node).getData();
            }
        }
        return null;
    }

} // class Xml
