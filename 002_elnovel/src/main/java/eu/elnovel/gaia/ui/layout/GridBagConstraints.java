package eu.elnovel.gaia.ui.layout;

import eu.elnovel.gaia.ui.Insets;

/**
 * Constraints of a component in a grid bag layout. Anchor is one of "center", "north", "north_west",
 * "west", "south_west", "south", "south_east", "east", "north_east"; fill one of "none",
 * "horizontal", "vertical", "both". A width or height of 0 spans the rest of the row or column.
 */
public class GridBagConstraints {

    public int x;
    public int y;
    public int width = 1;
    public int height = 1;
    public String anchor = "center";
    public String fill = "none";
    public double weightx;
    public double weighty;
    public Insets insets;
}
