/*
 * Writes a list of Update records as the XML that AbstractDecoder reads back: a ui root, one
 * ui-object element per run of updates to the same object, and one invoked element per update
 * holding its encoded arguments. encodeObject turns plain values, lists, maps, dates, locales and
 * byte arrays into null, object, list, map or array elements, recursing into collections. The
 * protected encode helpers write ui value types and references in the comma-separated forms the
 * decoder parses. Subclasses supply each object's id and class name.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.util.Base64;

import eu.elnovel.gaia.util.XmlWriter;
import eu.elnovel.gaia.ui.processor.Update;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractEncoder {

    private XmlWriter writer;

    public AbstractEncoder(XmlWriter writer) {
        this.writer = writer;
    }

    public void encodeUpdates(List<Update> updates) {
        writer.addElement("ui");
        // Tracks the object of the open ui-object element, compared by identity, not by equals.
        Object currentObject = null;
        for (Update update : updates) {
            Object object = update.getObject();
            // Only consecutive updates share an element: updates to A, A, B, A produce three
            // ui-object elements, A, B, then A again.
            if (object != currentObject) {
                if (currentObject != null) {
                    writer.closeElement("ui-object");
                }
                currentObject = object;
                writer.addElement("ui-object");
                writer.addAttribute("id", getId(object));
                writer.addAttribute("class", getClassName(object));
            }
            String method = update.getMethodName();
            Object[] arguments = update.getArguments();
            writer.addElement("invoked");
            writer.addAttribute("method", method);
            // A null argument array writes an invoked element with no children, i.e. a call
            // without arguments.
            if (arguments != null) {
                for (Object argument : arguments) {
                    encodeObject(argument);
                }
            }
            writer.closeElement("invoked");
        }
        // With an empty update list no ui-object was opened, leaving an empty ui element.
        if (currentObject != null) {
            writer.closeElement("ui-object");
        }
        writer.closeElement("ui");
        writer.flush();
    }

    protected void encodeObject(Object object) {
        if (object == null) {
            writer.addElement("null");
            writer.closeElement("null");
        } else if (object.getClass().isArray()) {
            Class<?> type = object.getClass().getComponentType();
            // Only byte arrays are supported; the length attribute is written alongside the Base64
            // text.
            if ("byte".equals(type.getName())) {
                writer.addElement("array");
                writer.addAttribute("class", "byte");
                byte[] array = (byte[]) object;
                writer.addAttribute("length", array.length);
                String text = Base64.encode(array);
                writer.setText(text);
                writer.closeElement("array");
            } else {
                throw new RuntimeException("Encoder: Class " + type + "[] is not supported.");
            }
        } else if (object instanceof List) {
            writer.addElement("list");
            // The runtime class name is written so the decoder can create the same List class by
            // reflection.
            writer.addAttribute("class", object.getClass().getName());
            List<?> list = (List<?>) object;
            for (Object item : list) {
                encodeObject(item);
            }
            writer.closeElement("list");
        } else if (object instanceof Map) {
            writer.addElement("map");
            writer.addAttribute("class", object.getClass().getName());
            Map<Object, Object> map = (Map<Object, Object>) object;
            // Each entry is written as key then value, the order in which the decoder reads them
            // back.
            for (Object key : map.keySet()) {
                writer.addElement("entry");
                encodeObject(key);
                Object value = map.get(key);
                encodeObject(value);
                writer.closeElement("entry");
            }
            writer.closeElement("map");
        } else if (object instanceof Boolean) {
            writeObject(object.getClass().getName(), object.toString());
        } else if (object instanceof Number) {
            // The class name is the concrete wrapper, e.g. Integer 42 is written with class
            // java.lang.Integer and value 42.
            writeObject(object.getClass().getName(), object.toString());
        } else if (object instanceof Character) {
            writeObject(object.getClass().getName(), object.toString());
        } else if (object instanceof String) {
            writeObject(object.getClass().getName(), object.toString());
        } else if (object instanceof BigDecimal) {
            System.out.println("Encoder: Class " + object.getClass().getName() + " is not supported.");
        } else if (object instanceof Date) {
            // Milliseconds since the epoch, which the decoder parses as a Long.
            long value = ((Date) object).getTime();
            writeObject(object.getClass().getName(), Long.toString(value));
        } else if (object instanceof Locale) {
            Locale locale = (Locale)object;
            StringBuilder sb = new StringBuilder();
            sb.append (locale.getLanguage ());
            sb.append (",");
            sb.append (locale.getCountry ());
            sb.append (",");
            sb.append (locale.getVariant ());
            // Fields are joined by commas, e.g. Locale en_US becomes "en,US," with an empty
            // variant.
            writeObject(object.getClass().getName(), sb.toString ());
        } else if (object.getClass().isEnum()){
            // Enums go out as their toString text under the String class, so the decoder gets a
            // String, not the constant.
            writeObject("java.lang.String", object.toString());
        } else {
            throw new RuntimeException("Cannot marshall " + object.getClass().getName());
        }
    }

    /**
     * Writes a reference by id; the decoder resolves it with getCachedUiObject instead of creating
     * an object.
     */
    protected  void encodeRef (String id){
        writer.addElement("ref");
        writer.addAttribute("id", id);
        writer.closeElement("ref");
    }

    /**
     * Alpha is always written, giving four numbers; e.g. 10, 20, 30, 255 gives "10,20,30,255".
     */
    protected void encodeColor(int r, int g, int b, int a) {
        StringBuilder sb = new StringBuilder();
        sb.append(r);
        sb.append(",");
        sb.append(g);
        sb.append(",");
        sb.append(b);
        sb.append(",");
        sb.append(a);
        writeObject("eu.elnovel.gaia.ui.Color", sb.toString());
    }

    /**
     * Written as name,style,size; the decoder requires name and style and reads size as an int.
     */
    protected void encodeFont(String name, String style, int size) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(",");
        sb.append(style);
        sb.append(",");
        sb.append(size);
        writeObject("eu.elnovel.gaia.ui.Font", sb.toString());
    }

    protected void encodeIcon(String name) {
        writeObject("eu.elnovel.gaia.ui.Icon", name);
    }

    protected void encodePoint(int x, int y) {
        StringBuilder sb = new StringBuilder();
        sb.append(x);
        sb.append(",");
        sb.append(y);
        writeObject("eu.elnovel.gaia.ui.Point", sb.toString());
    }

    protected void encodeDimension(int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append(width);
        sb.append(",");
        sb.append(height);
        writeObject("eu.elnovel.gaia.ui.Dimension", sb.toString());
    }

    protected void encodeRectangle(int x, int y, int width, int height) {
        StringBuilder sb = new StringBuilder();
        sb.append(x);
        sb.append(",");
        sb.append(y);
        sb.append(",");
        sb.append(width);
        sb.append(",");
        sb.append(height);
        writeObject("eu.elnovel.gaia.ui.Rectangle", sb.toString());
    }

    protected void encodeInsets(int left, int top, int right, int bottom) {
        StringBuilder sb = new StringBuilder();
        encodeInsets(left, top, right, bottom, sb);
        writeObject("eu.elnovel.gaia.ui.Insets", sb.toString());
    }

    /**
     * Appends left,top,right,bottom to a caller's builder, so insets can be embedded in a longer
     * value; e.g. 1,2,3,4 appends "1,2,3,4".
     */
    protected void encodeInsets(int left, int top, int right, int bottom, StringBuilder sb) {
        sb.append(left);
        sb.append(",");
        sb.append(top);
        sb.append(",");
        sb.append(right);
        sb.append(",");
        sb.append(bottom);
    }

    /**
     * Writes nothing to the stream; the decoder ignores key strokes in any case.
     */
    protected void encodeKeyStroke() {
        System.out.println("Encoder: KeyStroke is not supported");
    }

    /**
     * Every scalar ends up as an object element with class and value attributes, the form
     * startElement parses.
     */
    protected void writeObject(String className, String value) {
        writer.addElement("object");
        writer.addAttribute("class", className);
        writer.addAttribute("value", value);
        writer.closeElement("object");
    }

    /**
     * Id under which the decoder looks the object up or creates it.
     */
    protected abstract String getId(Object object);

    protected abstract String getClassName(Object object);
}
