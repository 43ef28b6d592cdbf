/*
 * Replays a recorded server reply through SwingDecoder and inspects the frame that the client then
 * holds under id 1: its menu, north label, tabbed pane with a table, a tree, and a south form with
 * a combo box and a button. The client is created before the decoder reads, which is what lets
 * getComponent find the frame afterwards. Renderers are called directly to read the text each cell
 * would show. The second test only requires talkToServer to return within the timeout when the
 * server address lacks a scheme.
 */
package eu.elnovel.gaia.swing.client;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;

import org.junit.Assume;
import org.junit.Test;

/**
 * The older remote UI client builds TestApplication's frame from the server's first reply
 * (recorded from the server, trimmed to a few widgets of each kind; the frame is not shown).
 */
public class UiSwingClientTest {

    /**
     * Renderers here are expected to be JLabels, and the cast fails otherwise.
     */
    private static String text(Component renderer) {
        return ((JLabel) renderer).getText();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstReplyBuildsTheFrame() {
        // Skipped on headless machines, where creating a JFrame throws HeadlessException.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        UiSwingClient client = new UiSwingClient();
        new SwingDecoder().read(getClass().getResourceAsStream("first-reply.xml"));
        JFrame frame = (JFrame) client.getComponent("1");
        try {
            assertEquals("Open", frame.getJMenuBar().getMenu(0).getItem(0).getText());
            BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
            assertEquals("toto je sever", ((JLabel) layout.getLayoutComponent(BorderLayout.NORTH)).getText());

            JTabbedPane tabs = (JTabbedPane) layout.getLayoutComponent(BorderLayout.CENTER);
            assertEquals("Druha zalozka", tabs.getTitleAt(1));
            JTable table = (JTable) ((JScrollPane) tabs.getComponentAt(1)).getViewport().getView();
            // prepareRenderer sets up the renderer for cell (0,0) without painting it, so the
            // label's text is what the cell would display.
            assertEquals("1", text(table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)));

            // the root shows the children the server added to it; its text, rendered once, stands
            // for the expanded state too
            JTree tree = (JTree) ((JScrollPane) layout.getLayoutComponent(BorderLayout.WEST)).getViewport().getView();
            // With the root visible, three rows means two children are shown beneath it.
            assertEquals(3, tree.getRowCount());
            Object root = tree.getModel().getRoot();
            assertEquals("java5", text(tree.getCellRenderer().getTreeCellRendererComponent(tree, root, true, true, false, 0, false)));
            assertEquals("sub", text(tree.getCellRenderer().getTreeCellRendererComponent(tree,
                    tree.getPathForRow(1).getLastPathComponent(), false, false, false, 1, false)));

            JPanel form = (JPanel) layout.getLayoutComponent(BorderLayout.SOUTH);
            JComboBox<?> combo = (JComboBox<?>) form.getComponent(0);
            ListCellRenderer<Object> renderer = (ListCellRenderer<Object>) combo.getRenderer();
            // A null list is passed because the renderer is called outside any JList, and index 1
            // is the combo's second item.
            assertEquals("druha", text(renderer.getListCellRendererComponent(null, combo.getItemAt(1), 1, false, false)));
            assertEquals("Tlacitko", ((JButton) form.getComponent(1)).getText());
        } finally {
            // Disposed in finally, so a failed assertion does not leave the frame's window
            // resources behind.
            frame.dispose();
        }
    }

    /**
     * The timeout fails the test if talkToServer hangs instead of returning.
     */
    @Test(timeout = 10000)
    public void aServerAddressWithoutItsSchemeEndsTheRoundTrip() {
        UiSwingClient client = new UiSwingClient();
        client.setServerUrl("localhost:8090");
        // Passes as long as the call returns without throwing before the timeout.
        client.talkToServer();
    }
}
