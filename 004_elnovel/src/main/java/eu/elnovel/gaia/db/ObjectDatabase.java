/*
 * Persists Persistent objects as tagged byte records inside the pages of a Storage file and reads
 * them back. A load works in four steps: it turns an id into an absolute file position, reads that
 * page, deserializes the record at its offset into a cached instance, and returns the result of
 * copy. A store commits one batch: it checks references, locks the ids of modified and deleted
 * objects, and compares versions. It then assigns ids and serializes, and under an exclusive lock
 * it edits private page copies, writes them and hands storage the changed positions before
 * evicting cache entries. Queries scan every concrete class under the queried class and memoize
 * the sorted id list on the query before slicing it.
 */
package eu.elnovel.gaia.db;

import eu.elnovel.gaia.cache.Cache;
import eu.elnovel.gaia.db.file.DataBuffer;
import eu.elnovel.gaia.db.file.ObjectPage;
import eu.elnovel.gaia.db.file.Page;
import eu.elnovel.gaia.db.file.Storage;
import eu.elnovel.gaia.db.object.ClassDescriptor;
import eu.elnovel.gaia.db.object.FieldDescriptor;
import eu.elnovel.gaia.db.object.NameDescriptor;
import eu.elnovel.gaia.db.object.Type;
import eu.elnovel.gaia.util.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectDatabase extends Database {
    /**
     * Obtained per file name from Storage.getInstance; every page read, lock, id lookup and page
     * write below goes through this one instance.
     */
    private Storage storage;

    public ObjectDatabase(String fileName) {
        super(fileName);
        storage = Storage.getInstance(fileName);
    }

    public String getFileName() {
        return storage.getFileName();
    }

    /**
     * API: loads persistent object with given identifier
     *
     * @param  id the identifier of the object to load
     * @return loaded object
     */
    @Override
    protected Persistent loadFromDatabase(Long id) {
        // The cached instance itself is not returned; store later reads that uncopied instance
        // through loadFromDatabaseWithoutCopying to get the committed version for its concurrency
        // check.
        Persistent object = loadFromDatabaseWithoutCopying(id);
        if (object != null) {
            object = copy(object);
        }
        return object;
    }

    /**
     * Returns the shared cached instance, deserializing and caching it on a miss; returns null
     * when getObjectPosition yields 0 (null id, id 0, or storage reports no position).
     */
    private Persistent loadFromDatabaseWithoutCopying(Long id) {

        Cache<Long,Persistent> cache = getCache();

        Persistent object = cache.get(id);
        if (object == null) {
            long objectPosition = 0L;

            Page page = null;
            // Position, page, then position again: if the position changed between the two
            // lookups, the page just read may not hold the record, so the loop retries until both
            // lookups agree or the position becomes 0.
            do {
                objectPosition = getObjectPosition(id);
                // Position 0 means no stored record; page stays null so nothing is deserialized
                // and null is returned without touching the cache.
                if (objectPosition == 0L) {
                    page = null;
                    break;
                }
                page = storage.readPage(objectPosition);

                long checkPosition = getObjectPosition(id);
                if (checkPosition == objectPosition) {
                    break;
                }
            } while (true);

            if (objectPosition != 0L && page != null) {

                // Positions are absolute file offsets, so subtracting the page start gives the
                // record's offset in the page data, e.g. position 8200 in a page starting at 8192
                // gives offset 8.
                int inPage = (int)(objectPosition - page.getFilePosition());

                DataBuffer buffer = new DataBuffer(page.getData());
                buffer.setOffset(inPage);

                object = deserialize(buffer);
                cache.put(id, object);
            }
        }
        return object;
    }

    /**
     * API: finds identifiers of objects that match given query
     *
     * @param  query the query
     * @return list of identifiers of objects that match query criteria
     */
    @Override
    protected <T extends Persistent> List<Long> findIds(Query<T> query) {
        // matchedIds memoizes the full matching, sorted id list on the query, so later calls with
        // the same query object skip the scan and only re-slice by start index and max count.
        List<Long> ids = query.matchedIds;
        if (ids == null) {

            Class<?> clazz = query.getPersistentClass();
            ClassDescriptor cd = storage.getRepository().getClassDescriptor(clazz);

            List<ClassDescriptor> descriptors = new ArrayList<>();
            // Collects the queried class and all its descendants that are concrete, since only
            // concrete classes have stored instances to list.
            findIdsBuildClassDescriptorList(cd, descriptors);

            List<T> objects = new ArrayList<>();
            for (ClassDescriptor csd : descriptors) {
                long classId = csd.getClassId();
                List<Long> classIds = storage.getIdsForClass(classId);
                if (!classIds.isEmpty()) {
                    for (Long id : classIds) {

                        // Each candidate goes through load and is materialized only to evaluate
                        // query.matches; ids whose load returns null are dropped.
                        T object = (T) load(id);
                        if (object != null && query.matches(object)) {
                            objects.add(object);
                        }
                    }
                }
            }

            int size = objects.size();
            // The query itself serves as the Comparator; without sortBy the order is per class
            // descriptor and then the order storage returned the ids in.
            if (size > 1 && query.getSortBy() != null) {
                Collections.sort(objects, query);
            }

            ids = new ArrayList<>(size);
            for (T object : objects) {
                Long id = object.getId();
                ids.add(id);
            }
            query.matchedIds = ids;
        }

        List<Long> result = ids;

        int size = ids.size();
        int start = query.getStartIndex();
        int max = query.getMaxCount();

        // Slicing happens only for a positive start or a positive max that is smaller than the
        // list; otherwise the memoized list itself is returned. With 10 ids: start 3, max 5 gives
        // ids 3 to 7; start 8, max 5 clips max to 2 and gives ids 8 and 9; start 10 gives an empty
        // list.
        if (start > 0 || (max > 0 && size > max)) {

            if (start < size) {

                result = new ArrayList<>();
                if (max <= 0 || max >= size - start) {
                    max = size - start;
                }
                for (int i = start; i < start + max; i++) {
                    Long id = ids.get(i);
                    result.add(id);
                }

                return result;
            }
            else {

                result = Collections.emptyList();
            }
        }

        return result;
    }

    /**
     * Depth-first walk over the descendant tree; the contains check keeps a descriptor reachable
     * along two paths from being added twice, and non-concrete descriptors contribute only through
     * their descendants.
     */
    private void findIdsBuildClassDescriptorList(ClassDescriptor descriptor, List<ClassDescriptor> list) {
        if (descriptor.isConcreteClass() && !list.contains(descriptor)) {
            list.add(descriptor);
        }
        for (ClassDescriptor cd : descriptor.getDescendants()) {
            findIdsBuildClassDescriptorList(cd, list);
        }
    }

    /**
     * Null and 0 both map to position 0, the value that means not stored, without asking storage.
     */
    private long getObjectPosition(Long id) {
        if (id == null) {
            return 0L;
        }
        else if (id == 0L) {
            return 0L;
        }
        else {
            return storage.getObjectPosition(id);
        }
    }


    /**
     * One work item of a store call: data stays empty for deletions, position is filled only for
     * existing objects, and isNew marks records that have no prior position and go to freshly
     * allocated blocks.
     */
    private class ObjectToStore {
        public Persistent object;
        public byte[] data = new byte[0];
        public long position;
        public boolean delete;
        public boolean isNew;
    }

    /**
     * Order matters throughout: reference and version checks come before any change, ids are
     * assigned before serialization, serialization runs before the exclusive lock, and pages are
     * written before positions are published and cache entries evicted.
     */
    @Override
    protected void store(List<Persistent> newObjects, List<Persistent> modifiedObjects, List<Persistent> deletedObjects) {

        try {

            List<Long> lockedObjectsIds = new ArrayList<>();
            List<ObjectToStore> objectsToStore = new ArrayList<>();

            // Each modified object is first checked for references to unsaved Persistent objects
            // outside newObjects, before any lock is taken.
            for (Persistent object : modifiedObjects) {
                checkForNewObjects(object, newObjects);
                ObjectToStore store = new ObjectToStore();
                store.object = object;
                objectsToStore.add(store);
                lockedObjectsIds.add(object.getId());
            }

            // Deleted objects get no reference check and keep an empty data array; only their id
            // and later their position are needed.
            for (Persistent object : deletedObjects) {
                ObjectToStore store = new ObjectToStore();
                store.object = object;
                store.delete = true;
                objectsToStore.add(store);
                lockedObjectsIds.add(object.getId());
            }

            // New objects are not added to the locked ids because they have no id until the
            // assignment step below.
            for (Persistent object : newObjects) {
                checkForNewObjects(object, newObjects);
                ObjectToStore store = new ObjectToStore();
                store.object = object;
                store.isNew = true;
                objectsToStore.add(store);
            }

            storage.lockObjects(lockedObjectsIds);

            // A missing record or a version that differs from the caller's copy means another
            // commit changed the object first; object locks are released and the whole batch is
            // rejected before anything is written. Deleted objects are checked too.
            for (ObjectToStore store : objectsToStore) {
                if (!store.isNew) {

                    final Persistent object = store.object;

                    Long id = object.getId();

                    Persistent dbObject = loadFromDatabaseWithoutCopying(id);
                    if (dbObject == null || dbObject.getVersion() != object.getVersion()) {

                        storage.unlockObjects(lockedObjectsIds);

                        throw new DatabaseException(
                                new StringBuilder("Object ")
                                        .append(object.getClass().getName())
                                        .append(", id = ")
                                        .append(id)
                                        .append(" was changed by another user (concurrent modification)")
                                        .toString());
                    }
                }
            }

            // Versions rise by one only after every existing object has passed the version check;
            // deleted and new objects keep their versions.
            for (ObjectToStore store : objectsToStore) {
                if (!store.isNew && !store.delete) {

                    final Persistent object = store.object;

                    int version = object.getVersion();
                    object.setVersion(version + 1);
                }
            }

            // All new objects get ids before any serialization, so references between objects of
            // the same batch are written with real ids; serialize also finds the class descriptor
            // by this id.
            for (Persistent object : newObjects) {
                ClassDescriptor classDescriptor = storage.getRepository().getClassDescriptor(object.getClass());

                Long id = new Long(classDescriptor.assignNextObjectId());
                object.setId(id);
            }

            List<Long> lockedPagesIds = new ArrayList<>();
            for (ObjectToStore store : objectsToStore) {

                Persistent object = store.object;

                if (!store.isNew) {

                    // Existing objects need their current position for the in-place overwrite or
                    // free later; serialization here runs outside the exclusive lock.
                    store.position = getObjectPosition(object.getId());
                    long pageId = storage.ensurePagePosition(store.position);

                    lockedPagesIds.add(pageId);
                }
                if (!store.delete) {

                    store.data = serialize(object);
                }
            }

            // From here the file is held exclusively; the finally block releases it on both
            // success and failure.
            storage.lockExclusive();

            // Descriptors the repository reports as new are written as new records in this same
            // commit, and are reset only after the pages are written.
            List<NameDescriptor> newDescriptors = storage.getRepository().getNewDescriptors();
            if (newDescriptors != null && !newDescriptors.isEmpty()) {
                for (NameDescriptor descriptor : newDescriptors) {
                    ObjectToStore store = new ObjectToStore();
                    store.isNew = true;
                    store.object = descriptor;
                    store.data = serialize(descriptor);
                    objectsToStore.add(store);
                }
            }

            // Maps id to new absolute position; a null value marks a deleted object. It is handed
            // to storage only after all pages are written.
            Map<Long, Long> changedObjectPositions = new HashMap<>();

            // Page position to the batch's private copy; every edit below touches only these
            // copies, never the page instances storage.readPage returned.
            Map<Long, ObjectPage> modifiedPages = new HashMap<>();
            for (ObjectToStore store : objectsToStore) {
                if (store.delete) {

                    ObjectPage page = getModifiablePage(store.position, modifiedPages);
                    long pagePosition = page.getFilePosition();
                    int objectOffsetInPage = (int)(store.position - pagePosition);

                    // Freeing the block at the object's offset releases its space; the null
                    // position entry tells storage the id no longer has a record.
                    page.freeBlock(objectOffsetInPage);
                    changedObjectPositions.put(store.object.getId(), null);
                } else if (store.isNew) {

                    storeObjectToNewLocation(store, modifiedPages, changedObjectPositions);
                }
                else {

                    ObjectPage page = getModifiablePage(store.position, modifiedPages);
                    long pagePosition = page.getFilePosition();
                    int objectOffsetInPage = (int)(store.position - pagePosition);

                    int currentBlockSize = page.getBlockSize(objectOffsetInPage);
                    // A record that grew cannot stay: its block is freed and the object moves to a
                    // new location with its position recorded. Otherwise the new bytes overwrite
                    // the start of the old block and the position stays; e.g. a 64-byte block
                    // takes 50 bytes in place but moves for 80.
                    if (currentBlockSize < store.data.length) {

                        page.freeBlock(objectOffsetInPage);

                        storeObjectToNewLocation(store, modifiedPages, changedObjectPositions);
                    }
                    else {
                        byte[] pageData = page.getData();
                        System.arraycopy(store.data, 0, pageData, objectOffsetInPage, store.data.length);
                    }
                }
            }

            // Every modified page copy is written before storage gets the new positions, so no
            // position refers to a page that was not written.
            for (Page page : modifiedPages.values()) {
                storage.writePage(page);
            }

            storage.replacePagesAndCompleteObjectMap(modifiedPages.values(), changedObjectPositions);

            storage.getRepository().resetNewDescriptors(newDescriptors);

            // Every touched id is evicted, including deleted objects, relocated ones and new
            // records under their fresh ids, so the next load reads the committed bytes.
            Cache<Long,Persistent> cache = getCache();
            for (ObjectToStore store : objectsToStore) {
                Long id = store.object.getId();
                cache.remove(id);
            }

        } finally {

            storage.unlockExclusive();

            // Releases the object locks even when the version check already released them before
            // throwing.
            storage.unlockObjects();
        }
    }

    /**
     * Tries three places in order: pages already modified in this batch, then the last object page
     * (or the highest modified page if that lies further), then a new page placed one page size
     * beyond it. Example: page size 4096 and last page at 8192 give a new page at 12288, linked
     * from the old last page by setNextPageId. The exception means even an empty formatted page
     * could not take the record.
     */
    private void storeObjectToNewLocation(ObjectToStore store, Map<Long, ObjectPage> modifiedPages, Map<Long, Long> modifiedPositions) {

        long highestPage = 0L;
        for (ObjectPage page : modifiedPages.values()) {

            if (storeObjectToPage(store, page, modifiedPages, modifiedPositions)) {
                return;
            }
            long pageId = page.getFilePosition();
            if (highestPage < pageId) {
                highestPage = pageId;
            }
        }

        long storageLastObjectPageId = storage.getLastObjectPageId();
        if (storageLastObjectPageId < highestPage) {
            storageLastObjectPageId = highestPage;
        }
        // The last page is tried only if it was not among the pages tried above; if it has no room
        // its copy is removed here, and the call just below fetches it again to set the link to
        // the new page.
        if (!modifiedPages.containsKey(new Long(storageLastObjectPageId))) {

            ObjectPage page = getModifiablePage(storageLastObjectPageId, modifiedPages);

            if (storeObjectToPage(store, page, modifiedPages, modifiedPositions)) {
                return;
            }
            modifiedPages.remove(storageLastObjectPageId);
        }

        int pageSize = storage.getPageSize();
        long newPagePosition = storageLastObjectPageId + pageSize;

        ObjectPage oldPage = getModifiablePage(storageLastObjectPageId, modifiedPages);
        oldPage.setNextPageId(newPagePosition);

        ObjectPage newPage = new ObjectPage(newPagePosition);
        newPage.format(pageSize);
        modifiedPages.put(newPagePosition, newPage);

        if (storeObjectToPage(store, newPage, modifiedPages, modifiedPositions)) {
            return;
        }
        throw new RuntimeException(
                new StringBuilder("Object is too big (")
                        .append(store.data.length)
                        .append(" bytes) to fit in current page size.")
                        .toString());
    }

    /**
     * allocBlock returns an offset inside the page, and any value not above 0 counts as no room;
     * on success the record is copied there and its absolute position page start plus offset is
     * recorded, e.g. 4096 + 24 = 4120.
     */
    private boolean storeObjectToPage(ObjectToStore store, ObjectPage page, Map<Long, ObjectPage> modifiedPages, Map<Long, Long> modifiedPositions) {

        int position = page.allocBlock(store.data.length);
        if (position > 0) {

            System.arraycopy(store.data, 0, page.getData(), position, store.data.length);

            modifiedPositions.put(store.object.getId(), page.getFilePosition() + position);
            return true;
        }
        return false;
    }

    /**
     * ensurePagePosition turns any position, including an object position, into the position of
     * its page, so all objects in one page share one copy. The first request copies the stored
     * page's bytes into a new ObjectPage and calls read on it; later requests return that same
     * copy, so edits accumulate.
     */
    private ObjectPage getModifiablePage(long position, Map<Long, ObjectPage> modifiedPages) {

        position = storage.ensurePagePosition(position);

        ObjectPage page = modifiedPages.get(position);
        if (page == null) {

            ObjectPage originalPage = (ObjectPage)storage.readPage(position);

            byte[] originalData = originalPage.getData();
            byte[] data = new byte[originalData.length];
            System.arraycopy(originalData, 0, data, 0, originalData.length);

            page = new ObjectPage();
            page.setFilePosition(position);
            page.setData(data);
            page.read();
            modifiedPages.put(position, page);
        }
        return page;
    }

    /**
     * Record layout: PERSISTENT type byte, long id, int field count, then for each field its long
     * field id followed by a tagged value from serializeValue; deserialize reads exactly this
     * sequence.
     */
    private byte[] serialize(Persistent object) {
        if (object == null) {
            throw new DatabaseException("Cannot serialize null");
        }

        Long id = object.getId();

        ClassDescriptor cd = storage.getRepository().getClassDescriptor(id);

        DataBuffer buffer = new DataBuffer();
        buffer.setData(new byte[12]);

        buffer.writeByte(Type.PERSISTENT.getId());
        buffer.writeLong(id);

        List<FieldDescriptor> fields = cd.getFieldDescriptors();

        // Fields without a Java field are logged and left out of both the count and the body, so
        // the count written always equals the number of id and value pairs that follow.
        int fieldCount = 0;
        for (FieldDescriptor fd : fields) {
            java.lang.reflect.Field f = fd.getJavaField();
            if (f == null) {
                System.out.println(
                        new StringBuilder("ObjectDatabase.serialize: No java field for ")
                                .append(fd.getName())
                                .append(" in ")
                                .append(cd.getName())
                                .toString());
            }
            else {
                fieldCount++;
            }
        }
        buffer.writeInt(fieldCount);

        for (FieldDescriptor fd : fields) {
            java.lang.reflect.Field f = fd.getJavaField();
            if (f != null) {

                long fieldId = fd.getId();
                buffer.writeLong(fieldId);

                serializeValue(Reflection.getFieldValue(f, object), buffer);
            }
        }

        // The buffer's array may be longer than what was written, so only the first offset bytes
        // are returned.
        int size = buffer.getOffset();
        byte[] data = buffer.getData();
        byte[] result = new byte[size];
        System.arraycopy(data, 0, result, 0, size);

        return result;
    }

    /**
     * Every value starts with a one-byte Type tag that deserializeValue switches on. Enums are
     * written as class name plus constant name. Collections are written as concrete class name,
     * size and recursively tagged elements. Maps, arrays and all other types are rejected with a
     * DatabaseException.
     */
    private void serializeValue(Object value, DataBuffer buffer) {
        if (value == null) {
            buffer.writeByte(Type.NULL.getId());
        }
        else if (value instanceof Boolean) {
            buffer.writeByte(Type.BOOLEAN.getId());
            buffer.writeBoolean((Boolean)value);
        }
        else if (value instanceof Byte) {
            buffer.writeByte(Type.BYTE.getId());
            buffer.writeByte(((Byte) value).byteValue());
        }
        else if (value instanceof Short) {
            buffer.writeByte(Type.SHORT.getId());
            buffer.writeShort(((Short) value).shortValue());
        }
        else if (value instanceof Integer) {
            buffer.writeByte(Type.INTEGER.getId());
            buffer.writeInt((Integer) value);
        }
        else if (value instanceof Long) {
            buffer.writeByte(Type.LONG.getId());
            buffer.writeLong((Long) value);
        }
        else if (value instanceof Float) {
            buffer.writeByte(Type.FLOAT.getId());
            buffer.writeFloat((Float) value);
        }
        else if (value instanceof Double) {
            buffer.writeByte(Type.DOUBLE.getId());
            buffer.writeDouble((Double) value);
        }
        else if (value instanceof Character) {
            buffer.writeByte(Type.CHAR.getId());
            buffer.writeChar((Character) value);
        }
        else if (value instanceof String) {
            buffer.writeByte(Type.STRING.getId());
            buffer.writeString((String) value);
        }
        else if (value instanceof java.util.Date) {
            buffer.writeByte(Type.DATE.getId());
            buffer.writeLong(((java.util.Date)value).getTime());
        }
        else if (value.getClass().isEnum()) {

            Enum enumInstance = (Enum)value;
            String enumName = enumInstance.name();

            buffer.writeByte(Type.ENUM.getId());
            buffer.writeString(value.getClass().getName());
            buffer.writeString(enumName);
        }
        else if (value instanceof Persistent) {

            // Only the referenced object's id is written; its fields live in its own record and
            // come back later as a proxy.
            Persistent persistentInstance = (Persistent) value;
            Long id = persistentInstance.getId();

            buffer.writeByte(Type.REF.getId());
            buffer.writeLong(id);
        }
        else if (value instanceof Collection) {
            buffer.writeByte(Type.COLLECTION.getId());
            // The concrete class name lets deserializeValue rebuild the same collection type or
            // choose the unmodifiable branch.
            buffer.writeString(value.getClass().getName());
            Collection<?> collection = (Collection<?>)value;
            int count = collection.size();
            buffer.writeInt(count);
            if (count > 0) {
                for (Object colObject : collection) {
                    serializeValue(colObject, buffer);
                }
            }
        }
        else if (value instanceof Map) {
            throw new DatabaseException("Cannot serialize instance of " + value.getClass().getName());
        }
        else if (value.getClass().isArray()) {
            throw new DatabaseException("Cannot serialize instance of " + value.getClass().getName());
        }
        else {
            throw new DatabaseException("Cannot serialize instance of " + value.getClass().getName());
        }
    }


    /**
     * Reverses serialize: it checks the PERSISTENT prefix, finds the class descriptor by the
     * stored id, creates the Java class reflectively, sets the id, then reads fieldCount pairs of
     * field id and value.
     */
    private Persistent deserialize(DataBuffer buffer) {

        int flag = buffer.readByte();
        if (flag != Type.PERSISTENT.getId()) {
            throw new DatabaseException(
                    new StringBuilder("Record does not start with prefix PERSISTENT (value = ")
                            .append(flag).append(")")
                            .toString());
        }

        long id = buffer.readLong();
        Long lid = new Long(id);

        ClassDescriptor cd = storage.getRepository().getClassDescriptor(lid);

        Class<?> clazz = cd.getJavaClass();
        Persistent object = (Persistent) Reflection.createInstance(clazz);

        object.setId(lid);

        int fieldCount = buffer.readInt();

        while (fieldCount > 0) {

            long fieldId = buffer.readLong();

            FieldDescriptor fd = cd.getFieldDescriptor(fieldId);
            // The unknown field's value is consumed with constructValue false, which creates no
            // enum class, proxy or collection instance; it must be consumed, or the next field id
            // would be read from inside this value.
            if (fd == null) {

                // skip the stored value of an unknown field
                deserializeValue(buffer, false);

                System.out.println(
                        new StringBuilder("ObjectDatabase.deserialize")
                                .append("   Note: No field with ID = ")
                                .append(fieldId)
                                .append(" found in repository for object ")
                                .append(object.getClass().getName())
                                .toString());
            }
            else {

                // The value is read before the Java field is checked, so the buffer stays aligned
                // even when the field is missing and the value is discarded.
                Object value = deserializeValue(buffer, true);

                java.lang.reflect.Field field = fd.getJavaField();
                if (field == null) {
                    System.out.println(
                            new StringBuilder("Note: No java field '")
                                    .append(fd.getName())
                                    .append("' found in class ")
                                    .append(object.getClass().getName())
                                    .toString());
                }
                else {
                    Reflection.setFieldValue(field, object, value);
                }
            }

            fieldCount--;
        }
        return object;
    }

    /**
     * Reads one tagged value and leaves the buffer just past it. With constructValue false, enums,
     * references and collections are parsed and skipped without class lookups or proxy creation,
     * while simpler types are still read into values.
     */
    private Object deserializeValue(DataBuffer buffer, boolean constructValue) {
        Object value = null;
        Type type = null;
        int typeId = buffer.readByte();
        type = Type.getInstance(typeId);
        if (type == null) {
            throw new RuntimeException(
                    new StringBuilder("Unknown object item type ")
                            .append(typeId).toString());
        }
        switch (type) {
            case NULL: {
                value = null;
                break;
            }
            case BOOLEAN: {
                value = buffer.readBoolean();
                break;
            }
            case BYTE: {
                byte by = ((byte) buffer.readByte());
                value = new Byte(by);
                break;
            }
            case SHORT: {
                short sh = ((short) buffer.readShort());
                value = new Short(sh);
                break;
            }
            case INTEGER: {
                int i = buffer.readInt();
                value = new Integer(i);
                break;
            }
            case LONG: {
                long lo = buffer.readLong();
                value = new Long(lo);
                break;
            }
            case FLOAT: {
                float fl = buffer.readFloat();
                value = new Float(fl);
                break;
            }
            case DOUBLE: {
                double d = buffer.readDouble();
                value = new Double(d);
                break;
            }
            case CHAR: {
                char c = buffer.readChar();
                value = new Character(c);
                break;
            }
            case STRING: {
                value = buffer.readString();
                break;
            }
            case ENUM: {
                // Both strings are always read so the buffer advances past the enum whether or not
                // the constant is built.
                String enumClassName = buffer.readString();
                String enumObjName = buffer.readString();

                if (constructValue) {
                    Class<? extends Enum> enumClass = (Class<? extends Enum>) Reflection.getClass(enumClassName);
                    value = Enum.valueOf(enumClass, enumObjName);
                    if (value == null) {
                        throw new RuntimeException(
                                new StringBuilder("Cannot find enumeration constant ")
                                        .append(enumObjName)
                                        .append(" in ")
                                        .append(enumClassName)
                                        .toString());
                    }
                }
                break;
            }
            // A reference becomes a proxy that carries only the id; the referenced record itself
            // is not read here.
            case REF: {
                Long pId = new Long(buffer.readLong());
                if (constructValue) {
                    value = createProxy(pId, null);
                }
                break;
            }
            case DATE: {
                long time = buffer.readLong();
                value = new Date(time);
                break;
            }
            case COLLECTION: {
                Collection collection = null;
                String className = buffer.readString();
                int count = buffer.readInt();
                if (constructValue) {
                    // Class names starting with java.util.Collections denote that class's nested
                    // wrapper types, such as the unmodifiable and empty ones, and are rebuilt as
                    // unmodifiable List or Set views. LinkedHashSet keeps the stored element
                    // order, and a count of 0 yields the shared empty list or set. Any other class
                    // is created by name and filled with add.
                    if (className.startsWith("java.util.Collections") && className.endsWith("List")) {
                        List<Object> items = new ArrayList<>();
                        for (int k = 0; k < count; k++) {
                            items.add(deserializeValue(buffer, constructValue));
                        }
                        collection = count == 0 ? Collections.emptyList() : Collections.unmodifiableList(items);
                    }
                    else if (className.startsWith("java.util.Collections") && className.endsWith("Set")) {
                        Set<Object> items = new LinkedHashSet<>();
                        for (int k = 0; k < count; k++) {
                            items.add(deserializeValue(buffer, constructValue));
                        }
                        collection = count == 0 ? Collections.emptySet() : Collections.unmodifiableSet(items);
                    }
                    else {
                        collection = (Collection) Reflection.createInstance(className);
                        for (int k = 0; k < count; k++) {
                            Object o = deserializeValue(buffer, constructValue);
                            collection.add(o);
                        }
                    }
                    value = collection;
                } else {
                    for (int k = 0; k < count; k++) {
                        deserializeValue(buffer, constructValue);
                    }
                }
                break;
            }
            case MAP: {
                throw new RuntimeException("Unsupported type MAP");
            }
            case ARRAY: {
                throw new RuntimeException("Unsupported type ARRAY");
            }
            default: {
                throw new RuntimeException(
                        new StringBuilder("Invalid value type-id read (")
                                .append(typeId).append(")").toString());
            }
        }
        return value;
    }

    /**
     * Without an id the given object itself is returned, and passing neither an id nor an object
     * is an error. With an id, an object that is already a proxy lends its class name. Otherwise
     * the proxy class is the descriptor's Java class name plus Proxy, e.g. Book becomes BookProxy.
     */
    @Override
    protected Persistent createProxy(Long id, Persistent object) {
        Persistent proxy = null;
        if (id == null) {
            if (object == null) {
                throw new DatabaseException("Cannot create proxy for id=null and object=null");
            }
            else {
                proxy = object;
            }
        } else {
            if (object != null && object.isProxy()) {
                proxy = createProxy(object.getClass().getName(), id);
            } else {
                ClassDescriptor cd = storage.getRepository().getClassDescriptor(id);
                Class<?> clazz = cd.getJavaClass();
                StringBuilder sb = new StringBuilder(clazz.getName());
                sb.append("Proxy");
                String className = sb.toString();
                proxy = createProxy(className, id);
            }
        }
        return proxy;
    }

    /**
     * Appends the Proxy suffix only if it is missing, so a name that already ends in Proxy is used
     * as given; the class is created reflectively and given the id.
     */
    private Persistent createProxy(String className, Long id) {
        if (!className.endsWith("Proxy")) {
            className += "Proxy";
        }
        Persistent proxy = (Persistent)Reflection.createInstance(className);
        proxy.setId(id);
        return proxy;
    }

    /**
     * Walks the declared fields of the object's class and every superclass up to Object and reads
     * each value reflectively. Direct Persistent values and Persistent elements of a collection
     * are checked; referenced objects and collections nested inside collections are not visited
     * further.
     */
    private void checkForNewObjects(Persistent object, List<Persistent> newObjects) {

        Class<?> clazz = object.getClass();

        do {

            java.lang.reflect.Field[] fields = clazz.getDeclaredFields();

            if (fields != null) {

                for (java.lang.reflect.Field field : fields) {

                    String name = field.getName();

                    Object value = Reflection.getFieldValue(field, object);

                    if (value instanceof Persistent) {

                        checkForNewObject(object, name, (Persistent) value, newObjects);
                    } else if (value instanceof Collection) {

                        Collection<?> collection = (Collection<?>) value;
                        for (Object o : collection) {
                            if (o instanceof Persistent) {

                                checkForNewObject(object, name, (Persistent) o, newObjects);
                            }
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();

        } while (clazz != null);
    }

    private void checkForNewObject(Persistent object, String attributeName, Persistent attribute, List<Persistent> newObjects) {

        // An attribute is unsaved when its id is null; it passes only if newObjects contains it by
        // equals, and otherwise the exception names the owner, its id if any, the field and the
        // referenced class.
        if (attribute.getId() == null && !newObjects.contains(attribute)) {

            StringBuilder sb = new StringBuilder();

            Long id = object.getId();

            if (id == null) {
                sb.append("New object ");
            } else {
                sb.append("Object ");
            }
            sb.append(object.getClass().getName());
            if (id != null) {
                sb.append(" (id = ");
                sb.append(id);
                sb.append(")");
            }
            sb.append(" contains in field ");
            sb.append(attributeName);
            sb.append(" a reference to new object ");
            sb.append(attribute.getClass().getName());
            sb.append(" that is not stored in transaction.");

            throw new DatabaseException(sb.toString());
        }
    }
}
