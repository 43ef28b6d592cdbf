/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package eu.elnovel.gaia.ui;

public class Style {

}
