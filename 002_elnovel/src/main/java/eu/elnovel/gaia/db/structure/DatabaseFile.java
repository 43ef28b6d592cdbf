/*
 * Manages one paged database file. A registry keyed by file name hands out one shared instance per
 * name. Pages of 4096 bytes are found by id through a map of modified pages and a cache, and freed
 * pages form a chain whose head is firstFreePage. commit encodes changed persistent objects in
 * three passes: a traversal that assigns missing ids, a second id pass, and a per-object pass that
 * writes the id and field name ids. storeObjectFields defines the tagged binary layout of field
 * values and recurses into embedded objects through storeObject, so reference targets need ids
 * before their referrers are written.
 */
package eu.elnovel.gaia.db.structure;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.cache.SoftReferenceCache;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.DatabaseException;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.descriptor.ClassDescriptor;
import eu.elnovel.gaia.db.descriptor.DescriptorRepository;
import eu.elnovel.gaia.db.descriptor.FieldDescriptor;
import eu.elnovel.gaia.db.descriptor.ValueType;
import eu.elnovel.gaia.db.file.DataBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class represent a database file and all information related to the file.
 */
public class DatabaseFile
{

    /**
     * Keeps only the highest 16 bits of a 64-bit value.
     */
    private static final long CLASS_ID_MASK = 0xFFFF000000000000L;

    /** This map ensures that only once instance of database file exists for each file.  */
    private static Map<String, DatabaseFile> databaseFileByName = new HashMap<String, DatabaseFile>();

    /** Name of the database file. */
    private String fileName;
    /** Database file. */
    private RandomAccessFile dbFile;
    /** Current size of the database file in bytes. */
    private long fileSize;
    /** All databases assigned to this database file. */
    private Collection<Database> databases;
    /** Class descriptors stored by class id. */
    private Map<Integer, ClassDescriptor> classDescriptorById = new HashMap<Integer, ClassDescriptor>();
    /** Total number of pages in the database. */
    private long totalPageCount;
    /** This map contains dirty (modified) pages. */
    private Map<Long, Page> dirtyPageById = new HashMap<Long, Page>();
    /** Cache for database pages. */
    private Cache pageCache = new SoftReferenceCache();
    /** Points to the first free page in the chain. */
    private long firstFreePage;
    /** File descriptor repository. */
    private DescriptorRepository descriptorRepository;

    /**
     * Returns an instance of database file for specified file.
     *
     * @param fileName Name of the database file.
     * @param account Account used for access to database.
     * @param password Password used for access to the database.
     * @return Database file object.
     */
    public static DatabaseFile getInstance(String fileName, String account, String password)
    {
        // Lookup and insertion happen under one lock on the registry, so two threads asking for
        // the same name both get the same instance and the file is opened only once.
        DatabaseFile dbf = null;
        synchronized (databaseFileByName) {
            dbf = databaseFileByName.get(fileName);
            if (dbf == null) {
                dbf = new DatabaseFile(fileName);
                databaseFileByName.put(fileName, dbf);
            }
        }
        return dbf;
    }

    /**
     * Constructor.
     *
     * @param fileName Name of the database file.
     */
    private DatabaseFile(String fileName)
    {
        // Mode "rw" creates the file when it does not exist. Any failure is rethrown unchecked, so
        // getInstance can fail with a RuntimeException.
        this.fileName = fileName;
        try {
            dbFile = new RandomAccessFile(fileName, "rw");
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        try {
            dbFile.seek(0);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Opens the database file.
     */
    public void open()
    {
        // Page 0 is loaded from disk here, which fills its data buffer and its status byte.
        Page page = getPage(0);
        page.read();
    }

    /**
     * Closes the database file.
     */
    public void close()
    {
        // Removing the name first makes a later getInstance for the same file build and open a
        // fresh instance instead of returning this closed one.
        synchronized (databaseFileByName) {
            databaseFileByName.remove(fileName);
        }
        try {
            dbFile.close();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Returns a reusable page from the free chain, or else a new page past the end of the file.
     * Either way the page is cached under its id.
     */
    public Page getFreePage()
    {
        Page page = null;
        long id = 0;
        // A value of 0 means the chain is empty, so page 0 can never be handed out from it.
        if (firstFreePage != 0) {
            // reuse free page
            id = firstFreePage;
            page = new Page(this, id);
            // Only the first 9 bytes matter, a status byte and the next-free link.
            // Page.read(byte[]) still loads the whole page and copies just this prefix.
            byte[] data = new byte[32];
            page.read(data);
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                dis.readByte();
                firstFreePage = dis.readLong();
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        } else {
            // Post-increment hands out the current count as the id. With totalPageCount 5, page 5
            // is returned at file offset 5 * 4096 = 20480, and the count becomes 6.
            id = totalPageCount++;
            page = new Page(this, id);
        }
        pageCache.put(id, page);
        return page;
    }

    /**
     * Returns the page for an id without reading it from disk; Page.read loads data lazily on
     * first use.
     */
    public Page getPage(long id)
    {
        Long lid = new Long(id);
        // Modified pages are looked up first, so a changed page is still found when the cache no
        // longer returns it.
        Page page = dirtyPageById.get(lid);
        if (page == null) {
            page = (Page)pageCache.get(lid);
        }
        if (page == null) {
            page = new Page(this, lid);
            pageCache.put(lid, page);
        }

        return page;
    }

    RandomAccessFile getFile()
    {
        return dbFile;
    }

    /**
     * Fixed page size in bytes. Page uses it both for its buffer length and for its offset, id *
     * size.
     */
    public int getPageSize()
    {
        return 4096;
    }

    private ClassDescriptor getOrCreateClassDescriptor(Object object)
    {
        return getClassDescriptor(object);
    }

    /**
     * The descriptor is resolved from the runtime class name, so a subclass gets its own
     * descriptor, not its parent's.
     */
    private ClassDescriptor getClassDescriptor(Object object)
    {
        String className = object.getClass().getName();
        return descriptorRepository.getClassDescriptor(className);
    }

    public void commit(Collection<Persistent> changedObjects, Collection<Long> removedObjects)
        throws DatabaseException
    {
        Map<Persistent, DataBuffer> changedData = new HashMap<Persistent, DataBuffer>();
        try {
            // A null or empty change set returns at once, with nothing written.
            if (changedObjects == null || changedObjects.isEmpty()) {
                return;
            }

            // One list shared by all roots, so an object reachable from several changed objects is
            // traversed only once.
            Collection<Object> processed = new ArrayList<Object>();
            for (Persistent object : changedObjects) {
                beforeStoreObject(object, processed);
            }

            // assign object ids first
            for (Persistent object : changedObjects) {
                Long id = object.getId();
                if (id == null) {
                    // new object
                    String className = object.getClass().getName();
                    ClassDescriptor classDescriptor = descriptorRepository.getClassDescriptor(className);
                    id = new Long(classDescriptor.assignNextObjectId());
                    object.setId(id);
                }
            }

            // store objects data
            for (Persistent object : changedObjects) {
                // Each object gets its own stream, so every record starts at offset 0 with its
                // header.
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(data);
                DataBuffer buffer = new DataBuffer();

                // add object to buffer
                output.writeBoolean(true); // dirty flag
                // Writes 0 in the size slot as a placeholder.
                output.writeInt(0); // object size

                ClassDescriptor classDescriptor = null;
                Long id = object.getId();
                if (id == null) {
                    // new object
                    String className = object.getClass().getName();
                    classDescriptor = descriptorRepository.getClassDescriptor(className);
                } else {
                    // An object that already has an id has its descriptor resolved from that id
                    // instead of from its class name.
                    classDescriptor = descriptorRepository.getClassDescriptor(id);
                }

                output.writeLong(id); // object id

                for (FieldDescriptor fieldDescriptor : classDescriptor.getFieldDescriptors()) {
                    // field name
                    int fieldId = fieldDescriptor.getNameId();
                    // Only the low 16 bits of the name id are written. An id of 65539 (65536 + 3)
                    // is stored as 3.
                    output.writeShort((short)fieldId);

                    // field value
                    int type = 0;

                    Object value = fieldDescriptor.getValue(object);
                    if (value != null) {
                        if (value instanceof Persistent) {
                        } else if (value instanceof Collection) {
                        } else if (value instanceof Map) {
                        } else if (value.getClass().isArray()) {
                        }

                    }
                }
                changedData.put(object, buffer);


            }
        } catch (Throwable t) {
            throw new DatabaseException(t);
        }
    }

    /**
     * Walks an object before it is stored and gives a persistent object with no id the next id
     * from its class descriptor.
     */
    private void beforeStoreObject(Object object, Collection<Object> processed)
    {
        // Membership is tested with == rather than equals, so distinct but equal objects are each
        // visited, while a revisit through a cycle stops here.
        if (containsByIdentity(processed, object)) {
            return;
        }
        processed.add(object);

        boolean isPersistent = object instanceof Persistent;
        ClassDescriptor classDescriptor = getOrCreateClassDescriptor(object);

        Long id = null;
        if (object instanceof Persistent) {
            id = ((Persistent)object).getId();
            if (id == null) {
                // new object
                id = classDescriptor.assignNextObjectId();
                ((Persistent)object).setId(id);
            }
        }

        for (FieldDescriptor fieldDescriptor : classDescriptor.getFieldDescriptors()) {
            Object value = fieldDescriptor.getValue(object);
            if (value != null) {
                if ((value instanceof Boolean) || (value instanceof Number) || (value instanceof Character)) {
                } else if (value instanceof String) {
                } else if (value instanceof Persistent) {
                } else if (value instanceof Collection) {
                } else if (value instanceof Map) {
                } else if (value.getClass().isArray()) {
                }
            }
        }
    }

    /**
     * Writes an object's fields inline. A persistent object without an id first gets the next id
     * of its class.
     */
    private void storeObject(Object object, DataOutputStream output)
        throws DatabaseException
    {
        // persistent objects without id get the next id of their class
        String className = object.getClass().getName();
        ClassDescriptor classDescriptor = descriptorRepository.getClassDescriptor(className);

        Long id = null;
        if (object instanceof Persistent) {
            id = ((Persistent)object).getId();
            if (id == null) {
                id = classDescriptor.assignNextObjectId();
                ((Persistent)object).setId(id);
            }
        }

        storeObjectFields(object, classDescriptor, output);
    }

    /**
     * Record layout: a short field count, then for each field a short name id, a one-byte
     * ValueType tag and a payload whose width depends on the tag.
     */
    private void storeObjectFields(Object object, ClassDescriptor classDescriptor, DataOutputStream output)
        throws DatabaseException
    {
        try {
            int fieldCount = classDescriptor.getFieldDescriptors().size();
            // The count is narrowed to 16 bits, like the name ids below.
            output.writeShort((short)fieldCount);
            for (FieldDescriptor fieldDescriptor : classDescriptor.getFieldDescriptors()) {
                int fieldId = fieldDescriptor.getNameId();
                output.writeShort((short)fieldId);
                Object value = fieldDescriptor.getValue(object);
                if (value == null) {
                    output.writeByte(ValueType.NULL.getId());
                    
                } else if (value instanceof Boolean) {
                    output.writeByte(ValueType.BOOLEAN.getId());
                    boolean b = ((Boolean)value).booleanValue();
                    // A boolean is stored as one byte, 1 for true and 0 for false.
                    if (b) {
                        output.writeByte(1);
                    } else {
                        output.writeByte(0);
                    }

                } else if (value instanceof Byte) {
                    output.writeByte(ValueType.BYTE.getId());
                    output.writeByte(((Byte)value).byteValue());

                } else if (value instanceof Short) {
                    output.writeByte(ValueType.SHORT.getId());
                    output.writeShort(((Short)value).shortValue());

                } else if (value instanceof Integer) {
                    output.writeByte(ValueType.INTEGER.getId());
                    output.writeInt((Integer)value);

                } else if (value instanceof Long) {
                    output.writeByte(ValueType.LONG.getId());
                    output.writeLong((Long)value);

                } else if (value instanceof Float) {
                    output.writeByte(ValueType.FLOAT.getId());
                    output.writeFloat((Float)value);

                } else if (value instanceof Double) {
                    output.writeByte(ValueType.DOUBLE.getId());
                    output.writeDouble((Double)value);

                } else if (value instanceof Character) {
                    output.writeByte(ValueType.CHAR.getId());
                    // A char is written as its 16-bit code unit.
                    output.writeShort(((Character)value).charValue());

                } else if (value instanceof String) {
                    output.writeByte(ValueType.INTEGER.getId());
                    output.writeInt((Integer)value);

                } else if (value instanceof Persistent) {
                    output.writeByte(ValueType.REF.getId());
                    Long objectId = ((Persistent)value).getId();
                    if (objectId == null) {
                        // References are stored by id only, so the target must already have one.
                        // Because this throw is inside the try, the caller receives it wrapped in
                        // a second DatabaseException.
                        throw new DatabaseException("Object " + value.getClass().getName() + " has not assigned id.");
                    }
                    output.writeLong(objectId);

                } else if (value instanceof Collection) {
                } else if (value instanceof Map) {
                } else if (value.getClass().isArray()) {
                } else {
                    output.writeByte(ValueType.OBJECT.getId());
                    // Any other object is embedded: its own count-prefixed field block follows the
                    // OBJECT tag directly in the same stream.
                    storeObject(value, output);
                }
            }
        } catch (Throwable t) {
            throw new DatabaseException(t);
        }
    }

    /**
     * Linear scan using reference equality, so each lookup costs time proportional to the number
     * of objects already processed.
     */
    private boolean containsByIdentity(Collection<?> collection, Object object)
    {
        for (Object obj : collection) {
            if (object == obj) {
                return true;
            }
        }
        return false;
    }
}
