/*
 * Lays out an optional title label and a JSeparator in one GridBagLayout row. The label keeps its
 * natural width and the separator takes all remaining horizontal space. The label is hidden
 * whenever the text is null or empty, so the line then spans the whole panel.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.swing.client.SwingComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Horizontal separator line with an optional title on its left.
 */
public class SeparatorComponent extends JPanel implements SwingComponent {

    private SeparatorSupport support = new SeparatorSupport(this);
    private JLabel label = new JLabel();

    public SeparatorComponent() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Leaves a five-pixel gap between the title and the line.
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        add(label, gbc);
        // The constraints object is reused, but the label was added before these changes, so only
        // the separator cell stretches.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(new JSeparator(), gbc);
        // Starts with no title, so the label is hidden until text is set.
        setText(null);
    }

    public SeparatorSupport getSupport() {
        return support;
    }

    public String getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
        label.setVisible(text != null && text.length() > 0);
    }
}
