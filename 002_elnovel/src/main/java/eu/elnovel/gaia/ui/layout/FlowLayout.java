package eu.elnovel.gaia.ui.layout;

/**
 * Flow layout.
 */
public class FlowLayout extends Layout {
}
