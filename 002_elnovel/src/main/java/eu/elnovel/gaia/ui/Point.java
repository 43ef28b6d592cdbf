/*
 * Mutable x and y coordinate pair compared by value.
 */
package eu.elnovel.gaia.ui;

public class Point {

    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof Point) && x == ((Point) object).x && y == ((Point) object).y;
    }

    @Override
    public int hashCode() {
        // For (1, 2) the hash is 31 * 1 + 2 = 33.
        return 31 * x + y;
    }
}
