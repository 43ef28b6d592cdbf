/*
 * Handles a password field exactly like a plain text field, adding no commands of its own.
 */
package eu.elnovel.gaia.swing.client.text;

import javax.swing.JPasswordField;

public class PasswordFieldSupport extends TextFieldSupport {
    
    public PasswordFieldSupport(JPasswordField comp) {
        super(comp);
    }
}
