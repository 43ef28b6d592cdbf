/*
 * Holds the options of a file-transfer dialog as a UiObject and reports each change through
 * methodInvoked with the method name and the new value. Setting any chooser option (title,
 * directory, approve button text or tooltip, selection mode) first switches fileChooserRequired
 * on, so configuring the dialog marks it as needed. Setting the file name or transfer size does
 * not change that flag.
 */
package eu.elnovel.gaia.ui.file;

import eu.elnovel.gaia.ui.processor.UiObject;

public abstract class AbstractFileHandler extends UiObject {

    /**
     * Intended values for selectionMode; setSelectionMode stores any string without checking it
     * against these.
     */
    public static final String DIRECTORIES_ONLY = "directories_only";
    public static final String FILES_ONLY = "files_only";
    public static final String FILES_AND_DIRECTORIES = "files_and_directories";

    private String fileName;
    private boolean fileChooserRequired;
    private String dialogTitle;
    private String currentDirectory;
    private String approveButtonText;
    private String approveButtonTooltipText;
    private String selectionMode;
    private long transferSize;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        methodInvoked("setFileName", fileName);
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        setFileChooserRequired(true);
        this.dialogTitle = dialogTitle;
        methodInvoked("setDialogTitle", dialogTitle);
    }

    public String getCurrentDirectory() {
        return currentDirectory;
    }

    public void setCurrentDirectory(String currentDirectory) {
        setFileChooserRequired(true);
        this.currentDirectory = currentDirectory;
        methodInvoked("setCurrentDirectory", currentDirectory);
    }

    public String getApproveButtonText() {
        return approveButtonText;
    }

    public void setApproveButtonText(String approveButtonText) {
        setFileChooserRequired(true);
        this.approveButtonText = approveButtonText;
        methodInvoked("setApproveButtonText", approveButtonText);
    }

    public String getApproveButtonTooltipText() {
        return approveButtonTooltipText;
    }

    public void setApproveButtonTooltipText(String approveButtonTooltipText) {
        setFileChooserRequired(true);
        this.approveButtonTooltipText = approveButtonTooltipText;
        methodInvoked("setApproveButtonTooltipText", approveButtonTooltipText);
    }

    public String getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(String selectionMode) {
        setFileChooserRequired(true);
        this.selectionMode = selectionMode;
        methodInvoked("setSelectionMode", selectionMode);
    }

    public boolean isFileChooserRequired() {
        return fileChooserRequired;
    }

    public void setFileChooserRequired(boolean fileChooserRequired) {
        // Repeated true requests are ignored, so after the first chooser setter the later ones do
        // not report setFileChooserRequired again: setDialogTitle followed by setCurrentDirectory
        // reports true once. Setting false is always stored and reported, even when the flag is
        // already false.
        if (this.fileChooserRequired && fileChooserRequired) {
            return;
        }
        this.fileChooserRequired = fileChooserRequired;
        methodInvoked("setFileChooserRequired", fileChooserRequired);
    }

    public long getTransferSize() {
        return transferSize;
    }

    public void setTransferSize(long transferSize) {
        this.transferSize = transferSize;
        methodInvoked("setTransferSize", transferSize);
    }
}
