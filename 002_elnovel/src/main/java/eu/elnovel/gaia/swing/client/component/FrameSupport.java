/*
 * Applies server calls to a JFrame. Child and layout calls go to its content pane, and the menu
 * bar is set directly. The title is cached and pushed only when it differs. setVisible can pack
 * the frame first, and all other names go to WindowSupport.
 */
package eu.elnovel.gaia.swing.client.component;

import eu.elnovel.gaia.util.Objects;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class FrameSupport extends WindowSupport<JFrame> {

    private String title;

    public FrameSupport(JFrame frame) {
        super(frame);
    }

    @Override
    public void invoke(String methodName, Object[] arguments) {
        JFrame frame = getSwingComponent();
        if ("add".equals(methodName) || "remove".equals(methodName) || "setLayout".equals(methodName)) {
            Container contentPane = frame.getContentPane();
            invoke(methodName, arguments, contentPane);
        } else if ("setMenuBar".equals(methodName)) {
            frame.setJMenuBar((JMenuBar)arguments[0]);
        } else if ("setTitle".equals(methodName)) {
            title = (String)arguments[0];
            if (!Objects.equals(title, frame.getTitle())) {
                frame.setTitle(title);
            }
        } else if ("setVisible".equals(methodName)) {
            Boolean value = (Boolean)arguments[0];
            // A width of 0 means no size was ever set. For example, showing a frame that is 0 wide
            // packs it first, while a frame already 400 wide keeps its size. A null argument
            // throws when unboxed.
            if (value && frame.getWidth() == 0) {
                // a frame the server gave no size opens at the size of its content
                frame.pack();
            }
            // The call is still passed on, so the superclass applies the visibility after any
            // packing.
            super.invoke(methodName, arguments);
        } else {
            super.invoke(methodName, arguments);
        }
    }
}
