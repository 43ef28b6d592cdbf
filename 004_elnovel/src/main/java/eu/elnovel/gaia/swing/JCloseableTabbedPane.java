package eu.elnovel.gaia.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs can carry a close button. A click on it calls fireCloseTab, which
 * removes the tab when the pane closes tabs by itself (autoClose, the default); subclasses
 * override fireCloseTab to decide otherwise.
 */
public class JCloseableTabbedPane extends JTabbedPane {
	private boolean closeable;
	private boolean autoClose = true;

	public boolean isCloseable() {
		return closeable;
	}

	/**
	 * Gives every tab a close button, or takes them away.
	 */
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
		for (int i = 0; i < getTabCount(); i++) {
			setTabComponentAt(i, closeable ? new TabComponent() : null);
		}
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);
		if (closeable) setTabComponentAt(indexOfComponent(component), new TabComponent());
	}

	/**
	 * Called when the close button of the tab at the index is clicked.
	 */
	protected void fireCloseTab(int index) {
		if (autoClose) removeTabAt(index);
	}

	/**
	 * The title and icon of its tab, read from the pane, and the close button.
	 */
	private class TabComponent extends JPanel {

		public TabComponent() {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			JLabel label = new JLabel() {
				public String getText() {
					int index = indexOfTabComponent(TabComponent.this);
					return index < 0 ? null : getTitleAt(index);
				}
				public Icon getIcon() {
					int index = indexOfTabComponent(TabComponent.this);
					return index < 0 ? null : JCloseableTabbedPane.this.getIconAt(index);
				}
			};
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			add(label);
			JButton button = new JButton(new CloseIcon());
			button.setPreferredSize(new Dimension(15, 15));
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			button.setFocusable(false);
			button.setToolTipText("Close");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int index = indexOfTabComponent(TabComponent.this);
					if (index >= 0) fireCloseTab(index);
				}
			});
			add(button);
		}
	}

	private static class CloseIcon implements Icon {

		public int getIconWidth() { return 8; }
		public int getIconHeight() { return 8; }

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setStroke(new BasicStroke(2));
			g2.setColor(Color.DARK_GRAY);
			g2.drawLine(x, y, x + 7, y + 7);
			g2.drawLine(x + 7, y, x, y + 7);
			g2.dispose();
		}
	}
}
