package eu.elnovel.gaia.ui;

/**
 * Color of a component, sent to the client as red, green, blue and alpha.
 */
public class Color {

    public static final Color BLUE = new Color(0, 0, 255);

    private int red;
    private int green;
    private int blue;
    private int alpha;

    public Color(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    /**
     * @param alpha  a negative alpha (none given) means opaque
     */
    public Color(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha < 0 ? 255 : alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Color)) {
            return false;
        }
        Color c = (Color) object;
        return red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
    }

    @Override
    public int hashCode() {
        return ((alpha * 256 + red) * 256 + green) * 256 + blue;
    }
}
