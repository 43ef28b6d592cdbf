/*
 * Tree-table node tied to one TimelineObject and its GanttModel, which keeps the chart in step
 * with the tree. The constructor and every structural change (add, insert, remove, setting the
 * user object) ask the model's JGantt, if any, to rebuild the chart. A property change on the
 * timeline object only reports the node as changed to the model. Cell values and exploring
 * children are delegated to the model. For undo, storeState saves the parent and a copy of the
 * child list, and restoreState puts them back, refreshes the model and keeps the node's expansion
 * in the tree.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JGantt;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.chart.ChartComponent;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

/**
 * Implementacia uzla, ktory je sucastou stromovej zostavy. Pri kazdej zmene struktury aktualizuje
 * graf.
 */
public final class GanttNode extends TreeTableNode implements StateEditable, PropertyChangeListener {

	// private ------------------------------------------------------------------------------------

	private static final String PARENT = "parent";
	private static final String CHILDREN = "children";
	/**
	 * Marker stored for a null parent or child list, because Hashtable rejects null values. It is
	 * compared by identity, so only this exact object means null.
	 */
	private static final Object NULL = "NULL";

	private GanttModel model;

	/**
	 * Ohranicovaci obdlznik uzla v grafe.
	 */
	private Rectangle bounds;

	private boolean isVisible;

	// constructor --------------------------------------------------------------------------------

	public GanttNode(GanttModel model, TimelineObject userObject) {
		// The model must be set first, because setUserObject and updateChart below both
		// dereference it.
		this.model = model;
		// getBounds hands out this same instance, so callers update the node's chart rectangle in
		// place.
		bounds = new Rectangle();
		setUserObject(userObject);
		setExplorable(true);
		updateChart();
	}

	// public: property ---------------------------------------------------------------------------

	public GanttModel getModel() {
		return model;
	}

	/**
	 * Nastav null alebo objekt typu TimelineObject.
	 *
	 * @param userObject
	 */
	public void setUserObject(Object userObject) {
		if (userObject != null) {
			// Only a TimelineObject or null is accepted; anything else throws before the node
			// changes. An accepted object gets this node as a listener, so its property changes
			// mark the node changed in the model.
			if (!(userObject instanceof TimelineObject)) {
				throw new RuntimeException(
						"You can set instance of "
								+ "TimelineObject as user-object to GanttNodes, not "
								+ userObject.getClass().getName());
			}
		}
		Object oldObject = getUserObject();
		if (oldObject instanceof TimelineObject) {
			((TimelineObject) oldObject).removePropertyChangeListener(this);
		}
		if (userObject != null) {
			((TimelineObject) userObject).addPropertyChangeListener(this);
		}
		super.setUserObject(userObject);
		updateChart();
	}

	/**
	 * Vrati TimelineObject priradeny k uzlu.
	 */
	public TimelineObject getTimelineObject() {
		return (TimelineObject) getUserObject();
	}

	/**
	 * Priradi TimelineObject k uzlu.
	 */
	public void setTimelineObject(TimelineObject timeSpanObject) {
		setUserObject(timeSpanObject);
	}

	// public: TableTreeNode ----------------------------------------------------------------------

	/**
	 * Prekryva metodu TreeNode-u
	 */
	public void add(MutableTreeNode aChild) {
		// Non-GanttNode children are refused before the tree is modified.
		if (!(aChild instanceof GanttNode)) {
			throw new RuntimeException("Cannot add instance of " + aChild.getClass().getName() + " to GanttNode.");
		}
		super.add(aChild);
		updateChart();
	}

	public void insert(MutableTreeNode aChild, int index) {
		super.insert(aChild, index);
		updateChart();
	}

	/**
	 * Prekryva metodu TreeNode-u
	 */
	public void remove(int childIndex) {
		super.remove(childIndex);
		updateChart();
	}

	/**
	 * Prekryva metodu TreeNode-u
	 */
	public void remove(MutableTreeNode aChild) {
		super.remove(aChild);
		updateChart();
	}

	/**
	 * Prekryva metodu TreeNode-u
	 */
	public void removeAllChildren() {
		super.removeAllChildren();
		updateChart();
	}

	/**
	 * Does nothing while the model has no JGantt or the JGantt has no chart component, so nodes
	 * can be built before the view exists.
	 */
	private void updateChart() {
		JGantt gantt = model.getGantt();
		if (gantt != null) {
			ChartComponent chart = gantt.getChartComponent();
			if (chart != null) {
				chart.updateChart();
			}
		}
	}

	/**
	 * Hodnotu pre stlpec ziska od modelu.
	 */
	public Object getValueAt(int column) {
		return model.getValueAt(this, column);
	}

	protected void exploreImpl() {
		// Reached because the constructor enabled exploring with setExplorable(true); all the work
		// is left to the model.
		model.explore(this);
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	// public: StateEditable ----------------------------------------------------------------------

	/**
	 * Obnovi rodica a deti uzla a oznami zmenu modelu, pricom zachova rozbalenie uzla v strome.
	 */
	public void restoreState(Hashtable<?, ?> hashtable) {

		// A key missing from the table leaves that field as it is. A present key, even the NULL
		// marker, counts as a change and triggers the refresh below.
		boolean nodeWasChanged = false;

		Object obj = hashtable.get(PARENT);
		if (obj != null) {
			nodeWasChanged = true;
			if (obj == NULL) {
				parent = null;
			} else {
				parent = (MutableTreeNode) obj;
			}
		}

		obj = hashtable.get(CHILDREN);
		if (obj != null) {
			nodeWasChanged = true;
			if (obj == NULL) {
				children = null;
			} else {
				// The saved Vector is copied again, so repeated undo and redo never share one list
				// between the snapshot and the live node.
				children = new Vector<>((Vector) obj);
			}
		}

		if (nodeWasChanged) {
			// Requires a JGantt with a tree table. Expansion is read before the model
			// notifications, which can collapse the node's path in the JTree, and is re-applied
			// after them.
			JGantt gantt = model.getGantt();
			GanttTreeTable treeTable = gantt.getTreeTable();
			JTree tree = treeTable.getTree();
			TreeNode[] path = getPath();
			TreePath treePath = new TreePath(path);
			boolean isExpanded = tree.isExpanded(treePath);

			model.nodeChanged(this);
			model.nodeStructureChanged(this); // lebo mogli sa zmenit deti ...

			if (isExpanded) {
				tree.expandPath(treePath);
			}
		}
	}

	public void storeState(Hashtable<Object, Object> hashtable) {
		if (parent == null) {
			// The parent is saved by reference but the children as a new Vector, so later edits to
			// this node's child list do not alter the snapshot.
			hashtable.put(PARENT, NULL);
		} else {
			hashtable.put(PARENT, parent);
		}
		if (children == null) {
			hashtable.put(CHILDREN, NULL);
		} else {
			hashtable.put(CHILDREN, new Vector<Object>(children));
		}
	}

	// public: events -----------------------------------------------------------------------------

	public void propertyChange(PropertyChangeEvent evt) {
		// Only marks the row as changed; unlike structural edits, this does not call updateChart.
		if (model != null) {
			model.nodeChanged(this);
		}
	}

} // end of class GanttNode
