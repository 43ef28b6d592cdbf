/*
 * Tree-table node whose user object must be a TimelineObject. The node subscribes to that object's
 * property changes and reports them to the GanttModel as node changes. Every structural change
 * (setting the user object, adding, inserting or removing children) is followed by a chart
 * refresh, unless the model is in update mode. Cell values and lazy exploration are handed back to
 * the model. Parent and children can be stored and restored through StateEditable, after which the
 * model fires change events and the tree keeps this node's expansion.
 */
package eu.elnovel.gantt.treetable;

import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.JavaGantt;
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
 * <b>What it does:</b><br>
 * Node for the GanttModel.<br><br>
 * Its user-object is a TimelineObject; the node listens to its property changes
 * and notifies the model. Cell values are provided by the GanttModel.
 * 
 */
public final class GanttNode extends TreeTableNode implements StateEditable, PropertyChangeListener {

	/** just name */
	private static final String PARENT = "parent";
	/** just name */
	private static final String CHILDREN = "children";
	/** just name */
	private static final Object NULL = "NULL";
	
	private GanttModel model;
	/**
	 * getBounds returns this same instance, so callers position the node in the chart by editing
	 * the rectangle in place.
	 */
	private Rectangle bounds;
	private boolean isVisible;
	
	public GanttNode(GanttModel model, TimelineObject timelineObject) {
		// The model must be assigned, and must not be null, before setUserObject runs, because
		// setUserObject calls updateChart, which reads model.isUpdateMode().
		this.model = model;
		bounds = new Rectangle();
		
		setUserObject(timelineObject);
		setExplorable(true);
		updateChart();
	}
	
	public GanttModel getModel() {
		return model;
	}
	
	/**
	 * Set the given <i>object</i> to the node as user-object.<br>
	 * Argument can be <i>null</i> but when it is not null then has to be instance of
	 * <b>TimelineObject</b>. The node is registered as its property change listener.
	 */
	public void setUserObject(Object object) {
		// A null user object is accepted without any listener registration; a wrong type throws
		// before super.setUserObject, so the node keeps its previous user object.
		if (object != null) {
			if (!(object instanceof TimelineObject))
				throw new RuntimeException("You can set instance of TimelineObject as user-object to GanttNodes, not "
						+object.getClass().getName());
		}
		Object previous = getUserObject();
		if (previous instanceof TimelineObject)
			((TimelineObject)previous).removePropertyChangeListener(this);
		if (object != null)
			((TimelineObject)object).addPropertyChangeListener(this);
		super.setUserObject(object);
		updateChart();
	}
	
	public TimelineObject getTimelineObject() {
		return (TimelineObject)getUserObject();
	}
	
	public void setTimelineObject(TimelineObject timelineObject) {
		setUserObject(timelineObject);
	}
	
	/**
	 * Call the <b>super</b>.<b>add</b>() method when the given <i>child</i> is valid.
	 */
	public void add(MutableTreeNode child) {
		// The type check runs before super.add, so a rejected child leaves the children list and
		// the chart untouched.
		if (!(child instanceof GanttNode))
			throw new RuntimeException("Cannot add instance of "
					+child.getClass().getName()+" to GanttNode.");
		super.add(child);
		updateChart();
	}
	
	public void insert(MutableTreeNode child, int index) {
		super.insert(child, index);
		updateChart();
	}
	
	public void remove(int childIndex) {
		super.remove(childIndex);
		updateChart();
	}
	
	public void remove(MutableTreeNode aChild) {
		super.remove(aChild);
		updateChart();
	}
	
	public void removeAllChildren() {
		super.removeAllChildren();
		updateChart();
	}
	
	private void updateChart() {
		// In update mode the refresh is skipped, so batch changes do not redraw the chart once per
		// node. It is also skipped while the model has no gantt or the gantt has no chart
		// component.
		if (!model.isUpdateMode()) {
			JavaGantt gantt = model.getGantt();
			if (gantt != null) {
				ChartComponent chart = gantt.getChartComponent();
				if (chart != null)
					chart.updateChart();
			}
		}
	}
	
	/**
	 * Return the value for the given <i>column</i> from the model.
	 * @see GanttModel#getValueAt
	 */
	public Object getValueAt(int column) {
		return model.getValueAt(this, column);
	}
	
	protected void exploreImpl() {
		model.explore(this);
	}

	/**
	 * Return bounding rectangle (coordinates) of the node in the chart.
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * StateEditable implementation. Collect all stored state which are necessary
	 * for restoring previous state (child nodes).<br>
	 * State is restored only when at least one of the stored value is not null:<br>
	 * <i>Parent</i> - restore value for parent field<br>
	 * <i>Children</i> - restore value for children field
	 */
	public void restoreState(Hashtable<?,?> hashtable) {
		// A key missing from the table leaves that field unchanged. The NULL placeholder, compared
		// by identity, means the field was null when the state was stored.
		boolean changed = false;
		Object obj = hashtable.get(PARENT);
		if (obj != null) {
			changed = true;
			if (obj == NULL)
				parent = null;
			else
				parent= (MutableTreeNode)obj;
		}
		obj = hashtable.get(CHILDREN);
		if (obj != null) {
			changed = true;
			if (obj == NULL)
				children = null;
			else
				children = new Vector<>((Vector)obj);
		}
		
		if (changed) {
			JavaGantt gantt = model.getGantt();
			GanttTreeTable treeTable = gantt.getTreeTable();
			JTree tree = treeTable.getTree();
			// save the expantion state of this node
			TreeNode[] nodePath = getPath();
			TreePath path = new TreePath(nodePath);
			boolean isExpanded = tree.isExpanded(path);
			// change node structure
			model.nodeChanged(this);
			model.nodeStructureChanged(this);
			// restore the expantion state of this node
			if (isExpanded)
				tree.expandPath(path);
		}
	}

	/**
	 * StateEditable implementation. Store actual values (parent, children) to hashtable.
	 */
	public void storeState(Hashtable<Object,Object> hashtable) {
		// Hashtable does not accept null values, so a missing parent or children list is stored as
		// the NULL placeholder that restoreState recognises.
		if (parent == null)
			hashtable.put(PARENT, NULL);
		else
			hashtable.put(PARENT, parent);
		
		if (children == null)
			hashtable.put(CHILDREN, NULL);
		else
			hashtable.put(CHILDREN, new Vector<Object>(children));
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change on the timeline object, whatever its name, is reported as a change
		// of this node.
		if (model != null) {
			model.nodeChanged(this);
		}
	}
}
