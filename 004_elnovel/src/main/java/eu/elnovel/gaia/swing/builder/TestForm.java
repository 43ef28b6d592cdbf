/*
 * Demo that builds the form described by formtest.xml and shows it in a window. It tries the
 * platform look and feel first and silently keeps the default if that fails. It then builds the
 * XML stream through SwingBuilderFactory and places the root component in a frame.
 */
package eu.elnovel.gaia.swing.builder;

import eu.elnovel.gaia.util.Streams;

import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestForm {

    private TestForm() {
        try {
            String plaf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(plaf);
        } catch (Exception ignore) {
        }

        String xml = "eu/elnovel/gaia/swing/builder/formtest.xml";

        SwingBuilderFactory factory = new SwingBuilderFactory();
        InputStream is = Streams.getInputStream(xml);
        // The root builder must be a ComponentBuilder and its object a JComponent, or these casts
        // throw.
        ComponentBuilder<?> builder = (ComponentBuilder<?>) factory.build(is);
        JComponent component = (JComponent) builder.getObject();

        JFrame frame = new JFrame();
        frame.getContentPane().add(component);
        // Closing the frame exits the JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);

    }

    public static void main(String[] args) {
        new TestForm();
    }
}
