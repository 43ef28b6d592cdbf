/*
 * A text field that builds its TextFieldSupport and never reports a minimum or preferred width
 * below 50 pixels, whatever its columns or text would give.
 */
package eu.elnovel.gaia.swing.client.text;

import eu.elnovel.gaia.swing.client.SwingComponent;

import java.awt.Dimension;

import javax.swing.JTextField;

public class TextFieldComponent extends JTextField implements SwingComponent {
	
	private TextFieldSupport support;
	
	public TextFieldComponent() {
		support = new TextFieldSupport(this);
		// The height is kept from the computed minimum size; the overrides below enforce the same
		// 50-pixel floor on width in any case.
		setMinimumSize(new Dimension(50, getMinimumSize().height));
	}

	@Override
	public TextFieldSupport getSupport() {
		return support;
    }
    
    @Override
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        // For example, an empty field with no columns that computes a width of 4 reports 50; a
        // computed width of 120 is returned unchanged.
        if(dim.width < 50) {
            dim.width = 50;
        }
        return dim;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if(dim.width < 50) {
            dim.width = 50;
        }
        return dim;
    }

}
