/*
 * Swing tree-table showing the task hierarchy with a zebra background and vertical grid lines.
 * Tasks that have subtasks are drawn bold and leaves plain. A private mouse listener turns
 * right-clicks into a popup menu built from the builder's task actions, and turns left
 * double-clicks into the view-or-edit action. The builder field must be assigned before either
 * gesture, since both paths dereference it.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.JTreeTable;
import eu.elnovel.gaia.swing.JZebraTree;
import eu.elnovel.gaia.swing.form.Form;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class TaskHierarchyTreeTable extends JTreeTable
{
	TaskHierarchyFormBuilder builder;
	/**
	 * Both fonts are derived lazily from the table font on the first render, so they follow
	 * whatever font is set before then.
	 */
	private Font normalFont;
	private Font boldFont;

	public TaskHierarchyTreeTable()
	{
		super();
		JZebraTree tree = getTree();
		tree.setShowsRootHandles(true);
		setShowVerticalLines(true);
		setAlternateBackground(Form.DEFAULT_BACKGROUND);
		addMouseListener(new MouseListener());
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component component = super.prepareRenderer(renderer, row, column);
		if (normalFont == null)
		{
			Font font = getFont();
			normalFont = new Font(font.getName(), Font.PLAIN, font.getSize());
			boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
		}
		TaskHierarchyNode node = (TaskHierarchyNode)getNodeForRow(row);
		if (node.isLeaf())
		{
			component.setFont(normalFont);
		}
		else
		{
			component.setFont(boldFont);
		}
		return component;
	}

	/**
	 * A null entry in the returned list becomes a menu separator when the popup is built.
	 */
	protected List<Action> getPopupActions(List<TaskHierarchyNode> nodes)
	{
		List<Action> list = new ArrayList<Action>();
		list.add(builder.createTaskAction);
		list.add(builder.viewOrEditTaskAction);
		list.add(null);
		list.add(builder.indentTaskAction);
		list.add(builder.unindentTaskAction);
		list.add(builder.moveUpTaskAction);
		list.add(builder.moveDownTaskAction);
		return list;
	}

	/**
	 * Fires the builder's view-or-edit action with a null event.
	 */
	protected void doubleClicked(TaskHierarchyNode node)
	{
		builder.viewOrEditTaskAction.actionPerformed(null);
	}

	private class MouseListener extends MouseAdapter
	{
		/**
		 * Time of the last double click that was acted on, in milliseconds since the epoch; it
		 * starts at zero.
		 */
		private long lastDoubleClick;

		public void mousePressed(MouseEvent e)
		{
			if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1)
			{
				List<TaskHierarchyNode> nodes = null;
				int clickRow = rowAtPoint(new Point(e.getX(), e.getY()));
				if (clickRow >= 0 && clickRow < getRowCount())
				{
					// A right-click inside an existing selection keeps that selection and offers
					// actions for all of its rows. A click on any other row replaces the selection
					// with that row alone.
					boolean selectClick = true;
					nodes = new ArrayList<TaskHierarchyNode>();
					int[] rowIndexes = getSelectedRows();
					if (rowIndexes != null && rowIndexes.length > 0)
					{
						boolean contains = false;
						for (int i = 0; i < rowIndexes.length; i++)
						{
							if (rowIndexes[i] == clickRow)
							{
								contains = true;
								break;
							}
						}
						if (contains)
						{
							for (int i = 0; i < rowIndexes.length; i++)
							{
								TaskHierarchyNode node = (TaskHierarchyNode)getNodeForRow(rowIndexes[i]);
								nodes.add(node);
							}
							selectClick = false;
						}
					}
					if (selectClick)
					{
						clearSelection();
						setRowSelectionInterval(clickRow, clickRow);
						TaskHierarchyNode node = (TaskHierarchyNode)getNodeForRow(clickRow);
						nodes.add(node);
					}
				}
				else
				{
					// A click outside any row clears the selection and leaves nodes null, yet the
					// popup is still built and shown.
					clearSelection();
				}
				List<Action> actions = getPopupActions(nodes);
				if (actions != null && !actions.isEmpty())
				{
					JPopupMenu popupMenu = new JPopupMenu();
					for (Action action : actions)
					{
						if (action == null)
						{
							popupMenu.addSeparator();
						}
						else
						{
							JMenuItem menuItem = new JMenuItem(action);
							popupMenu.add(menuItem);
						}
					}
					popupMenu.show(TaskHierarchyTreeTable.this, e.getX(), e.getY());
					return;
				}
			}
			else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
			{
				int clickRow = rowAtPoint(new Point(e.getX(), e.getY()));
				if (clickRow >= 0 && clickRow < getRowCount())
				{
					TaskHierarchyNode node = (TaskHierarchyNode)getNodeForRow(clickRow);
					if (node != null)
					{
						long time = System.currentTimeMillis();
						// ignore repeated double clicks arriving within 350 ms
						if (time - lastDoubleClick > 350L)
						{
							lastDoubleClick = time;
							doubleClicked(node);
						}
					}
				}
			}
		}
	}
}
