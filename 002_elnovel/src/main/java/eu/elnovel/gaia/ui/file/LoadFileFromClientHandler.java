/*
 * Receives files from the client in steps (startTransfer, openFile, transferFile for each chunk,
 * closeFile, endTransfer) and writes each file into an OutputStream that a subclass supplies
 * through createOutputStream. Every step except endTransfer ends with transferNext, which asks for
 * the next step by reporting a transferNext call unless one is already pending at the UI
 * processor. The single outputStream field carries state between steps: openFile sets it,
 * transferFile writes to it and closeFile clears it.
 */
package eu.elnovel.gaia.ui.file;

import eu.elnovel.gaia.log.LogFactory;
import eu.elnovel.gaia.ui.processor.Update;
import eu.elnovel.gaia.util.Streams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class LoadFileFromClientHandler extends AbstractFileHandler {

    private List<String> selectedFiles;
    private boolean multiSelectionEnabled;
    private OutputStream outputStream;

    public LoadFileFromClientHandler() {
        super();
    }

    /**
     * Returns the base class name even when called on a subclass.
     */
    public String getClassName() {
        return LoadFileFromClientHandler.class.getName();
    }

    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        setFileChooserRequired(true);
        this.multiSelectionEnabled = multiSelectionEnabled;
        methodInvoked("setMultiSelectionEnabled", multiSelectionEnabled);
    }

    public List<String> getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(List<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        methodInvoked("setSelectedFiles", selectedFiles);
    }

    /**
     * The default ignores the names and total size and only requests the first step.
     */
    protected void startTransfer(List<String> clientFileNames, long totalSize) {
        transferNext();
    }

    protected void openFile(String clientFileName, long fileSize) {
        LogFactory.getInstance().getLog(this).debug("openFile");
        outputStream = createOutputStream(clientFileName, fileSize);
        transferNext();
    }

    protected abstract OutputStream createOutputStream(String clientFileName, long fileSize);

    protected OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Wraps the bytes so they take the same path as stream chunks, including any subclass override
     * of transferFile(InputStream).
     */
    protected final void transferFile(byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        transferFile(bais);
    }

    protected void transferFile(InputStream inputStream) {
        LogFactory.getInstance().getLog(this).debug("transferFile");
        // With no open stream, such as a chunk before openFile or after closeFile, the data is not
        // copied, but the next step is still requested.
        if (outputStream != null) {
            Streams.copy(inputStream, outputStream);
        }
        transferNext();
    }

    protected void closeFile(String clientFileName) {
        LogFactory.getInstance().getLog(this).debug("closeFile");
        // The field is cleared before flushing, so a failing flush or close leaves no stale stream
        // for later chunks. Close runs even if flush throws, and any failure is rethrown
        // unchecked, in which case transferNext is not reached.
        OutputStream stream = outputStream;
        outputStream = null;
        if (stream != null) {
            try {
                try {
                    stream.flush();
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        transferNext();
    }

    protected void endTransfer() {
        LogFactory.getInstance().getLog(this).debug("endTransfer");
    }

    protected void transferNext() {
        // A new call is reported only when getUpdate finds no transferNext update for this
        // handler, so back-to-back steps do not add a second request.
        Update update = getUiProcessor().getUpdate(this, "transferNext");
        if (update == null) {
            methodInvoked("transferNext");
        }
    }
}
