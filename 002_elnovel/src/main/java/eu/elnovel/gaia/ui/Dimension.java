/*
 * Width and height pair held in public mutable fields and compared by value.
 */
package eu.elnovel.gaia.ui;

public class Dimension {

    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof Dimension) && width == ((Dimension) object).width
                && height == ((Dimension) object).height;
    }

    @Override
    public int hashCode() {
        // For width 2 and height 3 the hash is 31 * 2 + 3 = 65. It uses the same two fields as
        // equals.
        return 31 * width + height;
    }
}
