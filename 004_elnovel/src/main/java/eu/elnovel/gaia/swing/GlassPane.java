package eu.elnovel.gaia.swing;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;

/**
 * A transparent glass pane that, while it is shown, keeps the mouse and the keyboard away from
 * the window below it, as while the window waits for the server. When it is hidden again, the
 * focus goes back to the component that had it.
 */
public class GlassPane extends JPanel {
	private Component focusOwner;

	public GlassPane() {
		setOpaque(false);
		MouseAdapter mouseBlocker = new MouseAdapter() {};
		addMouseListener(mouseBlocker);
		addMouseMotionListener(mouseBlocker);
		addMouseWheelListener(mouseBlocker);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) { e.consume(); }
			public void keyReleased(KeyEvent e) { e.consume(); }
			public void keyTyped(KeyEvent e) { e.consume(); }
		});
		setFocusTraversalKeysEnabled(false);
	}

	public void setVisible(boolean visible) {
		if (visible && !isVisible()) {
			focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			super.setVisible(true);
			requestFocusInWindow();
		}
		else if (!visible && isVisible()) {
			super.setVisible(false);
			if (focusOwner != null) focusOwner.requestFocusInWindow();
			focusOwner = null;
		}
	}
}
