package eu.elnovel.gaia.html.parser;

import eu.elnovel.gaia.util.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Parser {

    /**
     * The buffer.
     */
    private char[] buffer;

    /**
     * The offset to the buffer.
     */
    private int bufferIndex;

    /**
     * The hierarchy building auxiliary.
     */
    private HtmlNode head, tail;

    /**
     * The TEST string.
     */
    private static final String test = "<html><head><meta name=\"key\" content=\"nieco\"></head><body>toto je text<b>hruby</b><br><font color=#abcdef>nieco</font></body></html>";

    /**
     * Reads the whole input stream, converts its bytes to chars
     * and parses them.
     */
    public HtmlRoot parse(InputStream inputStream) {
        byte[] bytes = null;
        try {
            int avail = inputStream.available();
            System.out.println("avail = " + avail);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Streams.copy(inputStream, bos);
            bytes = bos.toByteArray();
            System.out.println("byte array size = " + bytes.length);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i];
            c &= 0xff;  // translate (byte) -> (int) 0-255
            chars[i] = (char) c;
        }
        return parse(chars);
    }

    /**
     * Performs the parsing.
     *
     * @param text The input text.
     * @return The parsed result.
     */
    public HtmlRoot parse(char[] text) {
        this.buffer = text;
        bufferIndex = 0;
        head = null;
        tail = null;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '<') {
                c = bufferIndex + 1 < buffer.length ? buffer[bufferIndex + 1] : ' ';
                if (c == '!') {
                    if (bufferIndex + 3 < buffer.length && buffer[bufferIndex + 2] == '-' && buffer[bufferIndex + 3] == '-') {
                        parseComment();
                    } else {
                        parseDoctype();
                    }
                } else if (c == '?') {
                    parseInstruction();
                } else if (c == '/') {
                    parseClosingElement();
                } else {
                    parseElement();
                }
            } else {
                parseText();
            }
        }
        HtmlRoot root = new HtmlRoot();
        System.out.println("before buildHierarchy");
        if (buildHierarchy(head, root) != null) {
            System.out.println("after buildHierarchy, some nodes unprocessed");
        }
        System.out.println("after buildHierarchy");
        return root;
    }

    /**
     * Doctype representation.
     */
    private class Doctype extends HtmlText {}

    /**
     * Parses document type.
     * Expects '<!' as a head of the tag.
     * On exit bufferIndex points to char after '>'.
     */
    private void parseDoctype() {
        Doctype docType = new Doctype();
        docType.offset = bufferIndex;
        bufferIndex += 2;  // '<!'
        String tag = new String(buffer, bufferIndex, Math.min(7, buffer.length - bufferIndex));  // DOCTYPE
        if ("DOCTYPE".equalsIgnoreCase(tag)) bufferIndex += 7;
        int start = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == (int) '>') break;
            bufferIndex++;
        }
        String text = new String(buffer, start, bufferIndex - start).trim();
        bufferIndex++;  // '>'
        docType.setText(text);
        addNodeToTail(docType);
    }

    /**
     * Parses open tag.
     * Expects '<' as a head of the tag.
     * On exit bufferIndex points to char after '>'.
     */
    private void parseElement() {
        HtmlElement element = new HtmlElement();
        element.offset = bufferIndex;
        bufferIndex++;  // '<'
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (!Character.isWhitespace(c)) break;
            bufferIndex++;
        }
        int tagStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (Character.isWhitespace(c) || c == '/' || c == '>') break;
            bufferIndex++;
        }
        String tag = new String(buffer, tagStart, bufferIndex - tagStart).trim();
        element.setTag(tag);
        addNodeToTail(element);
        boolean closed = false;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (Character.isWhitespace(c)) {
                bufferIndex++;
            } else if (c == '/') {
                closed = true;
                bufferIndex++;
            } else if (c == '>') {
                bufferIndex++;
                break;
            } else {
                parseAttribute(element);
            }
        }
        if (closed) {
            CloseElement ce = new CloseElement();
            ce.offset = -1;  // generated closing tag, no position in the source
            ce.setTag(tag);
            addNodeToTail(ce);
        }
    }

    /**
     * Parses one attribute.
     * The attribute name, and possibly value. The name ends on '=', whitespace, '/' or '>'.
     * @param element The parent element.
     */
    private void parseAttribute(HtmlElement element) {
        HtmlAttribute attrib = new HtmlAttribute();
        attrib.setParent(element);
        attrib.offset = bufferIndex;
        int nameStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '=' || Character.isWhitespace(c) || c == '/' || c == '>') break;
            bufferIndex++;
        }
        String attributeName = new String(buffer, nameStart, bufferIndex - nameStart);
        attributeName = attributeName.trim();
        attrib.setName(attributeName);
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (!Character.isWhitespace(c)) break;
            bufferIndex++;
        }
        String attributeValue = null;
        if (buffer[bufferIndex] == '=') {
            bufferIndex++;
            if (bufferIndex < buffer.length && Character.isWhitespace(buffer[bufferIndex]))
                bufferIndex++;
            char quota = buffer[bufferIndex];
            if (quota == (int) '"' || quota == (int) '\'')
                bufferIndex++;
            else
                quota = (char) 0;
            int valueStart = bufferIndex;
            int valueEnd = -1;  // index to the buffer exclusive
            while (bufferIndex < buffer.length) {
                char c = buffer[bufferIndex];
                if (c == quota) {
                    valueEnd = bufferIndex;
                    bufferIndex++;  // skip quote
                    break;
                } else if (c == '>' && quota == 0) {
                    valueEnd = bufferIndex;
                    break;
                } else if (quota == 0) {
                     if (Character.isWhitespace(buffer[bufferIndex])) {
                        valueEnd = bufferIndex;
                        break;
                    } else if (c == '/') {
                        if (buffer[bufferIndex+1] == '>') {
                            valueEnd = bufferIndex;
                            break;
                        }
                    }
                }
                bufferIndex++;
            }
            if (valueEnd < 0) valueEnd = bufferIndex;
            attributeValue = new String(buffer, valueStart, valueEnd - valueStart);
        } else {
            attributeValue = "1";  // default value
        }
        attrib.setValue(attributeValue);
        addNodeToTail(attrib);
    }

    /**
     * Parses the closing tag.
     * Expects '</' as a head of the tag.
     * On exit bufferIndex points to char after '>'.
     */
    private void parseClosingElement() {
        CloseElement ce = new CloseElement();
        ce.offset = bufferIndex;
        bufferIndex++;  // '<'
        bufferIndex++;  // '/'
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (!Character.isWhitespace(c)) break;
            bufferIndex++;
        }
        int tagStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '>') break;
            bufferIndex++;
        }
        String tag = new String(buffer, tagStart, bufferIndex - tagStart);
        tag = tag.trim();
        ce.setTag(tag);
        bufferIndex++;  // '>'
        addNodeToTail(ce);
    }

    /**
     * Parses the comment.
     * Expects '<!--' as a head of the tag.
     * On exit bufferIndex points to char after '-->'.
     */
    private void parseComment() {
        HtmlComment comment = new HtmlComment();;
        comment.offset = bufferIndex;
        bufferIndex += 4;  // '<!--'
        int commentStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '-' && bufferIndex + 2 < buffer.length && buffer[bufferIndex + 1] == '-' && buffer[bufferIndex + 2] == '>') break;
            bufferIndex++;
        }
        String text = new String(buffer, commentStart, bufferIndex - commentStart);
        bufferIndex += 3;
        comment.setText(text);
        addNodeToTail(comment);
    }

    /**
     * Parses the instruction.
     * Expects '<?' as a head of the tag.
     * On exit bufferIndex points to char after '?>'.
     */
    private void parseInstruction() {
        HtmlInstruction instruction = new HtmlInstruction();
        instruction.offset = bufferIndex;
        bufferIndex += 2;  // '<?'
        String name = null;
        if (!Character.isWhitespace(buffer[bufferIndex])) {
            int nameStart = bufferIndex;
            while (bufferIndex < buffer.length) {
                char c = buffer[bufferIndex];
                if (Character.isWhitespace(buffer[bufferIndex]) || c == '?') break;
                bufferIndex++;
            }
            name = new String(buffer, nameStart, bufferIndex - nameStart);
        }
        int instructionStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '?' && bufferIndex + 1 < buffer.length && buffer[bufferIndex + 1] == '>') break;
            bufferIndex++;
        }
        String text = new String(buffer, instructionStart, bufferIndex - instructionStart);
        bufferIndex += 2;  // '?>'
        instruction.setName(name);
        instruction.setText(text);
        addNodeToTail(instruction);
    }

    /**
     * Parses the text. Text is the content up to the next '<'.
     */
    private void parseText() {
        boolean isScript = false;
        HtmlElement script = null;
        if (tail instanceof HtmlElement) {
            script = (HtmlElement) tail;
        } else if (tail instanceof HtmlAttribute) {
            script = (HtmlElement) ((HtmlAttribute) tail).getParent();
        }
        if (script != null) {
            String tag = script.getTag();
            if ("SCRIPT".equalsIgnoreCase(tag)) isScript = true;
        }
        HtmlText node = new HtmlText();
        node.offset = bufferIndex;
        int textStart = bufferIndex;
        while (bufferIndex < buffer.length) {
            char c = buffer[bufferIndex];
            if (c == '<') {
                if (!isScript || isText("</SCRIPT", bufferIndex)) break;
            }
            bufferIndex++;
        }
        String text = new String(buffer, textStart, bufferIndex - textStart);
        node.setText(text);
        addNodeToTail(node);
    }

    /**
     * Returns true if the text is contained in buffer at offset.
     * @param text The some text.
     * @return true, if the text is in buffer, otherwise false.
     */
    private boolean isText(String text, int offset) {
        for (int i = 0; i < text.length(); i++) {
            char ct = text.charAt(i);
            ct = Character.toUpperCase(ct);
            char cb = buffer[offset + i];
            cb = Character.toUpperCase(cb);
            if (ct != cb) return false;
        }
        return true;
    }

    private void addNodeToTail(HtmlNode node) {
        if (head == null) {
            head = node;
            tail = node;
        } else {
            tail.next = node;
        }
        node.next = null;
        tail = node;
        dumpNode(node);
    }

    private void dumpNode(HtmlNode node) {
        StringBuilder sb = new StringBuilder();
        if (node instanceof Doctype) {
            dumpNodeHead(node, "DOCTYPE", sb);
            sb.append("<!DOCTYPE ");
            sb.append(((Doctype) node).getText());
            sb.append(">");

        } else if (node instanceof HtmlElement) {
            dumpNodeHead(node, "ELEMENT", sb);
            sb.append("<");
            sb.append(((HtmlElement) node).getTag());
            sb.append(">");

        } else if (node instanceof HtmlAttribute) {
            dumpNodeHead(node, "ATTRIBUTE", sb);
            sb.append(((HtmlAttribute) node).getName());
            sb.append(" = \"");
            sb.append(((HtmlAttribute) node).getValue());
            sb.append("\"");

        } else if (node instanceof CloseElement) {
            dumpNodeHead(node, "EOE", sb);
            sb.append("</");
            sb.append(((CloseElement) node).getTag());
            sb.append(">");

        } else if (node instanceof HtmlInstruction) {
            dumpNodeHead(node, "INSTRUCTION", sb);
            sb.append("<?");
            dumpNodeText(((HtmlInstruction) node).getText(), sb);
            sb.append("?>");

        } else if (node instanceof HtmlComment) {
            dumpNodeHead(node, "COMMENT", sb);
            sb.append("<!--");
            dumpNodeText(((HtmlComment) node).getText(), sb);
            sb.append("-->");

        } else if (node instanceof HtmlText) {
            dumpNodeHead(node, "TEXT", sb);
            String text = ((HtmlText) node).getText();
            dumpNodeText(text, sb);

        }
        System.out.println(sb.toString());
    }

    private void dumpNodeHead(HtmlNode node, String text, StringBuilder sb) {
        int offset = node.offset;
        if (offset < 100000) sb.append(' ');
        if (offset < 10000) sb.append(' ');
        if (offset < 1000) sb.append(' ');
        if (offset < 100) sb.append(' ');
        if (offset < 10) sb.append(' ');
        sb.append(offset);
        sb.append("  ");
        sb.append(text);
        sb.append(":");
        int count = 15 - text.length();  // padding
        while (count > 0) {
            sb.append(" ");
            count--;
        }
    }

    /**
     * Clears the line separators out of the text
     * and appends it.
     */
    private void dumpNodeText(String text, StringBuilder sb) {
        text = text.replace('\r', ' ');
        text = text.replace('\n', ' ');
        sb.append(text);
    }

    /**
     * Closing element representation.
     * The element may not have a open pair.
     */
    private class CloseElement extends HtmlNode {

        /**
         * The tag.
         */
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Creates hierarchy of the parsed document, based on nodes
     * given in head.
     *
     * @param node The first node to process.
     * @param parent The HTML element representing the parent node.
     * @return The unprocessed node.
     */
    private HtmlNode buildHierarchy(HtmlNode node, HtmlElement parent) {
        String parentTag = parent.getTag();
        boolean isUnpairedParentTag = false;
        if (parentTag != null) isUnpairedParentTag = isUnpairedTag(parentTag);
        while (node != null) {
            if (node instanceof HtmlAttribute) {
                parent.addAttribute((HtmlAttribute) node);
                node = node.next;
            } else if (node instanceof CloseElement) {
                String closeTag = ((CloseElement) node).getTag();
                if (closeTag.equalsIgnoreCase(parentTag)) {
                    node = node.next;
                    break;  // closed pair: <tag>gggg</tag>
                } else if (isUnpairedParentTag) {
                    break;  // this is missing pair element for unpaired elements
                } else if (isUnpairedTag(closeTag)) {
                    node = node.next;
                    continue;  // unpaired elements do not increase hierarchy
                }
                // check whether the closeTag belongs to hierarchy below
                boolean found = false;
                HtmlElement e = parent;
                while (e != null) {
                    if (closeTag.equalsIgnoreCase(e.getTag())) {
                        System.out.println(new StringBuilder("HIERARCHY: boundary violated, found </").append(closeTag).append("> (").append(node.offset).append(") in <").append(parentTag).append("> (").append(parent.offset).append(")").toString());
                        found = true;
                        break;
                    }
                    e = (HtmlElement) e.getParent();
                }
                if (found) break;  // yes, return unprocessed node
                System.out.println(new StringBuilder("HIERARCHY: misplaced </").append(closeTag).append("> (").append(node.offset).append(") in <").append(parentTag).append("> (").append(parent.offset).append(")").toString());
                node = node.next;  // ignore the closing tag and continue
            } else if (node instanceof HtmlElement) {
                if (isUnpairedParentTag) break;  // this is missing pair element for unpaired elements
                // The fact that paragraph <p> or header <h?> needs not to be terminated
                // is challenged here. Such tags could be closed explicitly by another <p> <h?> tags.
                String elementTag = ((HtmlElement) node).getTag().toUpperCase();
                if ("P".equalsIgnoreCase(parentTag) && ("P".equals(elementTag) || "H1".equals(elementTag) ||
                        "H2".equals(elementTag) || "H3".equals(elementTag) || "H4".equals(elementTag) ||
                        "H5".equals(elementTag) || "H6".equals(elementTag))) {
                    // break building hierarchy here
                    break;
                }
                parent.addChild(node);
                node = buildHierarchy(node.next, (HtmlElement) node);
            } else {
                if (isUnpairedParentTag) break;  // this is missing pair element for unpaired elements
                parent.addChild(node);
                node = node.next;
            }
        }
        return node;
    }

    /**
     * Returns whether the tag is unpaired an thus does not need pairing element.
     * The unpaired tags are: HR, BR, IMG, LINK, AREA, INPUT, META, BASEFONT
     */
    private boolean isUnpairedTag(String tag) {
        tag = tag.toUpperCase();
        if ("HR".equals(tag) || "BR".equals(tag) || "IMG".equals(tag) ||
                "LINK".equals(tag) || "AREA".equals(tag) || "INPUT".equals(tag) ||
                "META".equals(tag) || "BASEFONT".equals(tag)) return true;
        return false;
    }

    /**
     * Parser test.
     */
    public static void main(String[] arg) {
        System.out.println("Zacinam");
        Parser parser = new Parser();
        InputStream is = Streams.getInputStream("e:/jdoe/download/demo.html");
        if (is == null) {
            System.out.println("IS error");
            return;
        }
        HtmlRoot root = parser.parse(is);
        StringBuilder sb = new StringBuilder();
        root.dump(sb, 0);
        System.out.println(sb);
        System.out.println("Koncim");
    }
}
