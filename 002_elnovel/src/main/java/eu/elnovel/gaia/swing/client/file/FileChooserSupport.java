/*
 * Collects file chooser settings that the server sends as named setter calls through invoke. It
 * opens a JFileChooser on the event thread with those settings and stores the chosen files through
 * setSelectedFiles, which subclasses override to report the choice back to the server. Each
 * subclass decides through showDialog whether an open or a save dialog is shown. fileName does two
 * jobs: it is preselected in the chooser, and it serves as the fallback selection until files are
 * chosen.
 */
package eu.elnovel.gaia.swing.client.file;

import eu.elnovel.gaia.swing.client.SwingComponent;
import eu.elnovel.gaia.swing.client.SwingSupport;
import eu.elnovel.gaia.swing.client.UiSwingClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Client side of a server file handler: keeps the file chooser settings the server sends
 * and the files chosen on the client.
 */
abstract class FileChooserSupport<T> extends SwingSupport<T> implements SwingComponent {

    private String fileName;
    private boolean fileChooserRequired;
    private String dialogTitle;
    private String currentDirectory;
    private String approveButtonText;
    private String approveButtonTooltipText;
    private String selectionMode;
    /**
     * Stays 0 until the server sends setTransferSize; subclasses read it as the chunk size.
     */
    private long transferSize;
    private boolean multiSelectionEnabled;
    /**
     * Null until the user chooses files, the server sends a list, or getSelectedFiles builds it
     * from fileName.
     */
    private List<File> selectedFiles;

    FileChooserSupport() {
        super(null);
    }

    public boolean isFileChooserRequired() {
        return fileChooserRequired;
    }

    protected long getTransferSize() {
        return transferSize;
    }

    public List<File> getSelectedFiles() {
        // Builds a one-element list from fileName the first time it is needed and keeps it, so a
        // later setFileName does not change the list. Returns null when neither a selection nor a
        // file name exists.
        if (selectedFiles == null && fileName != null) {
            selectedFiles = new ArrayList<File>();
            selectedFiles.add(new File(fileName));
        }
        return selectedFiles;
    }

    public void setSelectedFiles(List<File> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Shows the file chooser on the event thread; the chosen files are handed to
     * {@link #setSelectedFiles(List)}.
     */
    public void invokeFileChooser() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null currentDirectory gives JFileChooser's default directory.
                JFileChooser chooser = new JFileChooser(currentDirectory);
                chooser.setDialogTitle(dialogTitle);
                chooser.setApproveButtonText(approveButtonText);
                chooser.setApproveButtonToolTipText(approveButtonTooltipText);
                chooser.setMultiSelectionEnabled(multiSelectionEnabled);
                // Only these two strings change the mode; any other value, null included, keeps
                // the chooser's default of files only.
                if ("directories_only".equals(selectionMode)) {
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                } else if ("files_and_directories".equals(selectionMode)) {
                    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                }
                if (fileName != null) {
                    chooser.setSelectedFile(new File(fileName));
                }
                // Cancel or error leaves the previous selection untouched and sends nothing to the
                // server.
                if (showDialog(chooser) != JFileChooser.APPROVE_OPTION) {
                    return;
                }
                List<File> files = new ArrayList<File>();
                // With multi-selection only getSelectedFiles holds the full choice; otherwise
                // getSelectedFile holds the single file.
                if (multiSelectionEnabled) {
                    for (File file : chooser.getSelectedFiles()) {
                        files.add(file);
                    }
                } else {
                    files.add(chooser.getSelectedFile());
                }
                // Going through the overridable setter lets a subclass send the choice to the
                // server.
                setSelectedFiles(files);
            }
        });
    }

    protected abstract int showDialog(JFileChooser chooser);

    /**
     * Sends the queued calls once the current reply of the server is handled.
     */
    protected void talkToServerLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UiSwingClient.getInstance().talkToServer();
            }
        });
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        // Each recognised name sets one field from the first argument; any other name is passed to
        // the superclass.
        if ("setFileName".equals(methodName)) {
            fileName = getStringArgument(arguments);
        } else if ("setFileChooserRequired".equals(methodName)) {
            fileChooserRequired = getBooleanArgument(arguments);
        } else if ("setDialogTitle".equals(methodName)) {
            dialogTitle = getStringArgument(arguments);
        } else if ("setCurrentDirectory".equals(methodName)) {
            currentDirectory = getStringArgument(arguments);
        } else if ("setApproveButtonText".equals(methodName)) {
            approveButtonText = getStringArgument(arguments);
        } else if ("setApproveButtonTooltipText".equals(methodName)) {
            approveButtonTooltipText = getStringArgument(arguments);
        } else if ("setSelectionMode".equals(methodName)) {
            selectionMode = getStringArgument(arguments);
        } else if ("setTransferSize".equals(methodName)) {
            // Accepts any Number and converts it with longValue, for example an Integer 65536
            // becomes 65536L.
            transferSize = ((Number) arguments[0]).longValue();
        } else if ("setMultiSelectionEnabled".equals(methodName)) {
            multiSelectionEnabled = getBooleanArgument(arguments);
        } else if ("setSelectedFiles".equals(methodName)) {
            // A list from the server replaces the selection directly, bypassing setSelectedFiles,
            // so subclass overrides do not run and nothing is sent back. Each element must be a
            // String.
            selectedFiles = new ArrayList<File>();
            for (Object name : (List<?>) arguments[0]) {
                selectedFiles.add(new File((String) name));
            }
        } else {
            super.invoke(methodName, arguments);
        }
    }
}
