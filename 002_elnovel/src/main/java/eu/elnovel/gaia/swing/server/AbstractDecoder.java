/*
 * Rebuilds calls to UI objects from the XML stream read by XmlReader. Each element's user object
 * holds what its children add to: an invoked or entry element keeps an argument list, a list or
 * map element keeps the collection itself, and a ui-object element keeps the object the calls go
 * to. Leaf elements such as object, null and ref turn into values appended to the parent's list.
 * When an invoked element closes, its collected arguments and the enclosing object are passed to
 * invoke. Subclasses supply object lookup, value types such as colours and fonts, and the call
 * itself.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;
import eu.elnovel.gaia.util.Base64;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class AbstractDecoder extends XmlReader {

    /**
     * Called when an element opens. It sets up the container for child values or, for leaf
     * elements, appends the decoded value right away.
     */
    protected void startElement(XmlElement element) {
        String tag = element.getTag();
        if ("ui-object".equals(tag)) {
            String id = element.getElementAttributes().get("id");
            String className = element.getElementAttributes().get("class");
            // The object is resolved when the element opens, so invoked children can reach it
            // through their parent element.
            Object object = getOrCreateUiObject(id, className);
            element.setUserObject(object);
        } else if ("invoked".equals(tag)) {
            element.setUserObject(new ArrayList<Object>());
        } else if ("null".equals(tag)) {
            // An explicit null keeps its slot in the argument list, so later arguments keep their
            // positions.
            addToParentList(element, null);
        } else if ("ref".equals(tag)) {
            String id = element.getElementAttributes().get("id");
            // ref looks up an object by id through getCachedUiObject instead of creating one.
            Object object = getCachedUiObject(id);
            addToParentList(element, object);
        } else if ("object".equals(tag)) {
            // value holds the text form and class picks the parser. A class not matched below adds
            // nothing to the parent list.
            String value = element.getElementAttributes().get("value");
            String className = element.getElementAttributes().get("class");
            if ("java.lang.Boolean".equals(className)) {
                addToParentList(element, Boolean.valueOf(value));
            } else if ("java.lang.Byte".equals(className)) {
                addToParentList(element, Objects.convert(value, Byte.class));
            } else if ("java.lang.Short".equals(className)) {
                addToParentList(element, Objects.convert(value, Short.class));
            } else if ("java.lang.Integer".equals(className)) {
                addToParentList(element, Objects.convert(value, Integer.class));
            } else if ("java.lang.Long".equals(className)) {
                addToParentList(element, Objects.convert(value, Long.class));
            } else if ("java.lang.Float".equals(className)) {
                addToParentList(element, Objects.convert(value, Float.class));
            } else if ("java.lang.Double".equals(className)) {
                addToParentList(element, Objects.convert(value, Double.class));
            } else if ("java.lang.Character".equals(className)) {
                addToParentList(element, Objects.convert(value, Character.class));
            } else if ("java.lang.String".equals(className)) {
                addToParentList(element, value);
            } else if ("java.util.Date".equals(className)) {
                // The value is milliseconds since the epoch, as AbstractEncoder writes it; e.g. 0
                // gives the epoch instant.
                Long lo = (Long) Objects.convert(value, Long.class);
                addToParentList(element, new Date(lo));
            } else if ("java.util.Locale".equals(className)) {
                // Spaces and commas both split fields and empty fields are dropped, so "en,US,"
                // gives language en, country US and an empty variant.
                StringTokenizer stk = new StringTokenizer(value, " ,");
                String language = stk.nextToken();
                String country = "";
                if (stk.hasMoreTokens()) {
                    country = stk.nextToken();
                }
                String variant = "";
                if (stk.hasMoreTokens()) {
                    variant = stk.nextToken();
                }
                Locale locale = new Locale(language, country, variant);
                addToParentList(element, locale);
            } else if ("eu.elnovel.gaia.ui.Color".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                int r = nextTokenToInt(stk);
                int g = nextTokenToInt(stk);
                int b = nextTokenToInt(stk);
                // -1 marks an absent alpha, e.g. "255,0,0" passes a = -1 while "255,0,0,128"
                // passes 128.
                int a = -1;
                if (stk.hasMoreTokens()) {
                    a = nextTokenToInt(stk);
                }
                Object color = createColor(r, g, b, a);
                addToParentList(element, color);
            } else if ("eu.elnovel.gaia.ui.Font".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                // Name and style are required: nextToken throws NoSuchElementException when either
                // is missing, while the size defaults to 0.
                String name = stk.nextToken();
                String style = stk.nextToken();
                int size = nextTokenToInt(stk);
                Object font = createFont(name, style, size);
                addToParentList(element, font);
            } else if ("eu.elnovel.gaia.ui.Point".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                // Missing numbers default to 0 through nextTokenToInt, e.g. "5" gives x 5, y 0.
                int x = nextTokenToInt(stk);
                int y = nextTokenToInt(stk);
                Object point = createPoint(x, y);
                addToParentList(element, point);
            } else if ("eu.elnovel.gaia.ui.Dimension".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                int width = nextTokenToInt(stk);
                int height = nextTokenToInt(stk);
                Object dimension = createDimension(width, height);
                addToParentList(element, dimension);
            } else if ("eu.elnovel.gaia.ui.Rectangle".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                int x = nextTokenToInt(stk);
                int y = nextTokenToInt(stk);
                int width = nextTokenToInt(stk);
                int height = nextTokenToInt(stk);
                Object rectangle = createRectangle(x, y, width, height);
                addToParentList(element, rectangle);
            } else if ("eu.elnovel.gaia.ui.Insets".equals(className)) {
                StringTokenizer stk = new StringTokenizer(value, " ,");
                int left = nextTokenToInt(stk);
                int top = nextTokenToInt(stk);
                int right = nextTokenToInt(stk);
                int bottom = nextTokenToInt(stk);
                Object insets = createInsets(left, top, right, bottom);
                addToParentList(element, insets);
            } else if ("eu.elnovel.gaia.ui.KeyStroke".equals(className)) {
                // Not supported, ignored.
            } else if ("eu.elnovel.gaia.ui.Icon".equals(className)) {
                Object icon = createIcon(value);
                addToParentList(element, icon);
            }
        } else if ("array".equals(tag)) {
            String className = element.getElementAttributes().get("class");
            if ("byte".equals(className)) {
                // Base64 text arrives through characters and is decoded when the element closes.
                element.setUserObject(new StringBuilder());
            } else {
                throw new RuntimeException("No support for " + className + "[]");
            }
        } else if ("list".equals(tag)) {
            String className = element.getElementAttributes().get("class");
            // The class is checked before instantiation, so only List subtypes are created by
            // reflection.
            checkType(className, List.class);
            Object list = Reflection.createInstance(className);
            element.setUserObject(list);
            // The new collection is appended now, before its children are read. Children then fill
            // it through their parent's user object, and it keeps its place among its siblings.
            addToParentList(element, list);
        } else if ("map".equals(tag)) {
            String className = element.getElementAttributes().get("class");
            checkType(className, Map.class);
            Object map = Reflection.createInstance(className);
            element.setUserObject(map);
            addToParentList(element, map);
        } else if ("entry".equals(tag)) {
            // An entry gathers the key and then the value, in that order, for endElement.
            element.setUserObject(new ArrayList<Object>());
        }
    }

    /**
     * Only array elements collect text. Whitespace is dropped so Base64 split over lines or over
     * several callbacks joins into one string.
     */
    protected void characters(XmlElement element, char[] characters, int offset, int length) {
        if (element != null && "array".equals(element.getTag())) {
            StringBuilder sb = (StringBuilder) element.getUserObject();
            while (length > 0) {
                char c = characters[offset];
                if (!Character.isWhitespace(c)) {
                    sb.append(c);
                }
                offset++;
                length--;
            }
        }
    }

    protected void endElement(XmlElement element) {
        String tag = element.getTag();
        if ("invoked".equals(tag)) {
            String methodName = element.getElementAttributes().get("method");
            // -init- needs no call: the object was already obtained by getOrCreateUiObject when
            // ui-object opened.
            if ("-init-".equals(methodName)) {
                return;
            }
            XmlElement objectElement = element.getParentElement();
            Object object = objectElement.getUserObject();
            List<Object> arguments = (List<Object>) element.getUserObject();
            invoke(methodName, arguments, object);
        } else if ("array".equals(tag)) {
            StringBuilder sb = (StringBuilder) element.getUserObject();
            String s = sb.toString();
            byte[] array = Base64.decode(s);
            addToParentList(element, array);
        } else if ("entry".equals(tag)) {
            XmlElement mapElement = element.getParentElement();
            Map<Object, Object> map = (Map<Object, Object>) mapElement.getUserObject();
            List<Object> list = (List<Object>) element.getUserObject();
            // An entry must hold at least two values; fewer throws IndexOutOfBoundsException and
            // extra values are ignored.
            Object key = list.get(0);
            Object value = list.get(1);
            map.put(key, value);
        }
    }

    /**
     * The parent's user object must be a List, which holds for invoked, list and entry parents. A
     * map parent, whose user object is a Map, or an array parent, whose user object is a
     * StringBuilder, makes the cast fail.
     */
    protected void addToParentList(XmlElement element, Object value) {
        XmlElement parentElement = element.getParentElement();
        List<Object> list = (List<Object>) parentElement.getUserObject();
        list.add(value);
    }

    private static void checkType(String className, Class<?> type) {
        try {
            // initialize false loads the class without running its static initializers before the
            // type is confirmed.
            Class<?> cls = Class.forName(className, false, AbstractDecoder.class.getClassLoader());
            if (!type.isAssignableFrom(cls)) {
                throw new RuntimeException("No support for " + className);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("No support for " + className, e);
        }
    }

    /**
     * Returns 0 when the tokens are used up, so trailing numbers may be omitted.
     */
    protected int nextTokenToInt(StringTokenizer stk) {
        int result = 0;
        if (stk.hasMoreTokens()) {
            String s = stk.nextToken();
            Integer i = (Integer) Objects.convert(s, Integer.class);
            result = i.intValue();
        }
        return result;
    }

    /**
     * Returns the object a ui-object element targets, looked up by id or created from className.
     */
    protected abstract Object getOrCreateUiObject(String id, String className);

    protected abstract Object getCachedUiObject(String id);

    /**
     * a is -1 when the text carried only three numbers.
     */
    protected abstract Object createColor(int r, int g, int b, int a);

    protected abstract Object createFont(String name, String style, int size);

    protected abstract Object createPoint(int x, int y);

    protected abstract Object createDimension(int width, int height);

    protected abstract Object createRectangle(int x, int y, int width, int height);

    protected abstract Object createInsets(int left, int top, int right, int bottom);

    protected abstract Object createIcon(String value);

    /**
     * Applies one decoded call. arguments are in document order and object is the target from the
     * enclosing ui-object element.
     */
    protected abstract void invoke(String methodName, List<Object> arguments, Object object);
}
