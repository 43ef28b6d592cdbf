/*
 * Opens or creates a single-file paged database and keeps one shared instance per normalized file
 * name. A new file gets a system page at position 0 and an object page right after it, holding
 * bootstrap descriptors for the id, version and name fields and for the class- and
 * field-descriptor classes. Opening then walks the chain of object pages. It records where each
 * used block's object lies, loads stored descriptors into the repository and raises each class's
 * next object id past the highest instance seen. Pages go through a soft-reference cache keyed by
 * page-aligned position and are written straight to a RandomAccessFile. Object, page and exclusive
 * locks share the instance monitor.
 */
package eu.elnovel.gaia.db.file;

import eu.elnovel.gaia.db.DatabaseException;
import eu.elnovel.gaia.db.object.ClassDescriptor;
import eu.elnovel.gaia.db.object.DescriptorRepository;
import eu.elnovel.gaia.db.object.FieldDescriptor;
import eu.elnovel.gaia.db.object.NameDescriptor;
import eu.elnovel.gaia.db.object.Type;
import eu.elnovel.gaia.util.Streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Storage {

	/**
	 * These three field ids are written before the id, version and name values in every serialized
	 * descriptor, and deserializeDescriptor matches on them to restore those values.
	 */
	private static final long ID_FIELD_ID = 562949953421313L;

	private static final long VERSION_FIELD_ID = 562949953421314L;

	private static final long NAME_FIELD_ID = 562949953421315L;

	/**
	 * Registry of open storages keyed by normalized file name, guarded by synchronizing on the map
	 * itself.
	 */
	private static Map<String, Storage> storageByFileName = new HashMap<String, Storage>();

	private String fileName;

	private File file;

	private RandomAccessFile randomAccessFile;

	/**
	 * Page positions are byte offsets that are multiples of this size, so with 16384 the first
	 * object page sits at offset 16384.
	 */
	private int pageSize = 16 * 1024;

	/**
	 * Soft references let the collector drop pages under memory pressure; readPage then removes
	 * the cleared entry and rereads from disk. Synchronizing on this map also guards
	 * objectPositionByObjectId.
	 */
	private Map<Long, SoftReference<Page>> pageCache = new HashMap<Long, SoftReference<Page>>();

	private DescriptorRepository repository;

	/**
	 * Owner thread per locked object id (and, below, per locked page id), changed only inside the
	 * synchronized lock and unlock methods.
	 */
	private Map<Long, Thread> lockedObjects = new HashMap<Long, Thread>();

	private Map<Long, Thread> lockedPages = new HashMap<Long, Thread>();

	private Thread exclusiveLocker;

	/**
	 * File offset of each object's data: page position plus block offset plus 5, which skips the
	 * block header read as a boolean and an int, so the offset lands on the type byte.
	 */
	private Map<Long, Long> objectPositionByObjectId = new HashMap<Long, Long>();

	private long firstObjectPageId;

	/**
	 * Highest object page position seen during the opening scan or passed to writePage.
	 */
	private long lastObjectPageId;

	/**
	 * Backslashes and surrounding spaces are normalized, so "db\\a.gdb " and "db/a.gdb" share one
	 * instance. Construction runs inside the registry lock, so two threads cannot build two
	 * instances for one name, but the opening scan blocks other getInstance calls.
	 */
	public static Storage getInstance(String fileName) {
		Storage storage = null;
		fileName = fileName.replace('\\', '/');
		fileName = fileName.trim();
		synchronized (storageByFileName) {
			storage = storageByFileName.get(fileName);
			if (storage == null) {
				storage = new Storage(fileName);
				storageByFileName.put(fileName, storage);
			}
		}
		return storage;
	}

	private Storage(String fileName) {
		this.fileName = fileName;
		file = new File(fileName);
		if (file.exists()) {
			if (!file.isFile()) {
				throw new RuntimeException("File " + fileName + " is not file (probably directory)");
			}
		} else {
			File directory = file.getParentFile();
			if (directory != null && !directory.exists()) {
				if (!directory.mkdirs()) {
					throw new RuntimeException(
							"Cannot create directory " + directory.getAbsolutePath() + "");
				}
			}
			// format already points the first object page at pageSize; write() serializes these
			// fields into the page's data array.
			SystemPage systemPage = new SystemPage(0L);
			systemPage.format(pageSize);
			systemPage.setFirstObjectPageId(pageSize);
			systemPage.write();

			// The object page's position equals pageSize, directly after the system page, matching
			// the value stored in the system page.
			ObjectPage objectPage = new ObjectPage(pageSize);
			objectPage.format(pageSize);

			// Bootstrap descriptors: three field descriptors with fixed ids and two class
			// descriptors with ids CLASS_ID + 1 and CLASS_ID + 2.
			storeFieldDescriptor("id", ID_FIELD_ID, objectPage);
			storeFieldDescriptor("version", VERSION_FIELD_ID, objectPage);
			storeFieldDescriptor("name", NAME_FIELD_ID, objectPage);

			storeClassDescriptor(ClassDescriptor.class.getName(), 1L, objectPage);
			storeClassDescriptor(FieldDescriptor.class.getName(), 2L, objectPage);

			objectPage.write();

			// Both pages are written back to back, so the object page lands at offset pageSize,
			// where the system page says it is.
			OutputStream os = Streams.getOutputStream(file);
			try {
				os.write(systemPage.getData());
				os.write(objectPage.getData());
				os.flush();
			} catch (IOException ioe) {
				throw new RuntimeException("Cannot write to file " + fileName, ioe);
			} finally {
				Streams.close(os);
			}
		}
		repository = new DescriptorRepository();
		System.out.println("Loading database " + fileName);
		openRandomAccessFile();
		// Runs for new and existing files alike: the system page gives the start of the object
		// page chain.
		SystemPage systemPage = (SystemPage) readPage(0L);
		firstObjectPageId = systemPage.getFirstObjectPageId();
		long pageId = firstObjectPageId;
		ObjectPage page;
		// A next-page id of 0 ends the chain, since position 0 holds the system page.
		while (pageId != 0L) {
			if (lastObjectPageId < pageId) {
				lastObjectPageId = pageId;
			}
			page = (ObjectPage) readPage(pageId);
			int offset = ObjectPage.FIRST_BLOCK_OFFSET;
			int size;
			// Each block starts with a used flag and its size; the offset advances by that size
			// for free blocks too.
			while (offset < page.getPageSize()) {
				page.setOffset(offset);
				boolean isUsed = page.readBoolean();
				size = page.readInt();
				if (isUsed) {
					// Skips the type byte in front of the object id.
					page.readByte();
					long objectId = page.readLong();
					objectPositionByObjectId.put(new Long(objectId), new Long(pageId + offset + 5L));
					ClassDescriptor descriptor;
					descriptor = repository.createUninitializedClassDescriptor(objectId);
					long classId = objectId & ClassDescriptor.CLASS_ID_MASK;
					if (classId == ClassDescriptor.CLASS_ID) {
						ClassDescriptor cd;
						cd = (ClassDescriptor) deserializeDescriptor(page, objectId);
						repository.addStoredClassDescriptor(cd);
					} else if (classId == 562949953421312L) {
						FieldDescriptor fd;
						fd = (FieldDescriptor) deserializeDescriptor(page, objectId);
						repository.addStoredFieldDescriptor(fd);
					} else {
						// For ordinary objects only the next id is raised: with instance ids 3 and
						// 7 and a next id of 0, it becomes 4 and then 8.
						long instanceId = objectId & ClassDescriptor.OBJECT_ID_MASK;
						long nextId = descriptor.getNextObjectId();
						if (nextId <= instanceId) {
							descriptor.setNextObjectId(instanceId + 1L);
						}
					}
				}
				offset = offset + size;
			}
			pageId = page.getNextPageId();
		}
	}

	private FieldDescriptor storeFieldDescriptor(String name, Long id, ObjectPage page) {
		FieldDescriptor descriptor = new FieldDescriptor();
		storeDescriptor(descriptor, name, id, page);
		return descriptor;
	}

	private ClassDescriptor storeClassDescriptor(String className, long objectId, ObjectPage page) {
		ClassDescriptor descriptor = new ClassDescriptor();
		// The class id is offset from CLASS_ID, so ClassDescriptor gets CLASS_ID + 1 and
		// FieldDescriptor gets CLASS_ID + 2.
		Long id = new Long(ClassDescriptor.CLASS_ID + objectId);
		storeDescriptor(descriptor, className, id, page);
		return descriptor;
	}

	/**
	 * Version is always 0 here. The bytes are copied into a block allocated in the page's data,
	 * but the page is not written; the caller calls write() and stores it.
	 */
	private void storeDescriptor(NameDescriptor descriptor, String name, Long id, ObjectPage page) {
		descriptor.setId(id);
		descriptor.setVersion(0);
		descriptor.setName(name);
		byte[] serial = serializeDescriptor(descriptor);
		int offset = page.allocBlock(serial.length);
		System.arraycopy(serial, 0, page.getData(), offset, serial.length);
	}

	/**
	 * Layout: PERSISTENT type byte, object id, field count 3, then for each field its field id,
	 * type byte and value. The result is trimmed to the bytes actually written, since getData()
	 * may be longer.
	 */
	private byte[] serializeDescriptor(NameDescriptor descriptor) {
		Long id = descriptor.getId();
		DataBuffer buffer = new DataBuffer();
		buffer.setData(new byte[12]);
		buffer.writeByte(Type.PERSISTENT.getId());
		buffer.writeLong(id);

		buffer.writeInt(3);

		buffer.writeLong(ID_FIELD_ID);
		buffer.writeByte(Type.LONG.getId());
		buffer.writeLong(id);

		buffer.writeLong(VERSION_FIELD_ID);
		buffer.writeByte(Type.INTEGER.getId());
		buffer.writeInt(descriptor.getVersion());

		buffer.writeLong(NAME_FIELD_ID);
		buffer.writeByte(Type.STRING.getId());
		buffer.writeString(descriptor.getName());

		int size = buffer.getOffset();
		byte[] data = buffer.getData();
		byte[] result = new byte[size];
		System.arraycopy(data, 0, result, 0, size);
		return result;
	}

	/**
	 * Reads from a buffer positioned after the type byte and object id, which the caller has
	 * consumed. The stored id field overrides the id argument. Unknown fields are read and
	 * discarded by type only to keep the buffer aligned for the next field.
	 */
	private NameDescriptor deserializeDescriptor(DataBuffer buffer, long id) {
		NameDescriptor descriptor = null;
		long classId = id & ClassDescriptor.CLASS_ID_MASK;
		if (classId == ClassDescriptor.CLASS_ID) {
			descriptor = repository.createUninitializedClassDescriptor(id);
		} else if (classId == 562949953421312L) {
			descriptor = new FieldDescriptor();
		} else {
			throw new RuntimeException("Object with id = " + id + " is not descriptor");
		}
		descriptor.setId(id);
		int fieldCount = buffer.readInt();
		while (fieldCount > 0) {
			long fieldId = buffer.readLong();
			int typeId = buffer.readByte();
			Type type = Type.getInstance(typeId);
			if (fieldId == ID_FIELD_ID) {
				long storedId = buffer.readLong();
				descriptor.setId(storedId);
			} else if (fieldId == VERSION_FIELD_ID) {
				int version = buffer.readInt();
				descriptor.setVersion(version);
			} else if (fieldId == NAME_FIELD_ID) {
				String name = buffer.readString();
				descriptor.setName(name);
			} else {
				if (type == null) {
					throw new RuntimeException("Unknown object item type = " + typeId);
				} else {
					switch (type) {
					case NULL: // null
						break;
					case BOOLEAN: // boolean
						buffer.readBoolean();
						break;
					case BYTE: // byte
						buffer.readByte();
						break;
					case SHORT: // short
						buffer.readShort();
						break;
					case INTEGER: // int
						buffer.readInt();
						break;
					case LONG: // long
						buffer.readLong();
						break;
					case FLOAT: // float
						buffer.readFloat();
						break;
					case DOUBLE: // double
						buffer.readDouble();
						break;
					case CHAR: // char
						buffer.readChar();
						break;
					case STRING: // String
						buffer.readString();
						break;
					case DATE:
						buffer.readLong();
						break;
					case COLLECTION:
						throw new RuntimeException("Unsupported type COLLECTION");
					case MAP:
						throw new RuntimeException("Unsupported type MAP");
					case ARRAY:
						throw new RuntimeException("Unsupported type ARRAY");
					default:
						throw new RuntimeException("Invalid value type-id read (" + typeId + ")");
					}
				}
			}
			fieldCount--;
		}
		return descriptor;
	}

	/**
	 * Opens lazily in read/write mode; readPage and writePage call it first, so the first access
	 * opens the file.
	 */
	private void openRandomAccessFile() {
		if (randomAccessFile == null) {
			try {
				randomAccessFile = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException fnfe) {
				throw new RuntimeException("Cannot open file " + fileName);
			}
		}
	}

	public String getFileName() {
		return fileName;
	}

	public DescriptorRepository getRepository() {
		return repository;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Rounds down to the start of the page, e.g. 40000 / 16384 = 2, times 16384 gives 32768.
	 */
	public long ensurePagePosition(long position) {
		return position / pageSize * pageSize;
	}

	/**
	 * The disk read happens outside the cache lock, so two threads missing the same page can both
	 * read it; the later put replaces the earlier entry.
	 */
	public Page readPage(long position) {
		Page page = null;
		position = ensurePagePosition(position);
		synchronized (pageCache) {
			SoftReference<Page> sr = pageCache.get(position);
			if (sr != null) {
				page = sr.get();
				if (page == null) {
					pageCache.remove(position);
				}
			}
		}
		if (page == null) {
			byte[] data = new byte[pageSize];
			openRandomAccessFile();
			readFile(randomAccessFile, position, data);
			// The first byte of the page data identifies the kind of page.
			int what = data[0];
			if (what == Page.OBJECT) {
				page = new ObjectPage(position);
			} else if (what == Page.SYSTEM) {
				page = new SystemPage(position);
			} else if (what == Page.INDEX) {
				throw new RuntimeException("Nemam osetreny typ PAGE = INDEX");
			} else {
				throw new RuntimeException("Nemam osetreny typ PAGE = " + what);
			}
			page.setData(data);
			page.read();
			synchronized (pageCache) {
				pageCache.put(position, new SoftReference<Page>(page));
			}
		}
		return page;
	}

	private void readFile(RandomAccessFile file, long offset, byte[] data) {
		readFile(file, offset, data, 0, data.length);
	}

	private void readFile(RandomAccessFile file, long offset, byte[] data, int dataOffset, int dataLength) {
		try {
			// Seek and read must happen together under the file's monitor, or another thread could
			// move the file pointer between them.
			synchronized (file) {
				file.seek(offset);
				file.read(data, dataOffset, dataLength);
			}
		} catch (Exception e) {
			throw new DatabaseException("Cannot read from file " + file.toString() + " (offset=" + offset
					+ ", buffer=" + data.length + ")");
		}
	}

	/**
	 * write() first serializes the page's state into its data array. The page cache is not touched
	 * here; replacePagesAndCompleteObjectMap installs pages into it.
	 */
	public void writePage(Page page) {
		page.write();
		long position = ensurePagePosition(page.getFilePosition());
		byte[] data = page.getData();
		openRandomAccessFile();
		writeFile(randomAccessFile, position, data);
		if (page instanceof ObjectPage) {
			if (lastObjectPageId < position) {
				lastObjectPageId = position;
			}
		}
	}

	private void writeFile(RandomAccessFile file, long offset, byte[] data) {
		writeFile(file, offset, data, 0, data.length);
	}

	private void writeFile(RandomAccessFile file, long offset, byte[] data, int dataOffset, int dataLength) {
		try {
			synchronized (file) {
				file.seek(offset);
				file.write(data, dataOffset, dataLength);
			}
		} catch (Exception e) {
			throw new DatabaseException("Cannot write to file " + file.toString() + " (offset=" + offset
					+ ", buffer=" + data.length + ")");
		}
	}

	/**
	 * Cached copies are replaced by the given pages, keyed by file position. A null position in
	 * changedPositions removes the object. Both happen under the cache lock that getObjectPosition
	 * and getIdsForClass also take.
	 */
	public void replacePagesAndCompleteObjectMap(Collection<ObjectPage> pages, Map<Long, Long> changedPositions) {
		synchronized (pageCache) {
			Long id;
			if (pages != null) {
				for (Page page : pages) {
					id = page.getFilePosition();
					pageCache.put(id, new SoftReference<Page>(page));
				}
			}
			if (changedPositions != null) {
				for (Long objectId : changedPositions.keySet()) {
					Long position = changedPositions.get(objectId);
					if (position == null) {
						objectPositionByObjectId.remove(objectId);
					} else {
						objectPositionByObjectId.put(objectId, position);
					}
				}
			}
		}
	}

	/**
	 * 0 stands for no position, for a null id, id 0 and unknown ids alike, since 0 is the system
	 * page.
	 */
	public long getObjectPosition(Long id) {
		if (id == null) {
			return 0l;
		} else if (id.longValue() == 0l) {
			return 0l;
		} else {
			synchronized (pageCache) {
				Long position = objectPositionByObjectId.get(id);
				if (position != null) {
					return position;
				} else {
					return 0L;
				}
			}
		}
	}

	public long getFirstObjectPageId() {
		return firstObjectPageId;
	}

	public long getLastObjectPageId() {
		return lastObjectPageId;
	}

	/**
	 * Masking the argument lets any id of the class serve as the key. This scans every known
	 * object and returns a new list.
	 */
	public List<Long> getIdsForClass(long classId) {
		classId = classId & ClassDescriptor.CLASS_ID_MASK;
		List<Long> result = new ArrayList<Long>();
		synchronized (pageCache) {
			for (Long key : objectPositionByObjectId.keySet()) {
				if ((key.longValue() & ClassDescriptor.CLASS_ID_MASK) == classId) {
					result.add(key);
				}
			}
		}
		return result;
	}

	public void lockObjects(Collection<Long> ids) {
		lock(ids, lockedObjects);
	}

	public void unlockObjects(Collection<Long> ids) {
		unlock(ids, lockedObjects);
	}

	public void unlockObjects() {
		unlock(lockedObjects);
	}

	public void lockPages(Collection<Long> ids) {
		lock(ids, lockedPages);
	}

	public void unlockPages(Collection<Long> ids) {
		unlock(ids, lockedPages);
	}

	public void unlockPages() {
		unlock(lockedPages);
	}

	/**
	 * All or nothing: it waits until none of the ids is held by another thread, then claims them
	 * all. Ids already held by the caller don't block it, and an empty collection returns at once.
	 * wait(1000) releases the monitor and rechecks each second even without notifyAll; an
	 * interrupt restores the flag and throws.
	 */
	private synchronized void lock(Collection<Long> ids, Map<Long, Thread> map) {
		Thread thread = Thread.currentThread();
		boolean locked = false;
		while (!locked) {
			locked = true;
			for (Long id : ids) {
				Thread t = map.get(id);
				if (t != null) {
					if (t != thread) {
						locked = false;
						break;
					}
				}
			}
			if (!locked) {
				try {
					wait(1000);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw new DatabaseException("Interrupted while waiting for lock");
				}
			}
		}
		for (Long id : ids) {
			map.put(id, thread);
		}
	}

	/**
	 * Removes each id whichever thread holds it, then wakes threads waiting in lock and
	 * lockExclusive.
	 */
	private synchronized void unlock(Collection<Long> ids, Map<Long, Thread> map) {
		for (Long id : ids) {
			map.remove(id);
		}
		notifyAll();
	}

	/**
	 * Releases only the calling thread's entries. Removal goes through the iterator so the key set
	 * is not changed behind it.
	 */
	private synchronized void unlock(Map<Long, Thread> map) {
		Long id;
		Thread t;
		Thread thread = Thread.currentThread();
		Iterator<Long> it = map.keySet().iterator();
		while (it.hasNext()) {
			id = it.next();
			t = map.get(id);
			if (t == thread) {
				it.remove();
			}
		}
		notifyAll();
	}

	/**
	 * Reentrant without counting: a single unlockExclusive releases it after any number of calls.
	 * It does not check object or page locks.
	 */
	public synchronized void lockExclusive() {
		Thread thread = Thread.currentThread();
		while (exclusiveLocker != null && exclusiveLocker != thread) {
			try {
				wait(1000);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new DatabaseException("Interrupted while waiting for exclusive lock");
			}
		}
		exclusiveLocker = thread;
	}

	/**
	 * A call from a thread that does not hold the lock is ignored.
	 */
	public synchronized void unlockExclusive() {
		Thread thread = Thread.currentThread();
		if (thread == exclusiveLocker) {
			exclusiveLocker = null;
			notifyAll();
		}
	}
}
