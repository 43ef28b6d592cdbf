/*
 * Lays out the task hierarchy form as a panel with a toolbar above a scrollable tree table. When
 * the form's buttons are added, it looks up the eight hierarchy actions by id in the builder's
 * factory, tags each TaskHierarchyAction with its id, stores them on the builder and puts them on
 * the toolbar. Only create and edit stay in the list that reaches the inherited button handling.
 * Edit is the only candidate for the default action.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.JRolloverButton;
import eu.elnovel.gaia.swing.builder.ActionBuilder;
import eu.elnovel.hephaistos.client.form.FormView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class TaskHierarchyForm extends FormView {
  private static final String   possibleDefaultActionIds[] = { "edit" };

  private TaskHierarchyFormBuilder builder;
  private JPanel                panel;
  private JToolBar              toolBar;

  // CONSTRUCTOR

  public TaskHierarchyForm(TaskHierarchyFormBuilder builder) {
    super(builder);
    this.builder = builder;
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    add(panel);
  }

  @Override
  protected void makeNonOpaque(Component component) {
    // Components are left opaque
  }

  @Override
  public void addButtons(List<Action> actions) {
    // Each extracted action is stored on the builder, where any code holding the builder can reach
    // the same instance.
    builder.createTaskAction = extractAction("create", actions);
    builder.viewOrEditTaskAction = extractAction("edit", actions);
    builder.moveUpTaskAction = extractAction("moveUp", actions);
    builder.moveDownTaskAction = extractAction("moveDown", actions);
    builder.indentTaskAction = extractAction("indent", actions);
    builder.unindentTaskAction = extractAction("unindent", actions);
    builder.expandTasksAction = extractAction("expand", actions);
    builder.collapseTasksAction = extractAction("collapse", actions);

    toolBar = new JToolBar();
    toolBar.setRollover(true);
    addToToolbar(builder.createTaskAction);
    addToToolbar(builder.viewOrEditTaskAction);
    toolBar.addSeparator();
    addToToolbar(builder.unindentTaskAction);
    addToToolbar(builder.moveUpTaskAction);
    addToToolbar(builder.moveDownTaskAction);
    addToToolbar(builder.indentTaskAction);
    toolBar.addSeparator();
    addToToolbar(builder.expandTasksAction);
    addToToolbar(builder.collapseTasksAction);
    panel.add(toolBar, BorderLayout.NORTH);

    // By this point the six move and tree actions have been removed from the list, so the
    // inherited handling receives only create and edit.
    super.addButtons(actions);
  }

  private Action extractAction(String id, List<Action> actions) {
    ActionBuilder actionBuilder = (ActionBuilder) builder.getFactory().getBuilder(id);
    Action action = actionBuilder.getObject();
    // Create and edit stay in the caller's list; every other id is removed, so those actions
    // appear only on the toolbar.
    if (!"create".equals(id) && !"edit".equals(id)) {
      actions.remove(action);
    }
    // The id set here selects the branch that TaskHierarchyAction.actionPerformed takes; an action
    // of any other class is returned untouched.
    if (action instanceof TaskHierarchyAction)
      ((TaskHierarchyAction) action).setActionId(id);
    return action;
  }

  @Override
  protected String[] getPossibleDefaultActionIds() {
    return possibleDefaultActionIds;
  }

  private void addToToolbar(Action action) {
    JRolloverButton button = new JRolloverButton(action);
    // Buttons with an icon show only the icon; text stays when there is no icon.
    if (button.getIcon() != null)
      button.setText(null);
    toolBar.add(button);
  }

  public void addTreeTable(TaskHierarchyTreeTable treeTable) {
    // Enter handling is installed on the table before it is wrapped in its scroll pane and placed
    // in the panel's centre.
    supportEnterInTable(treeTable);
    panel.add(TaskHierarchyTreeTable.createScrollPane(treeTable), BorderLayout.CENTER);
  }

}
