/*
 * Builds a Swing form for editing one Task of a JGantt chart. The constructor copies the task's
 * fields into widgets and puts the dependencies where this task is the dependant into
 * myDependencies, which a four-column table shows. OK writes the widgets back to the task between
 * the start and end of an UndoStep, then hands the step to the gantt's undo manager. Adding or
 * editing a dependency opens a nested DependencyForm, whose OK and Cancel actions update the
 * shared TaskDependency, myDependencies and the table model. These dependency changes, and
 * removals, reach the tasks at once rather than waiting for the main OK.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.SimpleSwingForm;
import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.JGantt;
import eu.elnovel.gantt.undo.UndoStep;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class TaskForm extends SimpleSwingForm
{
    private JGantt                  gantt;
    private Task                    task;
    private JTextField              name;
    private JLabel                  id;
    private JDateField              startDate;
    private JDateField              endDate;
    private JTextField              effort;
    private JCheckBox               milestone;
    private JComboBox               assignee;
    private JTextArea               description;
    private JTable                  dependencies;
    private DependencyModel         dependenciesModel;
    /**
     * Row i of the table is element i of this list, so every change here must be followed by the
     * matching fire call on dependenciesModel.
     */
    private List<Dependency>        myDependencies;
    /**
     * Used both ways: code to label for display, and label back to code in DependencyFormOk.
     */
    private Map<Integer, String>    textByDependencyType = new HashMap<>();

    public TaskForm(Task task, JGantt gantt)
    {
        this.task = task;
        this.gantt = gantt;

        textByDependencyType.put(0, "Finish-To-Start");
        textByDependencyType.put(3, "Start-To-Finish");
        textByDependencyType.put(1, "Finish-To-Finish");
        textByDependencyType.put(2, "Start-To-Start");

        name = createTextField();
        String s = task.getName();
        // A null name is shown as an empty field.
        if (s == null) {
            s = "";
        }
        name.setText(s);
        addLabeledComponent("Name", name);


        id = new JLabel(task.getTaskId());
        addLabeledComponent("Task ID", id);

        description = createTextArea(6);
        s = task.getDescription();
        if (s != null) {
            description.setText(s);
        }
        addLabeledComponent("Description", new JScrollPane(description));

        startDate = new JDateField();
        startDate.setDate(task.getStartDate());
        addLabeledComponent("Start date", startDate);

        endDate = new JDateField();
        endDate.setDate(task.getEndDate());
        addLabeledComponent("End date", endDate);

        effort = createTextField(10);
        effort.setText(Long.toString(task.getEffort()));
        addLabeledComponent("Effort (mandays)", effort);

        milestone = new JCheckBox();
        milestone.setSelected(task.isMilestone());
        addLabeledComponent("Milestone", milestone);

        assignee = new JComboBox<>();
        // Without a project the combo stays empty, so OK sets the assignee to null.
        Project project = task.getProject();
        if (project != null) {
            List<Resource> resources = project.getResources();

            // The blank first entry lets the user clear the assignee, because OkAction treats any
            // selection that isn't a Resource as null.
            assignee.addItem("");

            if (!resources.isEmpty()) {
                // Sorting a copy leaves the project's own list in its order; Collections.sort
                // needs Resource to be Comparable.
                List<Resource> lr = new ArrayList<Resource>(resources);
                Collections.sort(lr);
                for (Resource r : lr) {
                    assignee.addItem(r);
                }
            }
            Resource sel = task.getAssignee();
            if (sel != null) {
                assignee.setSelectedItem(sel);
            }
        }
        addLabeledComponent("Assignee", assignee);

        // Dependencies

        myDependencies = new ArrayList<>();
        // The task's list holds dependencies from both ends, since TaskDependency registers with
        // its dependant and its dependsOn. Only those where this task is the dependant are kept:
        // if B depends on A, the entry shows on B's form, not on A's.
        for (Dependency dep : task.getDependencies()) {
            if (dep.getDependant() == task) {
                myDependencies.add(dep);
            }
        }

        dependenciesModel = new DependencyModel();
        dependencies = new JTable(dependenciesModel);
        addLabeledComponent("Depends on", new JScrollPane(dependencies));


        addFiller();
    }

    public Action[] getActions()
    {
        // Each call returns new action objects, in the order add, edit, remove, OK, cancel.
        Action[] actions = new Action[5];
        actions[0] = new AddDependencyAction();
        actions[1] = new EditDependencyAction();
        actions[2] = new RemoveDependencyAction();
        actions[3] = new OkAction();
        actions[4] = new CancelAction();
        return actions;
    }

    /**
     * Rows come straight from myDependencies; each entry is cast to TaskDependency and its
     * dependsOn to Task.
     */
    private class DependencyModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return 4;
        }

        @Override
        public String getColumnName(int column)
        {
            switch (column) {
                case 0:
                    return "ID";
                case 1:
                    return "Task name";
                case 2:
                    return "Type";
            }

            // column == 3
            return "Delay";
        }

        public int getRowCount()
        {
            return myDependencies.size();
        }

        public Object getValueAt(int row, int column)
        {
            TaskDependency dep = (TaskDependency)myDependencies.get(row);
            // Assumes dependsOn is a Task that has been set; DependencyFormOk adds a row only
            // after a target has been chosen.
            Task dependsOn = (Task)dep.getDependsOn();

            switch (column) {
                case 0:
                    return dependsOn.getTaskId();
                case 1:
                    return dependsOn.getName();
                case 2: {
                    int type = dep.getType();
                    return textByDependencyType.get(type);
                }
            }

            // column == 3
            return dep.getDelay();
        }
    }


    private class OkAction extends AbstractAction
    {
        public OkAction()
        {
            putValue("Name", "OK");
        }

        public void actionPerformed(ActionEvent event)
        {
            UndoStep undo = new UndoStep();
            // registerObject comes before the setters and end() after them, so the step brackets
            // every change below.
            undo.registerObject(task);

            task.setName(name.getText());
            task.setDescription(description.getText());
            task.setStartDate(startDate.getDate());
            task.setEndDate(endDate.getDate());
            task.setMilestone(milestone.isSelected());
            // A blank field gives 0 effort; text that isn't a whole number, such as "2.5", makes
            // parseLong throw, so the task keeps its current effort.
            String s = effort.getText().trim();
            long e = 0;
            if (!"".equals(s)) {
                try {
                    e = Long.parseLong(s);
                }
                catch (NumberFormatException nfe) {
                    e = task.getEffort();
                }
            }
            task.setEffort(e);
            Object selAssignee = assignee.getSelectedItem();
            // The blank entry is a String and an empty combo yields null, so both clear the
            // assignee.
            if (selAssignee instanceof Resource) {
                task.setAssignee((Resource)selAssignee);
            } else {
                task.setAssignee(null);
            }

            undo.end();
            // The step is added only after end(), so the manager gets a finished step.
            gantt.getUndoManager().addEdit(undo);

            destroyDialog();
        }
    }

    private class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            putValue("Name", "Cancel");
        }

        public void actionPerformed(ActionEvent event)
        {
            // Only the widget edits are discarded; changes made through the dependency sub-dialogs
            // have already reached the tasks and stay.
            destroyDialog();
        }
    }

    private class AddDependencyAction extends AbstractAction
    {
        public AddDependencyAction()
        {
            putValue("Name", "Add dependency");
        }

        public void actionPerformed(ActionEvent event)
        {
            // setDependant registers the new dependency with this task before the user picks a
            // target; DependencyFormCancel drops it again if no target is set.
            TaskDependency dep = new TaskDependency();
            dep.setDependant(task);
            // finish-to-start by default
            dep.setType(0);

            DependencyForm form = new DependencyForm(dep);
            // Passing isNew as true makes OK append the dependency as a new table row.
            form.showDialog("Add new dependency", new Action[] {
                        new DependencyFormOk(form, true),
                        new DependencyFormCancel(form)
                    }
                );
        }
    }

    private class EditDependencyAction extends AbstractAction
    {
        public EditDependencyAction()
        {
            putValue("Name", "Edit");
        }

        public void actionPerformed(ActionEvent event)
        {
            int row = dependencies.getSelectedRow();

            // Nothing happens when no row is selected, in which case getSelectedRow returns -1.
            if (row < 0 || row >= myDependencies.size()) {
                return;
            }

            TaskDependency dep = (TaskDependency)myDependencies.get(row);
            // The form edits the same object the list holds, so its OK refreshes that row in
            // place.
            DependencyForm form = new DependencyForm(dep);
            form.showDialog("Edit dependency", new Action[] {
                        new DependencyFormOk(form, false),
                        new DependencyFormCancel(form)
                    }
                );
        }
    }

    private class RemoveDependencyAction extends AbstractAction
    {
        public RemoveDependencyAction()
        {
            putValue("Name", "Remove dependency");
        }

        public void actionPerformed(ActionEvent event)
        {
            int row = dependencies.getSelectedRow();

            if (row < 0 || row >= myDependencies.size()) {
                return;
            }

            // The list entry is removed first and the deletion is fired with the same index, so
            // the table stays in step with myDependencies.
            TaskDependency dep = (TaskDependency)myDependencies.remove(row);

            dependenciesModel.fireTableRowsDeleted(row, row);

            // the dependency stands on the tasks at both ends, so both drop it
            task.removeDependency(dep);
            // A dependency whose target isn't a Task is dropped only from this task.
            if (dep.getDependsOn() instanceof Task) {
                ((Task)dep.getDependsOn()).removeDependency(dep);
            }
        }
    }

    /**
     * Sub-dialog that edits one TaskDependency; DependencyFormOk reads its widgets directly.
     */
    private class DependencyForm extends SimpleSwingForm
    {
        private TaskDependency  dependency;
        private JComboBox       dependencyDependsOn;
        private JComboBox       dependencyType;
        private JTextField      dependencyDelay;

        public DependencyForm(TaskDependency dependency)
        {
            this.dependency = dependency;

            // Requires the dependant to be a Task that belongs to a project, whose task tree
            // supplies the choices.
            Task dependantTask = (Task)dependency.getDependant();
            JLabel dependant = new JLabel(dependantTask.getName());
            addLabeledComponent("Task", dependant);

            Vector<Task>    tasks = new Vector<>();
            Project         project = dependantTask.getProject();
            // Gathers the project's tasks depth-first, skipping the dependant and its whole
            // subtree, so a task can't be picked to depend on itself or on its subtasks.
            for (Task t : project.getSubtask()) {
                flatTasks(t, tasks, dependantTask);
            }

            dependencyDependsOn = new JComboBox<Task>(tasks);
            Task selected = (Task)dependency.getDependsOn();
            // A new dependency has no target yet, so the combo keeps its default selection, the
            // first task in the list.
            if (selected != null) {
                dependencyDependsOn.setSelectedItem(selected);
            }
            addLabeledComponent("Depends on", dependencyDependsOn);

            dependencyType = new JComboBox<String>();
            // Items are added in code order 0 to 3, so Finish-To-Start comes first in the list.
            dependencyType.addItem(textByDependencyType.get(0));
            dependencyType.addItem(textByDependencyType.get(1));
            dependencyType.addItem(textByDependencyType.get(2));
            dependencyType.addItem(textByDependencyType.get(3));
            int type = dependency.getType();
            dependencyType.setSelectedItem(textByDependencyType.get(type));
            addLabeledComponent("Type", dependencyType);

            dependencyDelay = new JTextField();
            dependencyDelay.setText(Long.toString(dependency.getDelay()));
            addLabeledComponent("Delay", dependencyDelay);

            addFiller();
        }

        /**
         * Pre-order walk: a task is added before its subtasks, and reaching ignore cuts off that
         * branch. For root R with children A (ignored, with child A1) and B, the result is R, B.
         */
        private void flatTasks(Task task, Vector<Task> result, Task ignore)
        {
            if (task == ignore) {
                return;
            }
            result.add(task);

            for (Task t : task.getSubtask()) {
                flatTasks(t, result, ignore);
            }
        }
    }

    private class DependencyFormOk extends AbstractAction
    {
        private DependencyForm      form;
        private boolean             isNew;

        public DependencyFormOk(DependencyForm dependencyForm, boolean isNew)
        {
            form = dependencyForm;
            this.isNew = isNew;

            putValue("Name", "OK");
        }

        public void actionPerformed(ActionEvent event)
        {
            Task dependsOn = (Task)form.dependencyDependsOn.getSelectedItem();
            // With no target chosen, as with an empty list, the dialog stays open and nothing
            // changes.
            if (dependsOn == null) {
                return;
            }
            Task oldDependsOn = (Task)form.dependency.getDependsOn();
            // When the target changes, the old target drops the dependency before setDependsOn
            // registers it with the new one, so only the current target lists it.
            if (oldDependsOn != dependsOn) {
                if (oldDependsOn != null) {
                    oldDependsOn.removeDependency(form.dependency);
                }
                form.dependency.setDependsOn(dependsOn);
            }

            String type = (String)form.dependencyType.getSelectedItem();

            // The code is looked up from its label; the four labels differ, so at most one
            // matches.
            for (Integer tInt : textByDependencyType.keySet()) {
                String tText = textByDependencyType.get(tInt);
                if (tText.equals(type)) {
                    form.dependency.setType(tInt);
                    break;
                }
            }

            // A blank field gives a delay of 0; text that isn't a number keeps the previous delay,
            // so "x" with an old delay of 2 leaves 2.
            long delay = 0;
            String s = form.dependencyDelay.getText().trim();
            if (!"".equals(s)) {
                try {
                    delay = Long.parseLong(s);
                }
                catch (NumberFormatException nfe) {
                    delay = form.dependency.getDelay();
                }
            }

            form.dependency.setDelay(delay);

            // A new dependency is appended and announced as the last row; an edited one is already
            // in the list, so only its row is refreshed.
            if (isNew) {
                myDependencies.add(form.dependency);

                dependenciesModel.fireTableRowsInserted(
                    myDependencies.size()-1,
                    myDependencies.size()-1
                );
            } else {
                int row = myDependencies.indexOf(form.dependency);
                dependenciesModel.fireTableRowsUpdated(row, row);
            }

            form.destroyDialog();
        }
    }

    private class DependencyFormCancel extends AbstractAction
    {
        private DependencyForm      form;

        public DependencyFormCancel(DependencyForm dependencyForm)
        {
            form = dependencyForm;

            putValue("Name", "Cancel");
        }

        public void actionPerformed(ActionEvent event)
        {
            // a new dependency stands on the task from its start; without a target it is dropped
            if (form.dependency.getDependsOn() == null) {
                // A new dependency reaches this point without a target, since only OK sets one;
                // the task then drops the registration that AddDependencyAction made.
                task.removeDependency(form.dependency);
            }
            form.destroyDialog();
        }
    }
}
