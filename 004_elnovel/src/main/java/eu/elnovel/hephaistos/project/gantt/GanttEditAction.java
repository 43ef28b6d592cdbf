/*
 * Edits the task of the first selected tree-table node. It stores that task and dispatches the
 * action's own command string to the Swing client, so code handling the command can read the task
 * through getSelectedTask. The constructor publishes the newest instance as a static, and nothing
 * is recorded in the undo step.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.swing.client.SwingClientAction;
import eu.elnovel.gantt.JavaGantt;
import eu.elnovel.gantt.action.AbstractTreeTableAction;
import eu.elnovel.gantt.treetable.GanttNode;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Action which edit an exsiting task of the gantt chart.
 */
public class GanttEditAction extends AbstractTreeTableAction {

    /**
     * Last constructed action; null until one exists.
     */
    private static GanttEditAction instance;
    
    private TaskValueObject selectedTask;

    public GanttEditAction(JavaGantt jGantt) {
        super(jGantt);
        instance = this;
    }

    public static GanttEditAction getInstance() {
        return instance;
    }

    protected boolean executeAction(ActionEvent e, UndoStep undoStep) {
        List<GanttNode> nodes = getSelectedNodes();
        if (nodes.isEmpty()) {
            TaskHierarchyWarning.noSelectedTask();
        } else {
            GanttNode node = nodes.get(0);
            edit(node);
        }
        // Always false, whether or not a node was edited.
        return false;
    }
    
    public void edit(GanttNode node) {
        // The root node is refused with a warning, and nothing is dispatched.
        if (node == (GanttNode) node.getModel().getRoot()) {
            TaskHierarchyWarning.cannotViewProject();
            return;
        }
        // Set before dispatch, so the task is already in place when the command is handled.
        this.selectedTask = (TaskValueObject) node.getUserObject();
        SwingClientAction action = new SwingClientAction();
        String actionCommand = (String) this.getValue(AbstractAction.ACTION_COMMAND_KEY);
        action.setActionCommand(actionCommand);
        SwingClient.getInstance().actionPerformed(action);        
    }
    
    public TaskValueObject getSelectedTask() {
        return selectedTask;
    }    
}
