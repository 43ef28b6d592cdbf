/*
 * Builds the task hierarchy form and binds it to a list of task value objects, keeping the latest
 * builder in a static field. Each builder creates one TaskHierarchyModel. As child builders arrive
 * they are wired in: the tree table is handed to the form, and any TaskHierarchyAction is given
 * this builder. Binding registers every object with the model, roots the tree at the first one and
 * installs the model on the table. Reading the data back returns only the objects that the value
 * store reports as changed.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.builder.TreeTableBuilder;
import eu.elnovel.gaia.util.ObjectBuilder;
import eu.elnovel.hephaistos.client.form.FormViewBuilder;

import java.util.List;
import java.util.Set;

import javax.swing.Action;

public class TaskHierarchyFormBuilder extends FormViewBuilder<TaskHierarchyForm> {
  private static TaskHierarchyFormBuilder instance;
  /**
   * These public action fields are filled by the form's addButtons, not by this class.
   */
  public Action                           createTaskAction;
  public Action                           viewOrEditTaskAction;
  public Action                           moveUpTaskAction;
  public Action                           moveDownTaskAction;
  public Action                           indentTaskAction;
  public Action                           unindentTaskAction;
  public Action                           expandTasksAction;
  public Action                           collapseTasksAction;
  private TaskHierarchyModel              model;
  private TaskHierarchyTreeTable          treeTable;

  public static TaskHierarchyFormBuilder getInstance() {
    return instance;
  }

  public TaskHierarchyFormBuilder() {
    instance = this;
    model = new TaskHierarchyModel(this);
  }

  @Override
  protected TaskHierarchyForm createObject() {
    return new TaskHierarchyForm(this);
  }

  @Override
  protected boolean isBindable() {
    return true;
  }

  public TaskHierarchyModel getModel() {
    return model;
  }

  public TaskHierarchyTreeTable getTreeTable() {
    return treeTable;
  }

  @Override
  protected void addSwingChild(ObjectBuilder<?> builder) {
    // A tree-table child does not go through the inherited handling; it gets a back reference and
    // is placed by the form itself.
    if (builder instanceof TreeTableBuilder) {
      TaskHierarchyForm form = getObject();
      treeTable = (TaskHierarchyTreeTable) builder.getObject();
      treeTable.builder = this;
      form.addTreeTable(treeTable);
    }
    else {
      Object child = builder.getObject();
      if (child instanceof TaskHierarchyAction) {
        ((TaskHierarchyAction) child).setHierarchyBuilder(this);
      }
      // Actions still go through the inherited handling after being linked to this builder.
      super.addSwingChild(builder);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setBoundData(Object data, String fullBinding) {
    // The data must be a non-empty list; the first element is taken as the root task, so an empty
    // list fails at get(0).
    List<GanttValueObject> objects = (List<GanttValueObject>) data;
    for (GanttValueObject object : objects) {
      model.register(object);
    }
    model.setRoot(objects.get(0)); // Root task is first in the list
    // Needs a tree-table child to have been added earlier; otherwise treeTable is still null here.
    treeTable.setTreeTableModel(model);
    treeTable.pack();
  }

  @Override
  public Object getBoundData(Set<Object> changedObjects, String fullBinding) {
    // Both arguments are ignored.
    return model.getValueObjects().getChangedObjects();
  }
}
