/*
 * Header page at the start of the database file. After the base Page header, write() stores a
 * fixed magic string, a format version and the first object page position, and read() reads them
 * back in the same order. read() rejects any page whose magic bytes differ. format prepares an
 * empty page of the given size with version 1 and the first object page right after it.
 */
package eu.elnovel.gaia.db.file;

public class SystemPage extends Page {

	private static final String MAGIC = " Gaia Database ";

	private int version;

	private long firstObjectPageId;

	private long firstFreePageId;

	public SystemPage() {
		this(0L);
	}

	public SystemPage(long position) {
		super(position);
	}

	public void format(int size) {
		setPageType(Page.SYSTEM);
		setPageSize(size);
		byte[] data = new byte[size];
		setData(data);
		setVersion(1);
		setFirstObjectPageId(size);
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public long getFirstObjectPageId() {
		return firstObjectPageId;
	}

	public void setFirstObjectPageId(long firstObjectPageId) {
		this.firstObjectPageId = firstObjectPageId;
	}

	public long getFirstFreePageId() {
		return firstFreePageId;
	}

	public void setFirstFreePageId(long firstFreePageId) {
		this.firstFreePageId = firstFreePageId;
	}

	@Override
	public void read() {
		super.read();
		int i;
		for (i = 0; i < MAGIC.length(); i++) {
			char c = MAGIC.charAt(i);
			// Each magic char is compared with one byte, matching write(), which emits each char
			// through writeByte.
			int b = readByte();
			if (b != c) {
				throw new RuntimeException("Invalid magic string, database corrupted");
			}
		}
		version = readInt();
		firstObjectPageId = readLong();
	}

	@Override
	public void write() {
		super.write();
		int i;
		for (i = 0; i < MAGIC.length(); i++) {
			char c = MAGIC.charAt(i);
			writeByte(c);
		}
		writeInt(version);
		writeLong(firstObjectPageId);
	}
}
