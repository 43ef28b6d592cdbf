/*
 * Writes one status byte at offset 4096 of a temporary file with RandomAccessFile, then opens the
 * file as a DatabaseFile and checks that page 1, once read, reports that byte as its status.
 */
package eu.elnovel.gaia.db.structure;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;

/** Pages of a database file read from the disk. */
public class DatabaseFileTest {

    @Test
    public void anOpenedFileReadsThePageWrittenAtItsOffset() throws Exception {
        File file = Files.createTempDirectory("structure").resolve("pages.db").toFile();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The test relies on page 1 starting at byte 4096.
            raf.seek(4096);
            raf.writeByte(Page.FREE);
        }
        DatabaseFile databaseFile = DatabaseFile.getInstance(file.getPath(), null, null);
        try {
            databaseFile.open();
            Page page = databaseFile.getPage(1);
            page.read();
            assertEquals(Page.FREE, page.getStatus());
        } finally {
            // Closed in finally so the file is released even when the assertion fails.
            databaseFile.close();
        }
    }
}
