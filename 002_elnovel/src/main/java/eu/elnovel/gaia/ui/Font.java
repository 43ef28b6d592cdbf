/*
 * Value object for a font's name, style string and size. It has no setters and is compared by all
 * three fields.
 */
package eu.elnovel.gaia.ui;

/**
 * Font of a component: name, style ("plain", "bold", "italic" or "bold_italic") and size.
 */
public class Font {

    private String name;
    private String style;
    private int size;

    public Font(String name, String style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Font)) {
            return false;
        }
        Font f = (Font) object;
        // Objects.equals lets a null name or style match another null, so two fonts with no name
        // can still be equal.
        return size == f.size && java.util.Objects.equals(name, f.name) && java.util.Objects.equals(style, f.style);
    }

    @Override
    public int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal fonts hash
        // alike.
        return java.util.Objects.hash(name, style, size);
    }
}
