/*
 * Holds a progress bar's minimum, maximum and current value. Each setter stores the number and
 * forwards it by name through methodInvoked; the getters return the stored copy.
 */
package eu.elnovel.gaia.ui;

/**
 * GProgressBar wrapper class for JProgressBar.
 */
public class GProgressBar extends Component {
    private int minimum;
    private int maximum;
    private int value;

    @Override
    public String getClassName() {
        return GProgressBar.class.getName();
    }

    public int getMinimum() {
        return minimum;
    }

    /**
     * No check relates the three values, so any int is accepted, in any order, including a value
     * outside minimum..maximum.
     */
    public void setMinimum(int minimum) {
        this.minimum = minimum;
        methodInvoked("setMinimum", minimum);
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        methodInvoked("setMaximum", maximum);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        methodInvoked("setValue", value);
    }
}
