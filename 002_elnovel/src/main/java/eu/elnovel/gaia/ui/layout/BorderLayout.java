package eu.elnovel.gaia.ui.layout;

/**
 * Border layout; components are added with the constraint "NORTH", "SOUTH", "EAST", "WEST" or "CENTER".
 */
public class BorderLayout extends Layout {
}
