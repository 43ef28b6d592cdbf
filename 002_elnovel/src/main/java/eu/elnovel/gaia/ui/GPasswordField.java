package eu.elnovel.gaia.ui;

/**
 * GPasswordField wrapper class for JPasswordField.
 */
public class GPasswordField extends GTextField {


}
