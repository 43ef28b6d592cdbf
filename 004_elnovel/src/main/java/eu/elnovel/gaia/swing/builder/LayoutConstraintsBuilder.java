package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.ObjectBuilder;

/**
 * Layout constraints builder.
 */
public abstract class LayoutConstraintsBuilder<T> extends ObjectBuilder<T>
{
}
