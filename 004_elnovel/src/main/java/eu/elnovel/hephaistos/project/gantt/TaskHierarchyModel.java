/*
 * Feeds the hierarchy tree table from task value objects. Rows are TaskHierarchyNode instances
 * whose user objects are tasks, and they are loaded lazily as nodes are explored. Column 0 shows
 * the task object itself, while other columns read their value through the matching column
 * builder's binding. Creates and moves are passed to a client-side value store without an undo
 * step, and the same store collects changed objects for the form builder.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.TreeTableModel;
import eu.elnovel.gaia.swing.TreeTableNode;
import eu.elnovel.gaia.swing.builder.TableColumnBuilder;
import eu.elnovel.gaia.swing.builder.TreeTableBuilder;

import java.util.List;

public class TaskHierarchyModel extends TreeTableModel {
  private TaskHierarchyFormBuilder builder;
  private TreeTableBuilder         treeTableBuilder;
  private GanttValueObjects        valueObjects;
  private TaskHierarchyNode        root;

  // CONSTRUCTOR

  public TaskHierarchyModel(TaskHierarchyFormBuilder builder) {
    this.builder = builder;
    valueObjects = new ClientGanttValueObjects();
  }

  // CLASS METHODS
  public void register(GanttValueObject object) {
    valueObjects.putObject(object);
  }

  public void setRoot(GanttValueObject object) {
    root = new TaskHierarchyNode(this);
    root.setUserObject(object);
    super.setRoot(root);
  }

  public GanttValueObjects getValueObjects() {
    return valueObjects;
  }

  @Override
  public Object getValueAt(TreeTableNode node, int column) {
    // The tree-table builder is looked up by the "treeTable" id on first use and cached for later
    // cells.
    if (treeTableBuilder == null) {
      treeTableBuilder = (TreeTableBuilder) builder.getFactory().getBuilder("treeTable");
    }
    // The empty string is returned when a column has no builder or no binding.
    Object object = "";
    if (column == 0) {
      object = node.getUserObject();
    }
    else {
      TableColumnBuilder columnBuilder = treeTableBuilder.getColumnBuilder(column);
      if (columnBuilder != null) {
        String binding = columnBuilder.getBinding();
        if (binding != null) {
          object = node.getUserObject();
          // The shared column builder is bound to this row's object and read at once; its value
          // reflects the last binding, so the two calls must stay together.
          columnBuilder.setBoundData(object, null);
          object = columnBuilder.getBoundColumnValue();
        }
      }
    }
    return object;
  }

  public void explore(TaskHierarchyNode node) {
    TaskValueObject object = (TaskValueObject) node.getUserObject();
    List<TaskValueObject> subtasks = object.getSubtask();
    // Null and empty lists both leave the node without children.
    if (subtasks == null || subtasks.isEmpty())
      return;
    for (TaskValueObject sub : subtasks) {
      sub = (TaskValueObject) sub.materialize();
      TaskHierarchyNode subNode = new TaskHierarchyNode(this);
      subNode.setUserObject(sub);
      // Children are appended in the task's subtask order, each at the current end of the node.
      insertNodeInto(subNode, node, node.getChildCount());
    }
  }

  public void update(List<GanttValueObject> objects) {
    valueObjects.update(objects);
  }

  // VALUE OBJECTS DELEGATE

  public TaskValueObject createObject(TaskValueObject parent, int index) {
    // Passes null where the Gantt model passes its undo step; moveObject below does the same.
    return valueObjects.createObject(parent, index, null);
  }

  public boolean moveObject(TaskValueObject object, TaskValueObject newParent, int index) {
    return valueObjects.moveObject(object, newParent, index, null);
  }

}
