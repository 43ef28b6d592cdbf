package eu.elnovel.gaia.ui.border;

/**
 * Empty space around a component, given as left, top, right and bottom.
 */
public class EmptyBorder extends Border {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public EmptyBorder(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
