/*
 * Describes a two-pane split component whose orientation is limited to the two constants below.
 * The left and right slots double as top and bottom, so each pair shares one field. Every setter
 * stores its value and forwards it through methodInvoked.
 */
package eu.elnovel.gaia.ui;

/**
 * GSplitPane wrapper class for JSplitPane.
 */
public class GSplitPane extends Component {
    /**
     * The only accepted orientation strings; setOrientation compares against them by equals.
     */
    public static final String HORIZONTAL = "horizontal";
    public static final String VERTICAL = "vertical";

    private String orientation;
    private Component leftComponent;
    private Component rightComponent;

    /**
     * Default constructor with vertical slider.
     */
    public GSplitPane() {
        // The no-argument form is vertical.
        this(VERTICAL);
    }

    /**
     * Constructor with specified orientation.
     * @param orientation "horizontal" or "vertical"
     */
    public GSplitPane(String orientation) {
        // A null or empty orientation skips setOrientation, leaving the field null and forwarding
        // nothing; any other unknown string throws there.
        if (orientation != null && !orientation.isEmpty()) {
            setOrientation(orientation);
        }
    }

    @Override
    public String getClassName() {
        return GSplitPane.class.getName();
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        if (HORIZONTAL.equals(orientation)) {
            // The constant is stored, not the argument, though both hold equal text.
            this.orientation = HORIZONTAL;
        } else if (VERTICAL.equals(orientation)) {
            this.orientation = VERTICAL;
        } else {
            throw new RuntimeException("Invalid argument 'orientation': " + orientation);
        }
        methodInvoked("setOrientation", this.orientation);
    }

    public Component getLeftComponent() {
        return leftComponent;
    }

    public void setLeftComponent(Component leftComponent) {
        this.leftComponent = leftComponent;
        methodInvoked("setLeftComponent", leftComponent);
    }

    public Component getRightComponent() {
        return rightComponent;
    }

    public void setRightComponent(Component rightComponent) {
        this.rightComponent = rightComponent;
        methodInvoked("setRightComponent", rightComponent);
    }

    /**
     * Top is an alias for left and bottom for right. For example, setTopComponent(x) followed by
     * getLeftComponent() returns x.
     */
    public Component getTopComponent() {
        return getLeftComponent();
    }

    public void setTopComponent(Component topComponent) {
        setLeftComponent(topComponent);
    }

    /**
     * Reads the right-slot field directly, which gives the same result as getRightComponent().
     */
    public Component getBottomComponent() {
        return rightComponent;
    }

    public void setBottomComponent(Component bottomComponent) {
        setRightComponent(bottomComponent);
    }
}
