/*
 * Sends the chosen files to the server one step per server request. Choosing files sends their
 * paths and total size. Each "transferNext" then does exactly one thing: open the next file, send
 * one chunk, close the file, or end the transfer. For example, a 100 KiB file with the default
 * chunk gives openFile, transferFile of 65536 bytes, transferFile of 36864 bytes, closeFile, and
 * then endTransfer.
 */
package eu.elnovel.gaia.swing.client.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Client side of the server's LoadFileFromClientHandler: sends the chosen files to the
 * server. After "startTransfer" the server asks for each next step with "transferNext":
 * open a file, send its next chunk, close it, and at last end the transfer.
 */
public class StoreFileToServer extends FileChooserSupport<StoreFileToServer> {

    /**
     * 64 KiB, that is 65536 bytes, used when the server's transfer size is zero or negative.
     */
    private static final int DEFAULT_CHUNK = 64 * 1024;

    /**
     * Index of the file that is open or next to open; it advances only when a file is closed.
     */
    private int fileIndex;
    private InputStream input;
    /**
     * Makes sure endTransfer is sent only once; later requests send nothing.
     */
    private boolean ended;

    public StoreFileToServer getSupport() {
        return this;
    }

    public StoreFileToServer getSwingComponent() {
        return this;
    }

    protected int showDialog(JFileChooser chooser) {
        return chooser.showOpenDialog(null);
    }

    @Override
    public void setSelectedFiles(List<File> selectedFiles) {
        super.setSelectedFiles(selectedFiles);
        if (selectedFiles == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<String>();
        // File.length is 0 for a file that does not exist, so such a file adds nothing to the
        // total.
        long totalSize = 0;
        for (File file : selectedFiles) {
            names.add(file.getAbsolutePath());
            totalSize += file.length();
        }
        // A stream left open from an earlier transfer is closed, so a new selection restarts at
        // the first file.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                // the previous stream is discarded either way
            }
            input = null;
        }
        fileIndex = 0;
        ended = false;
        // The paths are sent before startTransfer, so the server knows the selection when the
        // transfer begins.
        invokeOnServer(this, "setSelectedFiles", new Object[] { names });
        invokeOnServer(this, "startTransfer", new Object[] { names, totalSize });
        talkToServerLater();
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        if ("transferNext".equals(methodName)) {
            try {
                transferNext();
            } catch (IOException e) {
                // Wrapping the exception skips talkToServerLater, so no further step is requested.
                throw new RuntimeException(e);
            }
            talkToServerLater();
        } else {
            super.invoke(methodName, arguments);
        }
    }

    private void transferNext() throws IOException {
        // Can be the one-element fallback list built from fileName.
        List<File> files = getSelectedFiles();
        if (input == null) {
            if (fileIndex < files.size()) {
                File file = files.get(fileIndex);
                input = new FileInputStream(file);
                invokeOnServer(this, "openFile", new Object[] { file.getAbsolutePath(), file.length() });
            } else if (!ended) {
                ended = true;
                invokeOnServer(this, "endTransfer", null);
            }
            return;
        }
        // For example, a transfer size of 8192 gives an 8192-byte buffer.
        int chunk = getTransferSize() > 0 ? (int) getTransferSize() : DEFAULT_CHUNK;
        byte[] buffer = new byte[chunk];
        int count = input.read(buffer);
        if (count > 0) {
            // read may fill only part of the buffer, so copyOf trims the chunk to count bytes.
            invokeOnServer(this, "transferFile", new Object[] { Arrays.copyOf(buffer, count) });
        } else {
            // When read returns -1 or 0 the file is done. The index advances, so the next request
            // opens the following file or ends the transfer.
            input.close();
            input = null;
            invokeOnServer(this, "closeFile", new Object[] { files.get(fileIndex++).getAbsolutePath() });
        }
    }
}
