/*
 * Static helpers that parse XML into a DOM Document and read data from its elements. Every parse
 * overload ends in the private InputSource version. That version builds a fresh DocumentBuilder on
 * each call and wraps parser, I/O and syntax errors in RuntimeException, so callers never handle
 * checked exceptions. The path and File overloads open a stream and close it afterwards, while
 * Reader and InputStream arguments are left open for the caller. The other methods read child
 * elements, attributes and text from a parsed element.
 */
package eu.elnovel.gaia.util;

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

public class Xml {
	
	private Xml() {}
	
	public static Document parse(String resource) {
		return parse(resource,null, null);
	}
	
	/**
	 * A path naming an existing regular file is read from disk. Anything else, including a
	 * directory, goes to Class.getResourceAsStream, which resolves a name without a leading slash
	 * against this class's package.
	 */
	public static Document parse(String resource, EntityResolver er, ErrorHandler eh) {
		Document doc = null;
		File file = new File(resource);
		if (file.exists() && file.isFile()) {
			doc = parse(file, er, eh);
		}
		else {
			// not a file: try it as a classpath resource
			InputStream is = Xml.class.getResourceAsStream(resource);
			try {
				doc = parse(is, er, eh);
			}
			finally {
				Streams.close(is);
			}
		}
		return doc;
	}

	public static Document parse(File file) {
		return parse(file,null, null);
	}
	
	public static Document parse(File file, EntityResolver er, ErrorHandler eh) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		}
		catch (FileNotFoundException fnfe) {
			throw new RuntimeException("File "+file.getAbsolutePath()+" does not exist.");
		}
		InputSource is = new InputSource(fis);
		try {
			return parse(is,er, eh);
		}
		finally {
			Streams.close(fis);
		}
	}

	public static Document parse(Reader r) {
		return parse(r, null, null);
	}
	
	public static Document parse(Reader r, EntityResolver er, ErrorHandler eh) {
		InputSource is = new InputSource(r);
		return parse(is,er, eh);
	}

	public static Document parse(InputStream is) {
		return parse(is, null, null);
	}
	
	public static Document parse(InputStream is, EntityResolver er, ErrorHandler eh) {
		InputSource source = new InputSource(is);
		return parse(source, er, eh);
	}

	private static Document parse(InputSource is, EntityResolver er, ErrorHandler eh) {
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Without a resolver, both external entity features are turned off. With one, the
			// factory defaults stay and the resolver decides what each external reference loads.
			if (er==null) {
				// without a caller supplied resolver, external entities are not resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			if (er!=null) {
				builder.setEntityResolver(er);
			}
			if (eh!=null) {
				builder.setErrorHandler(eh);
			}
			doc = builder.parse(is);
		}
		catch (ParserConfigurationException pce) {
			throw new RuntimeException("Cannot obtain XML parser",pce);
		}
		catch (IOException ioe) {
			throw new RuntimeException("IO error while parsing",ioe);
		}
		catch (SAXException se) {
			throw new RuntimeException("Error in XML source",se);
		}
		return doc;
	}
	
	/**
	 * Only direct Element children are collected, so text, comments and processing instructions
	 * are skipped. Copying them into a list makes the iterator independent of the live NodeList.
	 */
	public static Iterator<Element> getElementIterator(Element parent) {
		NodeList nodes = parent.getChildNodes();
		int c = nodes.getLength();
		Collection<Element> subelements = new ArrayList<Element>(c);
		for (int i=0;i<c;i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				subelements.add((Element) node);
			}
		}
		return subelements.iterator();
	}

	/**
	 * Keys are attribute node names as written, including any prefix such as xml:lang. The result
	 * is a new HashMap, so its order is not document order.
	 */
	public static Map<String,String> getAttributes(Element element) {
		Map<String,String> res = new HashMap<String, String>();
		NamedNodeMap map = element.getAttributes();
		int c = map.getLength();
		for (int i=0;i<c;i++) {
			Node node = map.item(i);
			String name = node.getNodeName();
			String value = ((Attr) node).getValue(); 
			res.put(name, value);
		}
		return res;
	}
	
	/**
	 * getAttribute cannot tell a missing attribute from an empty one, so hasAttribute is checked
	 * first and a missing attribute gives null.
	 */
	public static String getAttributeValue(String name, Element element) {
		String res = null;
		if (element.hasAttribute(name)) {
			res = element.getAttribute(name);
		}
		return res;
	}

	public static String getAttributeValue(String name, Element element, String def) {
		String res = getAttributeValue(name, element);
		if (res==null) {
			res = def;
		}
		return res;
	}

	/**
	 * A missing or unparsable value gives def. For example, "12" gives 12, while "abc" or " 12"
	 * gives def because Integer.parseInt accepts no surrounding spaces.
	 */
	public static int getAttributeValue(String name, Element element, int def) {
		int res = def;
		String s = getAttributeValue(name, element);
		if (s!=null) {
			try {
				res = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe) {}
		}
		return res;
	}
	
	/**
	 * Returns only the data of the first Text child, or null if there is none. CDATA sections are
	 * Text nodes, and whitespace counts too. For <a>x<b/>y</a> the result is "x".
	 */
	public static String getText(Element parent) {
		String res = null;
		
		NodeList nodes = parent.getChildNodes();
		int c = nodes.getLength();
		for (int i=0;i<c;i++) {
			Node node = nodes.item(i);
			if (node instanceof Text) {
				res = ((Text) node).getData(); 
				break;
			}
		}
		
		return res;
	}
}
