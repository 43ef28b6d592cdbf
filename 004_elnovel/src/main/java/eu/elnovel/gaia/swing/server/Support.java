/*
 * Converts application requests and responses to and from a UTF-8 XML message that carries a whole
 * object graph. Writing walks each value recursively: boxed primitives, strings, dates and enums
 * become value elements, while collections, maps, arrays and other objects become elements with a
 * class name and a numeric id, and a later occurrence of the same instance becomes a ref to that
 * id. Reading is an event-driven reader that builds each object when its element opens and
 * attaches it to its parent's user object when it closes. The header fields and id maps below are
 * shared by all calls and reset by clear(), so one instance serves one message at a time.
 */
package eu.elnovel.gaia.swing.server;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.db.file.DataBuffer;
import eu.elnovel.gaia.util.Base64;
import eu.elnovel.gaia.util.FastByteArrayOutputStream;
import eu.elnovel.gaia.util.Objects;
import eu.elnovel.gaia.util.Reflection;
import eu.elnovel.gaia.util.XmlElement;
import eu.elnovel.gaia.util.XmlReader;
import eu.elnovel.gaia.util.XmlWriter;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class Support {

    private static final String REQUEST = "request";
    private static final String RESPONSE = "response";
    private static final String ACTION = "action";
    private static final String INSTRUCTION = "instruction";
    private static final String FORM = "form";
    private static final String PARAMETERS = "parameters";
    private static final String DATA = "data";
    private static final String OBJECT = "object";
    private static final String CLASS = "class";
    private static final String ID = "id";
    private static final String FIELD = "field";
    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String COLLECTION = "collection";
    private static final String MAP = "map";
    private static final String ENTRY = "entry";
    private static final String ARRAY = "array";
    private static final String REF = "ref";
    private static final String NULL = "null";
    private static final String SIZE = "size";

    /**
     * Read side only: taken from the response element's instruction attribute and copied into the
     * response by readResponse.
     */
    private String instruction;

    private String formId;

    /**
     * Read side only: set when the map element inside the parameters element closes.
     */
    private Map<String, Object> parameters;

    /**
     * Read side only: set when the single child of the data element closes.
     */
    private Object data;

    private String action;

    /**
     * Next id handed out when writing; it restarts at 1 for each message, so the first registered
     * object is "1", the next "2", and so on.
     */
    private int nextId;

    /**
     * Identity map, so two distinct but equal objects, such as two empty lists, each get their own
     * id; only the same instance seen twice is written as a ref.
     */
    private Map<Object, String> idByObject;

    /**
     * Read side: maps each id attribute to the object built for it, so ref elements can resolve to
     * that instance.
     */
    private Map<String, Object> objectById;

    /**
     * Runs at the start of every public read or write; without it ids and objects from an earlier
     * message would leak into refs of the next one.
     */
    private void clear() {
        instruction = null;
        formId = null;
        action = null;
        nextId = 1;
        parameters = null;
        data = null;
        idByObject = new IdentityHashMap<>();
        objectById = new HashMap<>();
    }

    /**
     * The Reader callbacks fill the outer fields, which are then copied into a new request; a
     * message without a request element leaves the action null.
     */
    public ApplicationRequest readRequest(InputStream input) {
        clear();
        Reader reader = new Reader();
        reader.read(input);
        ApplicationRequest request = new ApplicationRequest();
        request.setAction(action);
        request.setParameters(parameters);
        request.setData(data);
        return request;
    }

    public ApplicationResponse readResponse(InputStream input) {
        clear();
        Reader reader = new Reader();
        reader.read(input);
        ApplicationResponse response = new ApplicationResponse();
        response.setInstruction(instruction);
        response.setFormId(formId);
        response.setParameters(parameters);
        response.setData(data);
        return response;
    }

    /**
     * Parameters and data are both optional in the output; the returned stream holds the complete
     * UTF-8 message.
     */
    public FastByteArrayOutputStream writeRequest(ApplicationRequest request) {
        clear();
        FastByteArrayOutputStream stream = new FastByteArrayOutputStream();
        XmlWriter output = createWriter(stream);
        output.addElement(REQUEST);
        output.addAttribute(ACTION, request.getAction());
        writeParameters(output, request.getParameters());
        writeData(output, request.getData());
        output.closeElement(REQUEST);
        // The OutputStreamWriter buffers encoded characters, so without this flush the returned
        // stream could lack the end of the message.
        output.flush();
        return stream;
    }

    /**
     * Same as writeRequest, but the root element carries the instruction and form id attributes
     * instead of an action.
     */
    public FastByteArrayOutputStream writeResponse(ApplicationResponse response) {
        clear();
        FastByteArrayOutputStream stream = new FastByteArrayOutputStream();
        XmlWriter output = createWriter(stream);
        output.addElement(RESPONSE);
        output.addAttribute(INSTRUCTION, response.getInstruction());
        output.addAttribute(FORM, response.getFormId());
        writeParameters(output, response.getParameters());
        writeData(output, response.getData());
        output.closeElement(RESPONSE);
        output.flush();
        return stream;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the wrapped exception is not
     * expected in practice.
     */
    private XmlWriter createWriter(OutputStream stream) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(stream, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(uee);
        }
        PrintWriter pw = new PrintWriter(writer);
        return new XmlWriter(pw);
    }

    /**
     * A null map and an empty map both produce no element, so either one reads back as null
     * parameters.
     */
    private void writeParameters(XmlWriter output, Map<String, Object> parameters) {
        if (parameters == null) {
            return;
        }
        if (parameters.isEmpty()) {
            return;
        }
        output.addElement(PARAMETERS);
        // The map goes through the general write, so it appears as a map element inside
        // parameters, which is what addObjectToParent expects there.
        write(parameters, output);
        output.closeElement(PARAMETERS);
    }

    /**
     * Null data writes nothing, and reading then leaves data null.
     */
    private void writeData(XmlWriter output, Object data) {
        if (data == null) {
            return;
        }
        output.addElement(DATA);
        write(data, output);
        output.closeElement(DATA);
    }

    /**
     * Value types are tested before the id lookup, so a string or Integer that occurs twice is
     * written twice as a value and never as a ref. Collection is tested before Map, and arrays
     * before plain objects.
     */
    private void write(Object object, XmlWriter writer) {
        if (object == null) {
            writeNull(writer);
        } else if (object instanceof Boolean || object instanceof Byte || object instanceof Short || object instanceof Integer || object instanceof Long || object instanceof Float || object instanceof Double || object instanceof Character || object instanceof String || object instanceof Date || object instanceof Enum) {
            writeValue(object, writer);
        } else {
            // objects already written are emitted as references to their id
            String id = idByObject.get(object);
            if (id != null) {
                writeRef(id, writer);
            } else if (object instanceof Collection) {
                writeCollection((Collection<?>) object, writer);
            } else if (object instanceof Map<?, ?>) {
                writeMap((Map<?, ?>) object, writer);
            } else if (object.getClass().isArray()) {
                writeArray(object, writer);
            } else {
                writeObject(object, writer);
            }
        }
    }

    /**
     * The object is registered before its fields are written, so a field that points back to it,
     * directly or through a cycle, becomes a ref. The loop climbs the superclass chain to Object,
     * writing the declared fields of each class in turn.
     */
    private void writeObject(Object object, XmlWriter writer) {
        writeTagClassIdAndRegister(OBJECT, object, writer);
        Class<?> clazz = object.getClass();
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    writeField(field, object, writer);
                }
            }
        }
        writer.closeElement(OBJECT);
    }

    /**
     * For arrays the class attribute is the component type, so an int[] is written as "int" and a
     * String[] as "java.lang.String"; the reader relies on this to create the array and to spot
     * primitive arrays.
     */
    private void writeTagClassIdAndRegister(String tag, Object object, XmlWriter writer) {
        writer.addElement(tag);
        String className = null;
        if (object == null) {
            className = "";
        } else if (object.getClass().isArray()) {
            className = object.getClass().getComponentType().getName();
        } else {
            className = object.getClass().getName();
        }
        writer.addAttribute(CLASS, className);
        // Ids are decimal strings of an increasing counter; the same string is the key the reader
        // later stores in objectById.
        String id = Integer.toString(nextId);
        nextId++;
        writer.addAttribute(ID, id);
        idByObject.put(object, id);
    }

    /**
     * Final, transient and static fields are never written, so on reading they keep whatever value
     * the created instance already has.
     */
    private void writeField(Field field, Object object, XmlWriter writer) {
        int mod = field.getModifiers();
        if (Modifier.isFinal(mod)) {
            return;
        }
        if (Modifier.isTransient(mod)) {
            return;
        }
        if (Modifier.isStatic(mod)) {
            return;
        }
        // listener fields are not serialized
        String name = field.getName().toLowerCase();
        if (name.indexOf("listener") >= 0) {
            return;
        }
        writer.addElement(FIELD);
        writer.addAttribute(NAME, field.getName());
        Object value = Reflection.getFieldValue(field, object);
        write(value, writer);
        writer.closeElement(FIELD);
    }

    /**
     * The enum branch uses the declaring class, so a constant with its own body still names its
     * enum type, which Enum.valueOf needs on reading.
     */
    private void writeValue(Object value, XmlWriter writer) {
        writer.addElement(VALUE);
        writer.addAttribute(CLASS, value instanceof Enum ? ((Enum<?>) value).getDeclaringClass().getName() : value.getClass().getName());
        if (value instanceof Enum) {
            writer.addAttribute(VALUE, ((Enum<?>) value).name());
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds, so new Date(1500) becomes value "1500" and
            // is read back through a long constructor.
            long time = ((Date) value).getTime();
            writer.addAttribute(VALUE, Long.toString(time));
        } else {
            // Every other value relies on toString, which the reader turns back with
            // Objects.convert into the named class.
            writer.addAttribute(VALUE, value.toString());
        }
        writer.closeElement(VALUE);
    }

    private void writeRef(String id, XmlWriter writer) {
        writer.addElement(REF);
        writer.addAttribute(ID, id);
        writer.closeElement(REF);
    }

    private void writeNull(XmlWriter writer) {
        writer.addElement(NULL);
        writer.closeElement(NULL);
    }

    /**
     * Registered before its elements, so a collection that contains itself refers back by ref;
     * elements are written in iteration order.
     */
    private void writeCollection(Collection<?> collection, XmlWriter writer) {
        writeTagClassIdAndRegister(COLLECTION, collection, writer);
        writer.addAttribute(SIZE, collection.size());
        for (Object object : collection) {
            write(object, writer);
        }
        writer.closeElement(COLLECTION);
    }

    /**
     * Each entry element holds exactly two children, the key and then the value, which the
     * reader's Entry depends on.
     */
    private void writeMap(Map<?, ?> map, XmlWriter writer) {
        writeTagClassIdAndRegister(MAP, map, writer);
        writer.addAttribute(SIZE, map.size());
        for (Object key : map.keySet()) {
            writer.addElement(ENTRY);
            write(key, writer);
            write(map.get(key), writer);
            writer.closeElement(ENTRY);
        }
        writer.closeElement(MAP);
    }

    /**
     * Primitive arrays are packed into a DataBuffer and written as Base64 text, while object
     * arrays write each element as its own child. Each primitive type has a size cap, and
     * exceeding it throws and aborts the whole write.
     */
    private void writeArray(Object array, XmlWriter writer) {
        writeTagClassIdAndRegister(ARRAY, array, writer);
        int size = Array.getLength(array);
        writer.addAttribute(SIZE, size);
        Class<?> type = array.getClass().getComponentType();
        if (boolean.class.isAssignableFrom(type)) {
            if (size > 65535) {
                throw new RuntimeException("Cannot process boolean[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                // Array.get boxes each element, and the matching DataBuffer write takes it
                // unboxed; a primitive array cannot hold null.
                Boolean b = (Boolean) Array.get(array, i);
                buffer.writeBoolean(b);
            }
            writePrimitiveArray(buffer, writer);
        } else if (byte.class.isAssignableFrom(type)) {
            if (size > 65535) {
                throw new RuntimeException("Cannot process byte[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Byte b = (Byte) Array.get(array, i);
                buffer.writeByte(b.byteValue());
            }
            writePrimitiveArray(buffer, writer);
        } else if (short.class.isAssignableFrom(type)) {
            if (size > 32 * 1024) {
                throw new RuntimeException("Cannot process short[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Short b = (Short) Array.get(array, i);
                buffer.writeShort(b.shortValue());
            }
            writePrimitiveArray(buffer, writer);
        } else if (int.class.isAssignableFrom(type)) {
            if (size > 16 * 1024) {
                throw new RuntimeException("Cannot process int[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Integer b = (Integer) Array.get(array, i);
                buffer.writeInt(b);
            }
            writePrimitiveArray(buffer, writer);
        } else if (long.class.isAssignableFrom(type)) {
            if (size > 8 * 1024) {
                throw new RuntimeException("Cannot process long[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Long b = (Long) Array.get(array, i);
                buffer.writeLong(b);
            }
            writePrimitiveArray(buffer, writer);
        } else if (float.class.isAssignableFrom(type)) {
            if (size > 16 * 1024) {
                throw new RuntimeException("Cannot process float[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Float b = (Float) Array.get(array, i);
                buffer.writeFloat(b);
            }
            writePrimitiveArray(buffer, writer);
        } else if (double.class.isAssignableFrom(type)) {
            if (size > 8 * 1024) {
                throw new RuntimeException("Cannot process double[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Double b = (Double) Array.get(array, i);
                buffer.writeDouble(b);
            }
            writePrimitiveArray(buffer, writer);
        } else if (char.class.isAssignableFrom(type)) {
            if (size > 32 * 1024) {
                throw new RuntimeException("Cannot process char[] array with size " + size);
            }
            DataBuffer buffer = new DataBuffer();
            for (int i = 0; i < size; i++) {
                Character b = (Character) Array.get(array, i);
                buffer.writeChar(b);
            }
            writePrimitiveArray(buffer, writer);
        } else {
            // Object arrays go element by element through write, so nested objects, nulls and refs
            // are handled like anywhere else.
            for (int i = 0; i < size; i++) {
                Object o = Array.get(array, i);
                write(o, writer);
            }
        }
        writer.closeElement(ARRAY);
    }

    /**
     * Only the first getOffset() bytes are encoded, which are the bytes written into the buffer
     * for this array.
     */
    private void writePrimitiveArray(DataBuffer buffer, XmlWriter writer) {
        int size = buffer.getOffset();
        byte[] data = buffer.getData();
        String s = Base64.encode(data, 0, size);
        writer.setText(s);
    }

    /**
     * Returns -1 when the size attribute is missing or is not a valid integer.
     */
    private int getSize(XmlElement element) {
        String str = element.getElementAttributes().get(SIZE);
        if (str == null) {
            return -1;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Each element's user object holds what that element builds: an instance, an XArray, an Entry,
     * the Field named by a field element, or a plain value. When an element closes,
     * addObjectToParent hands its result up to the enclosing element.
     */
    private class Reader extends XmlReader {

        @Override
        protected void startElement(XmlElement element) {
            String tag = element.getTag();
            // The root element only records its header attributes into the outer fields; its
            // children do the rest.
            if (REQUEST.equals(tag)) {
                Map<String, String> attributes = element.getElementAttributes();
                action = attributes.get(ACTION);
            } else if (RESPONSE.equals(tag)) {
                Map<String, String> attributes = element.getElementAttributes();
                instruction = attributes.get(INSTRUCTION);
                formId = attributes.get(FORM);
            } else if (PARAMETERS.equals(tag)) {
            } else if (DATA.equals(tag)) {
            } else if (OBJECT.equals(tag)) {
                // The instance is created and registered when the tag opens, so refs inside its
                // own fields can already resolve to it.
                createObjectWithId(element);
            } else if (FIELD.equals(tag)) {
                // The Field is looked up on the enclosing object element's instance and kept as
                // this element's user object. The value child then finds it when it closes and
                // sets it on that instance.
                Map<String, String> attributes = element.getElementAttributes();
                String fieldName = attributes.get(NAME);
                Object object = element.getParentElement().getUserObject();
                Field field = Reflection.getField(fieldName, object);
                element.setUserObject(field);
            } else if (COLLECTION.equals(tag)) {
                createObjectWithId(element);
            } else if (ARRAY.equals(tag)) {
                // The component class is checked by readableClass, the array is created with the
                // size attribute, and it is registered under its id before any child is read.
                Map<String, String> attributes = element.getElementAttributes();
                String className = readableClass(attributes.get(CLASS));
                int size = getSize(element);
                Object array = Reflection.createArrayInstance(className, size);
                String id = attributes.get(ID);
                objectById.put(id, array);
                XArray xArray = new XArray();
                xArray.array = array;
                xArray.index = 0;
                element.setUserObject(xArray);
            } else if (MAP.equals(tag)) {
                createObjectWithId(element);
            } else if (ENTRY.equals(tag)) {
                // An Entry gathers the key and value children before the map receives it.
                Entry entry = new Entry();
                element.setUserObject(entry);
            } else if (REF.equals(tag)) {
                // Resolves to the instance created earlier under this id, which may still be
                // filling in; an id not registered yet yields null.
                Map<String, String> attributes = element.getElementAttributes();
                String id = attributes.get(ID);
                Object object = objectById.get(id);
                element.setUserObject(object);
            } else if (VALUE.equals(tag)) {
                Map<String, String> attributes = element.getElementAttributes();
                String value = attributes.get(VALUE);
                String className = readableClass(attributes.get(CLASS));
                Class<?> type = Reflection.getClass(className);
                if (type == null) {
                    throw new RuntimeException("Cannot find class " + className);
                }
                Object object = null;
                // Enum constants are looked up by name, Dates are built from milliseconds through
                // a long constructor, and every other value is converted from its text.
                if (type.isEnum()) {
                    Class<? extends Enum> enumType = (Class<? extends Enum>) type;
                    object = Enum.valueOf(enumType, value);
                } else if (Date.class.isAssignableFrom(type)) {
                    Long time = (Long) Objects.convert(value, Long.class);
                    try {
                        object = type.getConstructor(long.class).newInstance(time.longValue());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    object = Objects.convert(value, type);
                }
                element.setUserObject(object);
            } else if (NULL.equals(tag)) {
                element.setUserObject(null);
            } else {
                // Any tag outside the format throws, so a malformed message fails instead of being
                // partly read.
                throw new RuntimeException("Unsupported tag " + tag);
            }
        }

        @Override
        protected void characters(XmlElement element, char[] characters, int offset, int length) {
            if (element != null && ARRAY.equals(element.getTag())) {
                // only primitive arrays carry Base64 text; qualified class names denote object arrays
                String type = element.getElementAttributes().get(CLASS);
                // Primitive component names such as "int" have no dot, while "java.lang.String"
                // does, so object arrays skip text handling.
                if (type.indexOf('.') > 0) {
                    return;
                }
                XArray xArray = (XArray) element.getUserObject();
                StringBuilder sb = xArray.sb;
                if (sb == null) {
                    sb = new StringBuilder();
                    xArray.sb = sb;
                }
                while (length > 0) {
                    char c = characters[offset];
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                    length--;
                    offset++;
                }
            }
        }

        @Override
        protected void endElement(XmlElement element) {
            String tag = element.getTag();
            if (REQUEST.equals(tag)) {
            } else if (RESPONSE.equals(tag)) {
            } else if (PARAMETERS.equals(tag)) {
            } else if (DATA.equals(tag)) {
            } else if (OBJECT.equals(tag)) {
                addObjectToParent(element);
            } else if (FIELD.equals(tag)) {
            } else if (COLLECTION.equals(tag)) {
                addObjectToParent(element);
            } else if (ARRAY.equals(tag)) {
                // The Base64 text is decoded and read back in the same order writeArray packed it,
                // size elements of the type named by the class attribute. If there is no text, the
                // array keeps the values it was created with.
                XArray xArray = (XArray) element.getUserObject();
                StringBuilder sb = xArray.sb;
                if (sb != null) {
                    String s = sb.toString().trim();
                    if (!"".equals(s)) {
                        byte[] data = Base64.decode(s);
                        DataBuffer buffer = new DataBuffer(data);
                        int size = getSize(element);
                        String type = element.getElementAttributes().get(CLASS);
                        if ("boolean".equals(type)) {
                            boolean[] array = (boolean[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readBoolean();
                            }
                        } else if ("byte".equals(type)) {
                            byte[] array = (byte[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = (byte) buffer.readByte();
                            }
                        } else if ("short".equals(type)) {
                            short[] array = (short[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = (short) buffer.readShort();
                            }
                        } else if ("int".equals(type)) {
                            int[] array = (int[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readInt();
                            }
                        } else if ("long".equals(type)) {
                            long[] array = (long[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readLong();
                            }
                        } else if ("float".equals(type)) {
                            float[] array = (float[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readFloat();
                            }
                        } else if ("double".equals(type)) {
                            double[] array = (double[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readDouble();
                            }
                        } else if ("char".equals(type)) {
                            char[] array = (char[]) xArray.array;
                            for (int i = 0; i < size; i++) {
                                array[i] = buffer.readChar();
                            }
                        }
                    }
                }
                // Both primitive and object arrays are passed up here once they are complete.
                addObjectToParent(element);
            } else if (MAP.equals(tag)) {
                addObjectToParent(element);
            } else if (ENTRY.equals(tag)) {
                addObjectToParent(element);
            } else if (REF.equals(tag)) {
                addObjectToParent(element);
            } else if (VALUE.equals(tag)) {
                addObjectToParent(element);
            } else if (NULL.equals(tag)) {
                addObjectToParent(element);
            } else {
                throw new RuntimeException("Unsupported tag " + tag);
            }
        }

        /**
         * The class name is checked first, then an instance is created and registered under its id
         * before any child is read.
         */
        private Object createObjectWithId(XmlElement element) {
            Map<String, String> attributes = element.getElementAttributes();
            String className = readableClass(attributes.get(CLASS));
            String id = attributes.get(ID);
            Object object;
            try {
                object = Reflection.createInstance(className);
            } catch (RuntimeException e) {
                // JDK collections that cannot be created here (e.g. Collections.emptyList(),
                // unmodifiable views) are read as plain ones of the same kind
                if (MAP.equals(element.getTag())) {
                    object = new HashMap<>();
                } else if (COLLECTION.equals(element.getTag())) {
                    // A class name containing "Set", such as the JDK's unmodifiable set view,
                    // becomes a LinkedHashSet that keeps the written order; any other collection
                    // becomes an ArrayList.
                    object = className.contains("Set") ? new LinkedHashSet<>() : new ArrayList<>();
                } else {
                    throw e;
                }
            }
            objectById.put(id, object);
            element.setUserObject(object);
            return object;
        }

        /** Messages name only the application's own classes and the JDK's values and collections (java.lang, java.util). */
        private String readableClass(String className) {
            // "java.util.HashMap" passes through its package, and "int" has no dot and passes.
            // "java.util.concurrent.ConcurrentHashMap" has package "java.util.concurrent", which
            // is not "java.util", so it throws.
            int dot = className.lastIndexOf('.');
            String packageName = dot < 0 ? "" : className.substring(0, dot);
            if (dot < 0 || className.startsWith("eu.elnovel.") || "java.lang".equals(packageName) || "java.util".equals(packageName)) {
                return className;
            }
            throw new RuntimeException("Class " + className + " cannot be read from a message");
        }

        /**
         * An XArray is unwrapped to its array first. Children of parameters or data fill the outer
         * fields, and every other child is merged into the parent's user object by its kind. When
         * the parent holds null, the child is dropped.
         */
        private void addObjectToParent(XmlElement element) {
            Object object = element.getUserObject();
            if (object instanceof XArray) {
                object = ((XArray) object).array;
            }
            XmlElement parentElement = element.getParentElement();
            String parentElementTag = parentElement.getTag();
            if (PARAMETERS.equals(parentElementTag)) {
                // The only child written under parameters is the map from writeParameters, so this
                // cast matches messages this class writes.
                parameters = (Map<String, Object>) object;
            } else if (DATA.equals(parentElementTag)) {
                data = object;
            } else {
                Object parentObject = parentElement.getUserObject();
                if (parentObject != null) {
                    if (parentObject instanceof Collection<?>) {
                        ((Collection) parentObject).add(object);
                    } else if (parentObject instanceof Map<?, ?>) {
                        // A map's children are entry elements, so the object arriving here is the
                        // finished Entry with its key and value.
                        Entry entry = (Entry) object;
                        ((Map) parentObject).put(entry.key, entry.value);
                    } else if (parentObject instanceof Entry) {
                        // the first child of an entry is its key, the second its value
                        Entry entry = (Entry) parentObject;
                        // A separate flag is needed because a key can itself be null, so a null
                        // key cannot mean that no key has been seen yet.
                        if (!entry.keyAssigned) {
                            entry.keyAssigned = true;
                            entry.key = object;
                        } else {
                            entry.value = object;
                        }
                    } else if (parentObject instanceof XArray) {
                        XArray xArray = (XArray) parentObject;
                        // Children fill the slots in the order they were written; primitive arrays
                        // never get here because their contents come as text.
                        Array.set(xArray.array, xArray.index, object);
                        xArray.index++;
                    } else if (parentObject instanceof Field) {
                        Field field = (Field) parentObject;
                        // A field element sits directly inside its object element, whose user
                        // object is the instance being filled.
                        XmlElement objectElement = parentElement.getParentElement();
                        Object owner = objectElement.getUserObject();
                        Reflection.setFieldValue(field, owner, object);
                    }
                }
            }
        }
    }

    /**
     * Collects one map entry while its two children are read.
     */
    private class Entry {

        public Object key;

        public Object value;

        /**
         * Set once the first child has arrived, so the second child is stored as the value even
         * when the key was null.
         */
        public boolean keyAssigned;
    }

    /**
     * Read-side state for one array element while it is open.
     */
    private class XArray {

        public Object array;

        /**
         * Next slot to fill for an object array.
         */
        public int index;

        /**
         * Collected Base64 text of a primitive array; it stays null until text arrives.
         */
        public StringBuilder sb;
    }
}
