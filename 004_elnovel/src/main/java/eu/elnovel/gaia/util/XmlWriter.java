/*
 * Streams indented XML to a PrintWriter, writing each tag at once rather than building a tree. The
 * constructor prints the XML declaration. After that, callers must pair each addElement with a
 * closeElement and add attributes before any child element or text. This is because a start tag
 * stays open as "<tag" until the first child or text writes its closing ">". A chain of Element
 * records, one per depth and reused like a stack, tracks the open tags.
 */
package eu.elnovel.gaia.util;

import java.io.PrintWriter;

public class XmlWriter
{

	private PrintWriter output;
	private String indentation;

	private Element firstElement;
	private Element currentElement;

	public XmlWriter(PrintWriter output) {
		this(output,"UTF-8","\t");
	}
	
	public XmlWriter(PrintWriter output, String encoding) {
		this(output,encoding,"\t");
	}

	/**
	 * The encoding only goes into the declaration text. The characters are written by the
	 * PrintWriter in whatever charset it was created with.
	 */
	public XmlWriter(PrintWriter output, String encoding, String indentation) {
		this.output = output;
		setIndentation(indentation);
	    output.print("<?xml version=\"1.0\" encoding=\"");
	    output.print(encoding);
	    output.println("\"?>");
	}
	
	public void flush() {
		output.flush();
	}

	public void close() {
		flush();
		output.close();
	}

	public void setIndentation(String indentation) {
		this.indentation = indentation;
	}

	public String getIndentation() {
		return this.indentation;
	}

	private void indent(int indent) {
		while (indent > 0) {
			output.print(indentation);
			indent--;
		}
	}

	/**
	 * Nesting depth sets the indent: the root is at 0 and each child at its parent's depth plus
	 * one. The indent is printed as that many copies of the indentation string.
	 */
	public void addElement(String tag) {
		int indent = 0;
		Element element = null;

		if (currentElement != null) {
			if (!currentElement.hasElements) {
				output.println(">");
				currentElement.hasElements = true;
			}
			indent = currentElement.indent + 1;
			if (currentElement.next == null) {
				element = new Element();
				element.previous = currentElement;
				currentElement.next = element;
			}
			else {
				element = currentElement.next;
			}
		}
		else {
			if (firstElement != null) {
				element = firstElement;
			}
			else {
				element = new Element();
				firstElement = element;
			}
		}

		element.tag = tag;
		element.indent = indent;
		element.hasAttributes = false;
		element.hasElements = false;
		currentElement = element;

		indent(indent);
		output.print('<');
		output.print(tag);
	}

	/**
	 * An element with no children or text ends as <tag/>. Otherwise an indented end tag is written
	 * from the stored tag, and the tag argument is not compared.
	 */
	public void closeElement(String tag) {
		if (currentElement.hasElements) {
			indent(currentElement.indent);
			output.print("</");
			output.print(currentElement.tag);
			output.println(">");
		}
		else {
			output.println("/>");
		}
		currentElement = currentElement.previous;
	}

	public void addAttribute(String name, boolean value) {
		addAttribute(name,Boolean.toString(value));
	}

	public void addAttribute(String name, int value) {
		addAttribute(name,Integer.toString(value));
	}

	public void addAttribute(String name, long value) {
		addAttribute(name,Long.toString(value));
	}

	public void addAttribute(String name, float value) {
		addAttribute(name,Float.toString(value));
	}

	public void addAttribute(String name, double value) {
		addAttribute(name,Double.toString(value));
	}

	/**
	 * A null value is written as the escaped text &lt;null&gt;.
	 */
	public void addAttribute(String name, Object value) {
		currentElement.hasAttributes = true;
		String stringValue = null;
		if (value==null) {
			stringValue = "<null>";
		}
		else {
			if (value instanceof String) {
				stringValue = (String) value;
			}
			else {
				stringValue = value.toString();
			}
		}
		stringValue = escapeChars(stringValue);
		output.print(' ');
		output.print(name);
		output.print("=\"");
		output.print(stringValue);
		output.print('"');
	}

	/**
	 * The text is printed as given, with no escaping, indentation or trailing newline, so the
	 * caller must supply valid character data.
	 */
	public void setText(String text) {
		int indent = 0;

		if (currentElement != null) {
			if (!currentElement.hasElements) {
				output.println(">");
				currentElement.hasElements = true;
			}
		}

		indent(indent);
		output.print(text);
	}

	/**
	 * A builder is created only at the first character that needs escaping, and the prefix before
	 * it is copied in. For example, "a<b" starts a builder with "a" at index 1 and yields
	 * "a&lt;b", while a string needing no escapes is returned unchanged. Tab, LF and CR become
	 * character references so a parser's attribute-value normalization does not turn them into
	 * spaces.
	 */
	private String escapeChars(String s) {
		StringBuilder sb = null;
		char c;
		int len = s.length();

		for (int i = 0; i < len; i++) {
			c = s.charAt(i);
			switch (c) {
			case 0x09: // TAB = &#9;
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&#9;");
				break;

			case 0x0A: // LF = &#10;
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&#10;");
				break;

			case 0x0D: // CR = &#13;
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&#13;");
				break;

			case '<':
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&lt;");
				break;

			case '>':
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&gt;");
				break;

			case '&':
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&amp;");
				break;

			case '\'':
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&apos;");
				break;

			case '"':
				sb = ensureStringBuilder(sb, s, i);
				sb.append("&quot;");
				break;

			default:
				if (sb != null) {
					sb.append(c);
				}
			break;
			}
		}

		if (sb != null) {
			s = sb.toString();
		}

		return s;
	}

	private StringBuilder ensureStringBuilder(StringBuilder sb,String text, int index) {
		if (sb == null) {
			sb = new StringBuilder();
			sb.append(text.substring(0, index));
		}
		return sb;
	}

	private class Element {
		public Element previous;
		public Element next;
		public int indent;
		public String tag;
		public boolean hasAttributes;
		public boolean hasElements;
	}
}
