package eu.elnovel.gaia.ui;

/**
 * GDialog wrapper class for JDialog.
 */
public class GDialog extends GWindow {
    private boolean modal;

    /**
     * Default constructor.
     */
    public GDialog() {}

    /**
     * Constructor with parent window.
     * @param owner parent window
     */
    public GDialog(GWindow owner) {
        super(owner);
    }

    @Override
    public String getClassName() {
        return GDialog.class.getName();
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
        methodInvoked("setModal", modal);
    }
}
