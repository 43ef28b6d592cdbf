/*
 * A password field that creates its own PasswordFieldSupport when it is built, so server commands
 * reach it through getSupport.
 */
package eu.elnovel.gaia.swing.client.text;

import eu.elnovel.gaia.swing.client.SwingComponent;

import javax.swing.JPasswordField;

public class PasswordFieldComponent extends JPasswordField implements SwingComponent {
    
    private PasswordFieldSupport support;
    
    public PasswordFieldComponent() {
        super();
        support = new PasswordFieldSupport(this);
    }

    @Override
    public PasswordFieldSupport getSupport() {
        return support;
    }
    
}
