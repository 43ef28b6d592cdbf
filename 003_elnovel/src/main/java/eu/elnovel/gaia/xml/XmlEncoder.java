/*
 * Serialises objects to XML through an XmlWriter by reflection, writing every non-static,
 * non-transient, non-final field of each class from the runtime class up to Object. An identity
 * set remembers the objects, collections and maps already written, and a later occurrence becomes
 * a ref element carrying the same id. Because entries are added before their contents are written,
 * a cycle back to one of them ends in a ref. Collections, arrays, maps and Properties get their
 * own elements; strings, characters, booleans and numbers become value elements; anything else is
 * written as a nested object.
 */
package eu.elnovel.gaia.xml;

import eu.elnovel.gaia.util.Reflection;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * XmlEncoder class for simple serialization of object to XML format.<br>
 * Result is a little more verbose, but easily readable and also editable using text editor.
 * Complex tree structure (i.e. file system) can be easily converted to XML form and then transformed by XSLT style sheet.
 * Only non-transient, non-static and non-final fields are encoded.
 * <p>
 */
public class XmlEncoder
{
    // ========================================================================
    //  V A R I A B L E S
    // ========================================================================

    private Collection<Object> processedObjects;
    private XmlWriter output;

    // ========================================================================
    //  C O N S T R U C T O R
    // ========================================================================

    /**
     * Creates new instance of XML encoder on given {@link XmlWriter}.
     *
     * @param output
     */
    public XmlEncoder( XmlWriter output )
    {
        this.output = output;
        // The set is identity-based, so two equal but distinct objects are both written in full.
        // It lives as long as the encoder, so objects written by earlier calls are referenced, not
        // repeated, in later ones.
        processedObjects = Collections.newSetFromMap( new IdentityHashMap<Object,Boolean>() );
    }

    // ========================================================================
    //  M E T H O D S
    // ========================================================================

    /**
     * Encodes a collection of objects.
     *
     * @param objects
     */
    public void encodeObjects( Collection<Object> objects )
    {
        output.addElement( "objects" );
        for( Object object : objects )
        {
            encodeObject( object );
        }
        output.closeElement( "objects" );
    }

    /**
     * Encodes single object.
     * An object that was already encoded is written as a reference to its id.
     *
     * @param object
     */
    public void encodeObject( Object object )
    {
        // Example: encoding the same object twice writes an object element with id System.N, then
        // a ref element with that same id.
        if( processedObjects.contains( object ) )
        {
            output.addElement( "ref" );
            output.addAttribute( "id", getObjectId( object ) );
            output.closeElement( "ref" );
            return;
        }
        // Added before the fields are written, so a field pointing back to this object produces a
        // ref instead of endless recursion.
        processedObjects.add( object );

        output.addElement( "object" );
        output.addAttribute( "class", getClassName( object ) );
        output.addAttribute( "id", getObjectId( object ) );

        encodeFields( object );

        output.closeElement( "object" );
    }

    protected void encodeFields( Object object )
    {
        // Starts at the runtime class and walks up, so subclass fields are written before their
        // superclasses' fields; getDeclaredFields also returns private fields.
        for( Class<?> c=object.getClass();
             c != null;
             c = c.getSuperclass() )
        {
            Field[] fields = c.getDeclaredFields();
            if( fields != null )
            {
                for( Field field : fields )
                {
                    int mod = field.getModifiers();
                    if( !Modifier.isStatic( mod ) &&
                        !Modifier.isTransient( mod ) &&
                        !Modifier.isFinal( mod ) )
                    {
                        encodeField( field, object );
                    }
                }
            }
        }
    }

    protected void encodeField( Field field, Object fieldOwner )
    {
        output.addElement( "field" );
        output.addAttribute( "name", field.getName() );
        encodeFieldContent( Reflection.getFieldValue( field, fieldOwner ) );
        output.closeElement( "field" );
    }

    /**
     * Writes a field element from a name and value given directly, with no reflective lookup.
     */
    protected void encodeField( String fieldName, Object fieldValue )
    {
        output.addElement( "field" );
        output.addAttribute( "name", fieldName );
        encodeFieldContent( fieldValue );
        output.closeElement( "field" );
    }

    protected void encodeFieldContent( Object fieldValue )
    {
        // The order of tests decides the element. The processed-object check comes before the type
        // tests, so a repeated collection or map becomes a ref. Properties must be tested before
        // Map because Properties is itself a Map. Simple values are never added to the set, so the
        // same String is written in full each time.
        if( fieldValue == null )
        {
            encodeNull();
        }
        else
            if( processedObjects.contains( fieldValue ) )
            {
                encodeReference( fieldValue );
            }
        else
            if( fieldValue instanceof Collection )
            {
                encodeCollection( (Collection<?>) fieldValue );
            }
        else
            if( fieldValue.getClass().isArray() )
            {
                encodeArray( fieldValue );
            }
        else
            if( fieldValue instanceof Properties )
            {
                encodeProperties( (Properties) fieldValue );
            }
        else
            if( fieldValue instanceof Map )
            {
                encodeMap( (Map<?,?>) fieldValue );
            }
        else
            if( fieldValue instanceof String ||
                fieldValue instanceof Character ||
                fieldValue instanceof Boolean ||
                fieldValue instanceof Number )
            {
                encodeValue( fieldValue );
            }
        else
        {
            // Everything not matched above is written as a nested object with its own fields.
            encodeObject( fieldValue );
        }
                
    }

    protected void encodeNull()
    {
        output.addElement( "null" );
        output.closeElement( "null" );
    }

    protected void encodeReference( Object object )
    {
        output.addElement( "ref" );
        output.addAttribute( "id", getObjectId( object ) );
        output.closeElement( "ref" );
    }


    protected void encodeCollection( Collection<?> collection )
    {
        output.addElement( "collection" );
        output.addAttribute( "class", getClassName( collection ) );
        output.addAttribute( "id", getObjectId( collection ) );
        output.addAttribute( "size", Integer.toString( collection.size() ) );
        // Registered after the attributes but before the elements, so a collection that contains
        // itself writes a ref for that element.
        processedObjects.add( collection );

        for( Object object : collection )
        {
            encodeFieldContent( object );
        }
        output.closeElement( "collection" );
    }

    protected void encodeArray( Object array )
    {
        output.addElement( "array" );
        output.addAttribute( "class", getClassName( array ) );
        output.addAttribute( "id", getObjectId( array ) );
        output.addAttribute( "size", Integer.toString( Array.getLength( array ) ) );
        
        int len = Array.getLength( array );
        for( int i=0; i<len; i++ )
        {
            // Array.get boxes primitive elements, so an int[] of {1, 2} is written as two value
            // elements of class java.lang.Integer inside an array element of class int.
            Object object = Array.get( array, i );
            encodeFieldContent( object );
        }
        output.closeElement( "array" );
    }

    protected void encodeProperties( Properties properties )
    {
        output.addElement( "properties" );
        output.addAttribute( "class", getClassName( properties ) );
        output.addAttribute( "id", getObjectId( properties ) );
        output.addAttribute( "size", Integer.toString( properties.size() ) );
        for( Object k : properties.keySet() )
        {
            // Every key must be a String or this cast fails; getProperty returns null for a
            // non-String value, which XmlWriter writes as the escaped text <null>.
            String key = (String) k;
            String value = properties.getProperty( key );
            output.addElement( "property" );
            output.addAttribute( "key", key );
            output.addAttribute( "value", value );
            output.closeElement( "property" );
        }
        output.closeElement( "properties" );
    }

    protected void encodeMap( Map<?,?> map )
    {
        output.addElement( "map" );
        output.addAttribute( "class", getClassName( map ) );
        output.addAttribute( "id", getObjectId( map ) );
        output.addAttribute( "size", Integer.toString( map.size() ) );
        processedObjects.add( map );
        // Each entry holds two encoded children, key first and then value, either of which may be
        // a nested object, collection or ref.
        for( Object key : map.keySet() )
        {
            Object value = map.get( key );
            output.addElement( "entry" );
            encodeFieldContent( key );
            encodeFieldContent( value );
            output.closeElement( "entry" );
        }
        output.closeElement( "map" );
    }
    
    protected void encodeValue( Object value )
    {
        if( value instanceof String )
        {
            output.addElement( "value" );
            output.addAttribute( "class", getClassName( value ) );
            output.addAttribute( "value", value );
            output.closeElement( "value" );
        }
        else if( value instanceof Character )
        {
            output.addElement( "value" );
            output.addAttribute( "class", getClassName( value ) );
            output.addAttribute( "value", value.toString() );
            output.closeElement( "value" );
        }
        else if( value instanceof Boolean ||
                 value instanceof Number )
        {
            output.addElement( "value" );
            output.addAttribute( "class", getClassName( value ) );
            output.addAttribute( "value", value.toString() );
            output.closeElement( "value" );
        }
        else
        {
            // Not reached from encodeFieldContent, which only passes strings, characters, booleans
            // and numbers here.
            throw new RuntimeException( "..." );
        }
    }

    protected String getObjectId( Object object )
    {
        if( object == null ) return null;

        // The id is "System." followed by the decimal identity hash code, so every occurrence of
        // one instance gets the same id.
        return "System." + Integer.toString( System.identityHashCode( object ) );
    }

    protected String getClassName( Object object )
    {
        Class<?> c = object.getClass();
        if( c.isArray() )
        {
            // For arrays the element type is reported, e.g. String[] yields java.lang.String and
            // int[] yields int.
            c = c.getComponentType();
        }
        return c.getName();
    }

}// XmlEncoder
