package eu.elnovel.gaia.ui.layout;

/**
 * This is base class for "Layout" objects designed to arrange GUI components within a container.
 */
public abstract class Layout {

}
