package eu.elnovel.gaia.db.file;

/**
 * A DB file is composed of pages.
 *
 */
public class Page extends DataBuffer {

    /**
     * Page type: system information.
     */
    public static final byte SYSTEM = 1;
    
    /**
     * Page type: free page.
     */
    public static final byte FREE = 2;

    /**
     * Page type: objects.
     */
    public static final byte OBJECT = 3;
    
    /**
     * Page type: Overflow data (BLOB, CLOB...).
     */
    public static final byte OVERFLOW = 4;
    
    /**
     * Page type: Index.
     */
    public static final byte INDEX = 5;
    
    /**
     * Position of this page in the file.
     */
    private long filePosition;

    /**
     * Page type.
     * See the page type constants.
     */
    private byte pageType;

    /**
     * Total page size.
     */
    private int pageSize;
    
    /**
     * Position of the next page in the same structure as this page.
     */
    private long nextPageId;

    /**
     * Constructs a page with a specific file position.
     */
    public Page(long filePosition) {
        this.filePosition = filePosition;
    }
    
    /**
     * Constructor as a copy of another page.
     * @param page The page to copy.
     */
    public Page(Page page) {
        super(page);
        this.filePosition = page.filePosition;
        this.pageType = page.pageType;
        this.pageSize = page.pageSize;
        this.nextPageId = page.nextPageId;
    }

    /**
     * Gets the file position.
     *
     * @return File position.
     */
    public long getFilePosition() {
        return filePosition;
    }

    /**
     * Sets file position.
     *
     * @param filePosition File position.
     */
    public void setFilePosition(long filePosition) {
        this.filePosition = filePosition;
    }

    /**
     * Gets the total page size.
     * 
     * @return The size.
     */
    public int getPageSize() {
        return pageSize;
    }
    
    /**
     * Sets the page size.
     * 
     * @param pageSize The size.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    /**
     * Sets this page's type. 
     * @param pageType See the page type constants
     */
    public void setPageType(byte pageType) {
        this.pageType = pageType;
    }

    /**
     * Gets this page type.
     * 
     * @return See the page type constants
     */
    public byte getPageType() {
        return this.pageType;
    }

    /**
     * Gets the next page id.
     * 
     * @return The page id.
     */
    public long getNextPageId() {
        return nextPageId;
    }

    /**
     * Sets the next page id.
     * 
     * @param nextPageId The page id
     */
    public void setNextPageId(long nextPageId) {
        this.nextPageId = nextPageId;
    }

    /**
     * Reads page type, size and next page id
     */
    public void read() {
        // Offset to 0
        this.setOffset(0);
        pageType = (byte) readByte();
        pageSize = readInt();
        nextPageId = readLong();
    }

    /**
     * Write page type, size and next page id.
     */
    public void write() {
        // Offset to 0
        this.setOffset(0);
        writeByte(pageType);
        writeInt(pageSize);
        writeLong(nextPageId);
    }
    
}
