/*
 * Declares an abstract base class for borders with no members.
 */
package eu.elnovel.gaia.ui.border;

public abstract class Border {

}
