/*
 * Form view that puts a HephaistosGantt in the center of a panel, with a toolbar above it.
 * addButtons fills the toolbar with the gantt's own node, tree, zoom and today actions in fixed
 * groups. It hands the form-level create, edit, editGraph, save and cancel actions, looked up by
 * builder id, to the base class in that order. The edit action is also offered as a default action
 * id, and Enter support is enabled on the gantt's tree table.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.JRolloverButton;
import eu.elnovel.gaia.swing.builder.ActionBuilder;
import eu.elnovel.hephaistos.client.form.FormView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class GanttForm extends FormView {

    private static final String[] possibleDefaultActionIds = { "edit" };
    private GanttFormBuilder builder;
    private JPanel panel;
    private JToolBar toolBar;
    private HephaistosGantt gantt;

    public GanttForm(GanttFormBuilder builder) {
        super(builder);
        this.builder = builder;
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        gantt = new HephaistosGantt();
        supportEnterInTable(gantt.getTreeTable());
        panel.add(gantt, BorderLayout.CENTER);
        toolBar = new JToolBar();
        toolBar.setRollover(true);
        panel.add(toolBar, BorderLayout.NORTH);
        add(panel);
        setTitle("Gantt chart");
    }

    public GanttFormBuilder getBuilder() {
        return builder;
    }

    /**
     * Left empty so components passed here keep their opacity.
     */
    protected void makeNonOpaque(Component component) {
        // do not make non transparent
    }

    @Override
    public void addButtons(List<Action> buttonActions) {
        // All five slots are filled even when an action is absent from buttonActions, in which
        // case the slot holds null. The order of ids is the order given to super.addButtons.
        List<Action> extractedActions = new ArrayList<Action>();
        extractedActions.add(extractAction("create", buttonActions));
        extractedActions.add(extractAction("edit", buttonActions));
        extractedActions.add(extractAction("editGraph", buttonActions));
        extractedActions.add(extractAction("save", buttonActions));
        extractedActions.add(extractAction("cancel", buttonActions));

        addToToolbar(gantt.createNodeAction);
        addToToolbar(gantt.editNodeAction);
        toolBar.addSeparator();
        addToToolbar(gantt.unindentNodeAction);
        addToToolbar(gantt.moveNodeUpAction);
        addToToolbar(gantt.moveNodeDownAction);
        addToToolbar(gantt.indentNodeAction);
        toolBar.addSeparator();
        addToToolbar(gantt.expandAllNodesAction);
        addToToolbar(gantt.collapseAllNodesAction);
        toolBar.addSeparator();
        addToToolbar(gantt.zoomInAction);
        addToToolbar(gantt.zoomOutAction);
        addToToolbar(gantt.todayAction);
        
        super.addButtons(extractedActions);
    }

    private Action extractAction(String id, List<Action> buttonActions) {
        // Every id must name an ActionBuilder in the factory. Its action is returned only if the
        // caller listed it.
        ActionBuilder actionBuilder = (ActionBuilder) builder.getFactory().getBuilder(id);
        Action action = actionBuilder.getObject();
        if (!buttonActions.contains(action)) {
            return null;
        }
        return action;
    }

    protected String[] getPossibleDefaultActionIds() {
        return possibleDefaultActionIds;
    }

    private void addToToolbar(Action action) {
        JRolloverButton button = new JRolloverButton(action);
        // remove text if the action has an icon.
        if (button.getIcon() != null) {
            // Buttons with an icon show the icon alone; actions without an icon keep their text.
            button.setText(null);
        }
        toolBar.add(button);
    }

    public HephaistosGantt getGantt() {
        return gantt;
    }
}
