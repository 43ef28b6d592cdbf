package eu.elnovel.gaia.ui.layout;

/**
 * Grid bag layout.
 */
public class GridBagLayout extends Layout {
}
