/*
 * Mutable value holding the width of each of the four edges, equal to another only when every edge
 * matches.
 */
package eu.elnovel.gaia.ui;

/**
 * Space around a component, given as left, top, right and bottom.
 */
public class Insets {

    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Arguments go left, top, right, bottom, unlike java.awt.Insets, which takes top first.
     * Callers must keep this order.
     */
    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Insets)) {
            return false;
        }
        Insets i = (Insets) object;
        return left == i.left && top == i.top && right == i.right && bottom == i.bottom;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four fields that equals compares.
        return java.util.Objects.hash(left, top, right, bottom);
    }
}
