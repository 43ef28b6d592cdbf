/*
 * Form view that places its table in a padded center panel between two padded strips, and runs the
 * "view" child action when a bound table row is double-clicked. The constructor builds the center
 * panel and hands it to the superclass. A JZebraTable added later through add is styled, wrapped
 * in a scroll pane and placed in that panel's center, while any other component goes to the
 * superclass. The double-click listener reads both the table field and the builder, so it acts
 * only once both are set.
 */
package eu.elnovel.hephaistos.client.form;

import eu.elnovel.gaia.swing.JZebraTable;
import eu.elnovel.gaia.swing.builder.TableBoundModel;
import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gaia.swing.form.Form;
import eu.elnovel.gaia.util.ObjectBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Hephaistos standard {@link View}.
 *
 */
public class HephaistosView extends FormView {
	/**
	 * Array of object child action IDs to check default action.
	 */
	private static final String[] possibleDefaultActionIds = new String[] {
			"view" };
	/**
	 * Object builder.
	 */
	private HephaistosViewBuilder builder;

	/**
	 * Table panel.
	 */
	private CenterPanel centerPanel;
	/**
	 * Padded strips north and south of the table area; nothing is added to them in this class, so
	 * they only add space.
	 */
	private PageNumberPanel topPageNumberPanel;
	private PageNumberPanel bottomPageNumberPanel;

	/**
	 * {@link JZebraTable} object.
	 */
	private JZebraTable table;

	/**
	 * Creates a new {@link HephaistosView}.
	 *
	 * @param builder
	 *            {@link HephaistosViewBuilder}.
	 */
	public HephaistosView(HephaistosViewBuilder builder) {
		super(builder);
		this.builder = builder;

		centerPanel = new CenterPanel();
		centerPanel.setLayout(new BorderLayout());
		topPageNumberPanel = new PageNumberPanel(true);
		centerPanel.add(topPageNumberPanel, BorderLayout.NORTH);
		bottomPageNumberPanel = new PageNumberPanel(false);
		centerPanel.add(bottomPageNumberPanel, BorderLayout.SOUTH);
		// Calls the superclass add directly, so the center panel does not go through the table
		// check in this class's add.
		super.add(centerPanel);
	}

	/**
	 * Gets this {@link View} {@link JTable}.
	 *
	 * @return {@link JTable} object.
	 */
	public JTable getTable() {
		return table;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Container#add(java.awt.Component)
	 */
	@Override
	public Component add(Component component) {
		if (component instanceof JZebraTable) {
			table = (JZebraTable) component;
			table.setShowVerticalLines(true);
			table.setAlternateBackground(Form.DEFAULT_BACKGROUND);
			// The listener is attached only when a builder is set, because a double-click resolves
			// the "view" action through this builder's factory.
			if (builder != null) {
				table.addMouseListener(new MouseListener());
			}
			super.supportEnterInTable(table);
			JScrollPane scrollPane = JZebraTable.createScrollPane(table);
			// BorderLayout keeps one component per region, so a later table replaces the earlier
			// scroll pane in the center.
			centerPanel.add(scrollPane, BorderLayout.CENTER);
			// Returns the table itself, not the scroll pane that was actually added.
			return component;
		}
		return super.add(component);
	}

	@Override
	protected String[] getPossibleDefaultActionIds() {
		return possibleDefaultActionIds;
	}

	private class MouseListener extends MouseAdapter {
		private long lastDoubleClick;

		public MouseListener() {
			super();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
			if (table == null) {
				return;
			}
			if (builder == null) {
				return;
			}
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			if (e.getClickCount() == 2) {
				Point point = new Point(e.getX(), e.getY());
				int clickRow = table.rowAtPoint(point);
				if (clickRow < 0) {
					return;
				}
				if (clickRow >= table.getRowCount()) {
					return;
				}
				TableModel model = table.getModel();
				if (model instanceof TableBoundModel) {
					// Only rows bound to a non-null object open anything; the object itself is not
					// passed on to the action.
					Object object = ((TableBoundModel) model)
							.getRowObject(clickRow);
					if (object == null) {
						return;
					}
					long time = System.currentTimeMillis();
					// A double-click within 350 ms of the last accepted one is ignored: after one
					// accepted at 1000 ms, a press at 1200 ms gives 200, which is not above 350.
					// Since lastDoubleClick starts at 0, the first double-click always passes.
					if ((time - lastDoubleClick) > 350) {
						lastDoubleClick = time;
						try {
							@SuppressWarnings("rawtypes")
							ObjectBuilder childActionBuilder = builder
									.getFactory().getBuilder("view");
							if (childActionBuilder != null) {
								Object obj = childActionBuilder.getObject();
								if (obj instanceof SwingClientAction) {
									SwingClient
											.getInstance()
											.actionPerformed(
													(SwingClientAction) obj);
								}
							}
						} catch (Exception ex) {
						}
					}
				}
			}
		}
	}

	/**
	 * Represents the central lower panel, it contains graphical table.
	 * 
	 */
	private class CenterPanel extends JPanel {
		private Insets insets;

		/**
		 * Creates a new {@link CenterPanel}.
		 */
		public CenterPanel() {
			// Insets order is top, left, bottom, right: 2 pixels above and below, 4 at the sides,
			// returned by getInsets in place of border-derived insets.
			this.insets = new Insets(2, 4, 2, 4);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.JComponent#getInsets()
		 */
		@Override
		public Insets getInsets() {
			return insets;
		}
	}

	/**
	 * Padded panel placed above or below the table.
	 * 
	 */
	private class PageNumberPanel extends JPanel {
		private boolean top;
		private Insets insets;

		/**
		 * Creates a new {@link PageNumberPanel}.
		 */
		public PageNumberPanel(boolean top) {
			this.top = top;
			// Two pixels on every side, returned unchanged by getInsets.
			this.insets = new Insets(2, 2, 2, 2);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.JComponent#getInsets()
		 */
		@Override
		public Insets getInsets() {
			return insets;
		}
	}
}
