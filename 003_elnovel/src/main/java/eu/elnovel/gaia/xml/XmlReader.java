/*
 * Base SAX handler that reads an XML file or stream and hands each element to protected hooks that
 * subclasses override. The read methods check their input, open a stream, parse it with this
 * object as the handler without loading external entities, and close the stream afterwards. While
 * parsing, startElement keeps one XmlElement per nesting depth, linked by parent and child. Each
 * node is reused for every later element at that depth, so its tag, attributes and user object are
 * valid only until the next element at the same depth begins.
 */
package eu.elnovel.gaia.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlReader
    extends DefaultHandler
{
    /**
     * Root node of the chain; it is kept across documents, so a second read on the same reader
     * reuses the nodes of the first.
     */
    private XmlElement firstElement;
    private XmlElement currentElement;

    /**
     * Read XML document defined by given file name.
     *
     * @param fileName
     */
    public void read( String fileName )
    {
        if( fileName == null )
        {
            throw new RuntimeException( "Given filename cannot be null" );
        }
        read( new File( fileName ) );
    }

    /**
     * Read XML document defined by given file.
     *
     * @param file
     */
    public void read( File file )
    {
        if( file == null )
        {
            throw new RuntimeException( "Given File cannot be null" );
        }
        if( !file.exists() )
        {
            throw new RuntimeException( "File " + file.getAbsolutePath() + " does not exist." );
        }
        if( !file.isFile() )
        {
            throw new RuntimeException( file.getAbsolutePath() + " is not a file." );
        }

        InputStream is = null;
        try
        {
            is = new FileInputStream( file );
        }
        catch( Exception e )
        {
            throw new RuntimeException( e );
        }

        // The stream opened here is closed by read(InputStream) in its finally block.
        read( is );
    }

    /**
     * Read XML document from given InputStream.
     *
     * @param inputStream
     */
    public void read( InputStream inputStream )
    {
        if( inputStream == null )
        {
            throw new RuntimeException( "Given inputStream cannot be null." );
        }
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating( false );
            // external entities are not loaded
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.newSAXParser().parse( inputStream, this );
        }
        catch( SAXException e )
        {
            throw new RuntimeException( e );
        }
        catch( ParserConfigurationException e )
        {
            throw new RuntimeException( e );
        }
        catch( IOException e )
        {
            throw new RuntimeException( e );
        }
        finally
        {
            try
            {
                // Closed whether parsing succeeded or failed; an error while closing is ignored so
                // it cannot replace the parse outcome.
                inputStream.close();
            }
            catch( IOException e )
            {
                // Don't care
            }
        }
    }

    // ========================================================================
    //  M E T H O D S  -  SAX DefaultHandler
    // ========================================================================

    protected XmlElement getCurrentElement()
    {
        return currentElement;
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes )
    {
        XmlElement element = null;
        // No current element means a document root: the first root creates the head of the chain,
        // and later roots reuse it.
        if( currentElement == null )
        {
            if( firstElement == null )
            {
                element = new XmlElement();
                firstElement = element;
            }
            else
            {
                element = firstElement;
            }
        }
        else
        {
            // Example: for <a><b/><c/></a>, b creates the child node of a; after b ends, c reuses
            // that same node with its tag and attributes replaced.
            if( currentElement.child == null )
            {
                element = new XmlElement();
                element.parent = currentElement;
                currentElement.child = element;
            }
            else
            {
                element = currentElement.child;
            }
        }
        element.tag = qName;
        // A fresh map per element, so a map that a subclass kept from an earlier element is not
        // altered.
        element.elementAttributes = new HashMap<String, String>();
        int len = attributes.getLength();
        for( int i=0; i<len; i++ )
        {
            String attName = attributes.getQName( i );
            String attValue = attributes.getValue( i );
            element.elementAttributes.put( attName, attValue );
        }
        // Clears any user object left by an earlier element that used this node.
        element.userObject = null;

        currentElement = element;

        // The hook runs only after the node is fully filled and made current.
        startElement( element );
    }

    protected void startElement( XmlElement element )
    {
    }

    @Override
    public void characters( char[] characters, int offset, int length )
    {
        characters( currentElement, characters, offset, length );
    }

    protected void characters( XmlElement element, char[] characters, int offset, int length )
    {
    }

    @Override
    public void endElement( String uri, String localName, String qName )
    {
        if( currentElement == null )
        {
            System.out.println( "Current element is null" );
        }
        // The hook sees the ending element before the pointer moves to its parent; after the root
        // ends, the pointer is null again.
        endElement( currentElement );
        currentElement = currentElement.parent;
    }

    protected void endElement( XmlElement element )
    {
    }

} // XmlReader
