package eu.elnovel.gaia.ui;

/**
 * GSeparator wrapper class for a separator line with an optional title.
 */
public class GSeparator extends Component {
    private String text;

    public GSeparator() {}

    public GSeparator(String text) {
        setText(text);
    }

    @Override
    public String getClassName() {
        return GSeparator.class.getName();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        methodInvoked("setText", text);
    }
}
