/*
 * Carries out one tree-editing command on the task hierarchy form, chosen by the actionId string
 * that the form assigns. Each command reads the current tree selection and asks the hierarchy
 * model to change the value objects. Only when the model reports success does it mirror the change
 * in the tree by removing, reinserting and reselecting nodes. The form builder must be set before
 * any command runs, since every branch reaches the tree and model through it. Expand and collapse
 * skip the selection and act on the whole tree.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TaskHierarchyAction extends SwingClientAction {
  private String                    actionId;
  private TaskHierarchyFormBuilder  hierarchyBuilder;
  /**
   * Snapshot of the selected nodes, rebuilt by getSelection at the start of each command; it stays
   * null until the first command runs.
   */
  private List<TaskHierarchyNode>   selectedNodes;

  public String getActionId() {
    return actionId;
  }

  public void setActionId(String actionId) {
    this.actionId = actionId;
  }

  public TaskHierarchyFormBuilder getHierarchyBuilder() {
    return hierarchyBuilder;
  }

  /**
   * Returns the user object of the first node in the latest snapshot, or null when no command has
   * run yet or nothing was selected.
   */
  public TaskValueObject getSelectedObject() {
    if (selectedNodes != null) {
      if (!selectedNodes.isEmpty()) {
        TaskHierarchyNode node = selectedNodes.get(0);
        return (TaskValueObject) node.getUserObject();
      }
    }
    return null;
  }

  public void setHierarchyBuilder(TaskHierarchyFormBuilder hierarchyBuilder) {
    this.hierarchyBuilder = hierarchyBuilder;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    if ("create".equals(actionId)) {
      getSelection();
      // getSelection always leaves a list, so an empty selection is reported here rather than
      // failing.
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.cannotCreateTaskWithoutSelection();
        return;
      }
      // TODO : actually many task can be selected (with CTRL key for instance)
      TaskHierarchyNode sibblingNode = selectedNodes.get(0); // Use first node
      TaskHierarchyNode parentNode = (TaskHierarchyNode) sibblingNode.getParent();
      int index = 0;
      // The root has no parent, so with the root selected the new task becomes the root's child at
      // index childCount. For a selected child at index 2 of its parent, the new task goes to
      // index 3.
      if (parentNode == null) {
        parentNode = sibblingNode;
        index = parentNode.getChildCount();
      }
      else {
        index = parentNode.getIndex(sibblingNode) + 1;
        if (index > parentNode.getChildCount())
          index = parentNode.getChildCount();
      }
      TaskValueObject parentObject = (TaskValueObject) parentNode.getUserObject();
      TaskHierarchyModel model = hierarchyBuilder.getModel();
      // Create the task right below the selected task
      TaskValueObject object = model.createObject(parentObject, index);
      // A null result means the model created nothing, and the tree is left untouched.
      if (object != null) {
        // Clearing first makes the new node the only selection; the final getSelection refreshes
        // the snapshot so getSelectedObject returns the new task.
        clearSelection();
        TaskHierarchyNode node = new TaskHierarchyNode(model);
        node.setUserObject(object);
        insertNode(node, parentNode, index);
        selectNode(node);
        getSelection();
      }
    }
    else if ("edit".equals(actionId)) {
      getSelection();
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.noSelectedTask();
        return;
      }
      TaskHierarchyNode node = selectedNodes.get(0); // Use first node
      // Compared by identity against the model root, so only the root node itself is refused.
      if (node == hierarchyBuilder.getModel().getRoot()) {
        // Cannot view or edit project !
        TaskHierarchyWarning.cannotViewProject();
      }
      else {
        // Any other node is handed to the client together with this action, whose
        // getSelectedObject exposes the first selected task.
        SwingClient.getInstance().actionPerformed(this);
      }
    }
    else if ("indent".equals(actionId)) {
      getSelection();
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.noSelectedTask();
        return;
      }
      // Clearing before the loop means that afterwards the selection holds only the nodes that
      // actually moved, since each one is re-added after its move.
      clearSelection();
      TaskHierarchyModel model = hierarchyBuilder.getModel();
      for (TaskHierarchyNode node : selectedNodes) {
        // The sibling just above becomes the new parent, and the node is appended after that
        // sibling's children. For example, a node at index 4 under P ends up as the last child of
        // P's child at index 3.
        TaskHierarchyNode newParent = (TaskHierarchyNode) node.getPreviousSibling();
        if (newParent == null) {
          // No sibbling ... do nothing !
          continue;
        }
        // Explored first, so getChildCount counts the loaded children and the append index is
        // correct.
        if (!newParent.isExplored())
          newParent.explore();
        int index = newParent.getChildCount();
        TaskValueObject newParentObject = (TaskValueObject) newParent.getUserObject();
        if (!newParentObject.isSummary()) {
          if (newParentObject.getRealizedEffort() > 0) {
            // Cannot change parent task to Summary : there is already some effort assigned to it !
            TaskHierarchyWarning.cannotChangeTaskToSummary(newParentObject);
            // This returns rather than continues, so the remaining selected nodes are left in
            // place, while nodes moved in earlier iterations stay moved.
            return;
          }
        }
        TaskValueObject object = (TaskValueObject) node.getUserObject();
        if (model.moveObject(object, newParentObject, index)) {
          // The node is detached from its old parent before insertNode attaches it to the new one
          // at the computed index.
          removeNode(node);
          insertNode(node, newParent, index);
          selectNode(node);
        }
      }
    }
    else if ("unindent".equals(actionId)) {
      getSelection();
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.noSelectedTask();
        return;
      }
      clearSelection();
      TaskHierarchyModel model = hierarchyBuilder.getModel();
      for (TaskHierarchyNode node : selectedNodes) {
        TaskHierarchyNode oldParent = (TaskHierarchyNode) node.getParent();
        if (oldParent == null) {
          // Root node ... do nothing !
          continue;
        }
        // The grandparent becomes the new parent; a node directly under the root has no
        // grandparent and is skipped.
        TaskHierarchyNode newParent = (TaskHierarchyNode) oldParent.getParent();
        if (newParent == null) {
          // Old parent is root node ... do nothing !
          continue;
        }
        if (!newParent.isExplored())
          newParent.explore();
        // The node is placed right after its old parent: if the old parent sits at index 1 in the
        // grandparent, the node lands at index 2.
        int index = newParent.getIndex(oldParent) + 1;
        TaskValueObject newParentObject = (TaskValueObject) newParent.getUserObject();
        TaskValueObject object = (TaskValueObject) node.getUserObject();
        if (model.moveObject(object, newParentObject, index)) {
          removeNode(node);
          insertNode(node, newParent, index);
          selectNode(node);
        }
      }
    }
    else if ("moveUp".equals(actionId)) {
      getSelection();
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.noSelectedTask();
        return;
      }
      clearSelection();
      TaskHierarchyModel model = hierarchyBuilder.getModel();
      for (TaskHierarchyNode node : selectedNodes) {
        TaskHierarchyNode parent = (TaskHierarchyNode) node.getParent();
        if (parent == null)
          // Should not happen ... just in case
          continue;
        int index = parent.getIndex(node);
        // A first child gets -1 here, so it stays where it is.
        index--;
        if (index >= 0) {
          if (model.moveObject((TaskValueObject) node.getUserObject(), (TaskValueObject) parent.getUserObject(), index)) {
            removeNode(node);
            insertNode(node, parent, index);
            selectNode(node);
          }
        }
      }
    }
    else if ("moveDown".equals(actionId)) {
      getSelection();
      if (selectedNodes.isEmpty()) {
        TaskHierarchyWarning.noSelectedTask();
        return;
      }
      clearSelection();
      TaskHierarchyModel model = hierarchyBuilder.getModel();
      // Runs backwards so that adjacent selected siblings listed at indexes 2 and 3 move as a
      // block: the one at 3 goes to 4, then the one at 2 goes to 3. Going forwards, the first move
      // would swap the two and the second would swap them back.
      for (int i = selectedNodes.size() - 1; i >= 0; i--) {
        TaskHierarchyNode node = selectedNodes.get(i);
        TaskHierarchyNode parent = (TaskHierarchyNode) node.getParent();
        if (parent == null)
          // Should not happen ... just in case
          continue;
        int index = parent.getIndex(node);
        index++;
        // The last child cannot move further down.
        if (index < parent.getChildCount()) {
          if (model.moveObject((TaskValueObject) node.getUserObject(), (TaskValueObject) parent.getUserObject(), index)) {
            removeNode(node);
            insertNode(node, parent, index);
            selectNode(node);
          }
        }
      }
    }
    else if ("expand".equals(actionId)) {
      hierarchyBuilder.getTreeTable().getTree().expandAll();
    }
    else if ("collapse".equals(actionId)) {
      hierarchyBuilder.getTreeTable().getTree().collapseAll();
    }
    else {
      // Any id not handled above, including a null id, throws.
      throw new RuntimeException("Unsupported actionId = " + actionId);
    }
  }

  private void getSelection() {
    // A fresh list on each call, left empty when getSelectionPaths returns null because nothing is
    // selected.
    selectedNodes = new ArrayList<TaskHierarchyNode>();
    TreePath[] paths = hierarchyBuilder.getTreeTable().getTree().getSelectionPaths();
    if (paths != null) {
      for (TreePath path : paths) {
        // Every selected tree node is assumed to be a TaskHierarchyNode.
        TaskHierarchyNode node = (TaskHierarchyNode) path.getLastPathComponent();
        selectedNodes.add(node);
      }
    }
  }

  private void clearSelection() {
    hierarchyBuilder.getTreeTable().clearSelection();
  }

  private void selectNode(TaskHierarchyNode node) {
    TreeNode[] nodes = node.getPath();
    TreePath path = new TreePath(nodes);
    JTree tree = hierarchyBuilder.getTreeTable().getTree();
    if (!tree.isExpanded(path)) // Expand the path if not yet since we can only select nodes that are displayed
      tree.expandPath(path);
    tree.addSelectionPath(path);
  }

  private void insertNode(TaskHierarchyNode node, TaskHierarchyNode newParent, int index) {
    TaskHierarchyModel model = hierarchyBuilder.getModel();
    // Exploring before counting makes the clamp below use the loaded child count.
    if (!newParent.isExplored()) {
      // Load the existing children before inserting
      newParent.explore();
    }
    int count = newParent.getChildCount();
    // An index below 0 or beyond the child count is turned into an append: index 7 with 5 children
    // becomes 5.
    if (index < 0 || index > count)
      // Insert node as last child element of new parent node
      index = count;
    model.insertNodeInto(node, newParent, index);
  }

  private void removeNode(TaskHierarchyNode node) {
    // A null node is ignored.
    if (node == null)
      return;
    TaskHierarchyModel model = hierarchyBuilder.getModel();
    model.removeNodeFromParent(node);
  }
}
