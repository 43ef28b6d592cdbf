/*
 * Holds the server files to send to the client, alongside the dialog options inherited from
 * AbstractFileHandler. Its transfer steps are empty hooks here, and createInputStream returns
 * null.
 */
package eu.elnovel.gaia.ui.file;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StoreFileToClientHandler extends AbstractFileHandler {

    private List<File> serverFiles;
    private InputStream inputStream;

    public StoreFileToClientHandler() {
    }

    public StoreFileToClientHandler(File file) {
        setServerFile(file);
    }

    public StoreFileToClientHandler(List<File> files) {
        setServerFiles(files);
    }

    public String getClassName() {
        return StoreFileToClientHandler.class.getName();
    }

    public List<File> getServerFiles() {
        return serverFiles;
    }

    public void setServerFile(File serverFile) {
        // Replaces any previous list with a new one holding just this file. setServerFiles instead
        // keeps the caller's own list, so later changes to that list show here.
        serverFiles = new ArrayList<File>();
        serverFiles.add(serverFile);
    }

    public void setServerFiles(List<File> serverFiles) {
        this.serverFiles = serverFiles;
    }

    protected void startTransfer() {
    }

    protected void openFile(String clientFileName) {
    }

    protected InputStream createInputStream(String clientFileName) {
        return null;
    }

    protected void transferFile(OutputStream outputStream) {
    }

    protected void closeFile() {
    }

    protected void endTransfer() {
    }
}
