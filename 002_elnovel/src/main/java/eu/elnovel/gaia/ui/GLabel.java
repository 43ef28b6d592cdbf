package eu.elnovel.gaia.ui;

/**
 * GLabel wrapper class for JLabel.
 */
public class GLabel extends Component {
    private String text;
    private Icon icon;
    private UiConstant horizontalAlignment;
    private UiConstant verticalAlignment = UiConstant.CENTER;

    /**
     * Default constructor.
     */
    public GLabel() {
        init("", null, UiConstant.LEFT);
    }

    /**
     * Constructor with label text.
     * @param text  label text
     */
    public GLabel(String text) {
        init(text, icon, UiConstant.LEFT);
    }

    /**
     * Constructor with label icon.
     * @param icon  label icon
     */
    public GLabel(Icon icon) {
        init(null, icon, UiConstant.CENTER);
    }

    /**
     * Constructor with label text and icon.
     * @param text  label text
     * @param icon  label icon
     */
    public GLabel(String text, Icon icon) {
        init(text, icon, UiConstant.LEFT);
    }

    private void init(String text, Icon icon, UiConstant alignment) {
        if (text != null) {
            setText(text);
        }
        if (icon != null) {
            setIcon(icon);
        }
        setHorizontalAlignment(alignment);
    }

    @Override
    public String getClassName() {
        return GLabel.class.getName();
    }

    /**
     * Returns horizontal alignment of label content.
     * @return  horizontal alignment; possible values: LEFT (default), CENTER, RIGHT
     */
    public UiConstant getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Sets horizontal alignment of label content.
     * @param horizontalAlignment  possible values: LEFT (default), CENTER, RIGHT
     */
    public void setHorizontalAlignment(UiConstant horizontalAlignment) {
        if (horizontalAlignment == null) {
            horizontalAlignment = UiConstant.LEFT;
        } else if (horizontalAlignment != UiConstant.LEFT &&
                horizontalAlignment != UiConstant.CENTER &&
                horizontalAlignment != UiConstant.RIGHT) {
            throw new RuntimeException("Invalid argument: " + horizontalAlignment);
        }
        this.horizontalAlignment = horizontalAlignment;
        methodInvoked("setHorizontalAlignment", horizontalAlignment);
    }

    /**
     * Returns vertical alignment of label content.
     * @return  vertical alignment; possible values: TOP, CENTER (default), BOTTOM
     */
    public UiConstant getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Sets vertical alignment of label content.
     * @param verticalAlignment  possible values: TOP, CENTER (default), BOTTOM
     */
    public void setVerticalAlignment(UiConstant verticalAlignment) {
        if (verticalAlignment == null) {
            verticalAlignment = UiConstant.CENTER;
        } else if (verticalAlignment != UiConstant.TOP &&
                verticalAlignment != UiConstant.CENTER &&
                verticalAlignment != UiConstant.BOTTOM) {
            throw new RuntimeException("Invalid argument: " + verticalAlignment);
        }
        this.verticalAlignment = verticalAlignment;
        methodInvoked("setVerticalAlignment", verticalAlignment);
    }

    /**
     * Returns text.
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * Sets text.
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        methodInvoked("setText", text);
    }

    /**
     * Returns current icon.
     * @return
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * Sets icon.
     * @param icon
     */
    public void setIcon(Icon icon) {
        this.icon = icon;
        methodInvoked("setIcon", icon);
    }
}
