package eu.elnovel.gaia.db.structure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.RandomAccessFile;

/**
 * This class represents a single database structure page.
 */
public class Page
{

    public static final byte FREE = 1;
    public static final byte USED = 2;
    public static final byte OVERFLOW = 3;

    /** Reference to file object. */
    private DatabaseFile databaseFile;
    /** Page status. */
    private byte status;
    /** Page number in database file. */
    private long pageNumber;
    /** Page offset in the database file. */
    private long fileOffset;
    /** Whole buffer containing page content if it is used. */
    private byte[] data;
    /** Current data represents changed data. */
    private boolean isDirty;
    /** Points to the next page in a chain. */
    private long nextPage;


    /**
     * Default contructor.
     *
     * @param dbFile Database file associated with page.
     * @param id Page id.
     */
    public Page(DatabaseFile dbFile, long id)
    {
        this.databaseFile = dbFile;
        this.pageNumber = id;
        this.fileOffset = id * dbFile.getPageSize();
    }

    public void setStatus(byte status)
    {
        this.status = status;
        isDirty = true;
    }

    public byte getStatus()
    {
        return status;
    }

    public boolean isDirty()
    {
        return isDirty;
    }

    public void read()
    {
        if (data == null) {
            byte[] buffer = new byte[databaseFile.getPageSize()];
            read(buffer);

            // determine page type
            this.data = buffer;
            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                status = dis.readByte();
                if (status == FREE) {
                   nextPage = dis.readLong();
                } else if (status == USED) {

                } else { // OVERFLOW
                }
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    public void read(byte[] buffer)
    {
        if (data == null) {
            RandomAccessFile raf = databaseFile.getFile();
            try {
                byte[] page = new byte[databaseFile.getPageSize()];
                raf.seek(fileOffset);
                raf.read(page);
                System.arraycopy(page, 0, buffer, 0, buffer.length);
                data = page;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        } else {
            System.arraycopy(data, 0, buffer, 0, buffer.length);
        }
    }

}
