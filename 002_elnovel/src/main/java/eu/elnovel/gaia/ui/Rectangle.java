/*
 * Mutable position and size of an area, equal to another only when x, y, width and height all
 * match.
 */
package eu.elnovel.gaia.ui;

public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Values are stored unchecked, so a negative width or height is kept as given.
     */
    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Rectangle)) {
            return false;
        }
        Rectangle r = (Rectangle) object;
        return x == r.x && y == r.y && width == r.width && height == r.height;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four fields that equals compares.
        return java.util.Objects.hash(x, y, width, height);
    }
}
