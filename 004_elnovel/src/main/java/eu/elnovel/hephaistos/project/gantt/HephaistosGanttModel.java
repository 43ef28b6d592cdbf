/*
 * Adapts task value objects to the Gantt tree. Exploring a node wraps each materialized subtask in
 * a child node, while creation and moves go to the shared GanttValueObjects store together with
 * the undo step. Deletion is always refused, and a move is refused when the target parent is a
 * non-summary task that already has realized effort.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gantt.GanttModel;
import eu.elnovel.gantt.TimelineObject;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.util.List;

public class HephaistosGanttModel extends GanttModel {
  private GanttValueObjects  valueObjects;

  // CONSTRUCTOR
  public HephaistosGanttModel(GanttValueObjects valueObjects) {
    this.valueObjects = valueObjects;
  }

  // CLASS METHODS
  public void explore(GanttNode node) {
    // Every node's timeline object is assumed to be a TaskValueObject; anything else fails with a
    // ClassCastException.
    TaskValueObject task = (TaskValueObject) node.getTimelineObject();
    List<TaskValueObject> subtasks = task.getSubtask();
    if (subtasks == null)
      return;

    for (TaskValueObject subtask : subtasks) {
      TaskValueObject materialized = (TaskValueObject) subtask.materialize();
      GanttNode subNode = new GanttNode(this, materialized);
      // A subtask whose own subtask list is empty is marked not explorable.
      if (subtask.getSubtask().isEmpty())
        subNode.setExplorable(false);
      node.add(subNode);
    }
  }

  public TimelineObject createObject(TimelineObject parent, int index, UndoStep undo) {
    return valueObjects.createObject((TaskValueObject) parent, index, undo);
  }

  public boolean deleteObject(TimelineObject object, UndoStep undo) {
    // Always false, whatever object is passed.
    return false;
  }

  public boolean moveObject(TimelineObject object, TimelineObject newContainer, int newIndex, UndoStep undo) {
    TaskValueObject newTaskParent = (TaskValueObject) newContainer;
    // A non-summary parent with realized effort 3 stops the move here and shows a warning; with
    // effort 0 the move is forwarded to the store.
    if (!newTaskParent.isSummary()) {
      if (newTaskParent.getRealizedEffort() > 0) {
        // Cannot change parent task to Summary : there is already some effort assigned to it !
        TaskHierarchyWarning.cannotChangeTaskToSummary(newTaskParent);
        return false;
      }
    }
    return valueObjects.moveObject((TaskValueObject) object, (TaskValueObject) newContainer, newIndex, undo);
  }
}
