/*
 * Adds a progress dialog to a client upload. Each transfer step first updates the counters and the
 * dialog, then delegates to the parent step, so the file data is still written and the next step
 * still requested. startTransfer opens a dialog holding a label that names the current file and a
 * progress bar from 0 to 100, and endTransfer hides it. Progress is measured across all files,
 * from the bytes seen in each chunk against the total size given at the start.
 */
package eu.elnovel.gaia.ui.file;

import eu.elnovel.gaia.ui.GButton;
import eu.elnovel.gaia.ui.GDialog;
import eu.elnovel.gaia.ui.GLabel;
import eu.elnovel.gaia.ui.GProgressBar;
import eu.elnovel.gaia.ui.layout.BorderLayout;

import java.io.InputStream;
import java.util.List;

public abstract class LoadFileWithProgressBar extends LoadFileFromClientHandler {

    private int fileCount;
    private long totalSize;
    private long totalLoadedSize;
    private String currentFile;
    private int currentFileIndex;
    private long currentFileSize;
    private long currentFileLoadedSize;
    private GDialog dialog;
    private GProgressBar progressBar;
    private GLabel label;
    private GButton cancelButton;

    protected void startTransfer(List<String> clientFileNames, long totalSize) {
        // The file count comes from the list size, while the total size is taken as passed and not
        // checked against the files.
        fileCount = clientFileNames.size();
        this.totalSize = totalSize;
        openProgressDialog();
        super.startTransfer(clientFileNames, totalSize);
    }

    protected void openFile(String clientFileName, long fileSize) {
        currentFile = clientFileName;
        currentFileSize = fileSize;
        // The per-file counter restarts for each file, while the overall loaded total keeps
        // growing.
        currentFileLoadedSize = 0;
        updateProgress();
        super.openFile(clientFileName, fileSize);
    }

    protected void transferFile(InputStream inputStream) {
        // A chunk's size is read from available() before the parent copies the stream; for the
        // ByteArrayInputStream built from a byte array, this is its full length. If available()
        // throws, the chunk counts as zero, so it adds nothing to progress but is still copied.
        int available = 0;
        try {
            available = inputStream.available();
        } catch (Exception e) {
        }
        if (available > 0) {
            totalLoadedSize += available;
            currentFileLoadedSize += available;
        }
        updateProgress();
        super.transferFile(inputStream);
    }

    protected void closeFile(String clientFileName) {
        // The index is incremented before the parent closes the stream, so it equals the number of
        // files finished.
        currentFileIndex++;
        updateProgress();
        super.closeFile(clientFileName);
    }

    protected void endTransfer() {
        closeProgressDialog();
        super.endTransfer();
    }

    protected int getFileCount() {
        return fileCount;
    }

    protected long getTotalSize() {
        return totalSize;
    }

    protected long getTotalLoadedSize() {
        return totalLoadedSize;
    }

    protected String getCurrentFile() {
        return currentFile;
    }

    protected int getCurrentFileIndex() {
        return currentFileIndex;
    }

    protected long getCurrentFileSize() {
        return currentFileSize;
    }

    protected long getCurrentFileLoadedSize() {
        return currentFileLoadedSize;
    }

    protected void openProgressDialog() {
        dialog = new GDialog();
        dialog.setTitle("Upload");
        progressBar = new GProgressBar();
        progressBar.setMinimum(0);
        progressBar.setMaximum(100);
        label = new GLabel();
        cancelButton = new GButton();
        cancelButton.setText("Cancel");
        dialog.setLayout(new BorderLayout());
        dialog.add(label, "NORTH");
        dialog.add(progressBar, "CENTER");
        dialog.pack();
        dialog.setVisible(true);
    }

    protected void updateProgress() {
        if (label != null) {
            String newText = new StringBuilder("Uploading ").append(getCurrentFile()).toString();
            String oldText = label.getText();
            // The label and the bar are set only when their value changes, which avoids a UI
            // update for every chunk that leaves the text or percent unchanged.
            if (!newText.equals(oldText)){
                label.setText(newText);
            }
        }
        if (progressBar != null) {
            // Percent of all bytes seen: 500 of 2000 gives 100*500/2000 = 25. A total of zero
            // shows 0 instead of dividing by zero, and multiplying before dividing keeps the
            // integer result exact.
            int newValue = totalSize > 0 ? (int)(100 * totalLoadedSize / totalSize) : 0;
            int oldValue = progressBar.getValue();
            if (newValue != oldValue) {
                progressBar.setValue(newValue);
            }
        }
    }
    
    protected void closeProgressDialog() {
        // The null check makes a second call harmless. The label and bar are kept, so later
        // updateProgress calls still set them.
        if (dialog != null) {
            dialog.setVisible(false);
            dialog = null;
        }
    }
}
