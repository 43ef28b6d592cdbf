package eu.elnovel.gaia.swing.client.file;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Client side of the server's StoreFileToClientHandler: lets the user choose where the
 * server's file is stored and tells the server the chosen file name.
 */
public class LoadFileFromServer extends FileChooserSupport<LoadFileFromServer> {

    public LoadFileFromServer getSupport() {
        return this;
    }

    public LoadFileFromServer getSwingComponent() {
        return this;
    }

    protected int showDialog(JFileChooser chooser) {
        return chooser.showSaveDialog(null);
    }

    @Override
    public void setSelectedFiles(List<File> selectedFiles) {
        super.setSelectedFiles(selectedFiles);
        if (selectedFiles != null && !selectedFiles.isEmpty()) {
            invokeOnServer(this, "setFileName", new Object[] { selectedFiles.get(0).getAbsolutePath() });
            talkToServerLater();
        }
    }
}
