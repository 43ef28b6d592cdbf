/*
 * Builds a dialog form for editing one Task: the constructor copies the task's name, description,
 * dates, effort, milestone flag and assignee into widgets, and lists in a table the dependencies
 * whose successor is this task. The actions returned by getActions drive the dialog. OkAction
 * writes the widget values back inside one UndoStep and hands it to the gantt's undo manager. The
 * dependency actions open a nested DependencyForm that edits a TaskDependency object directly and
 * then updates the shared myDependencies list and its table model. Cancel only closes the dialog.
 */
package eu.elnovel.gantt.demo;

import eu.elnovel.gaia.swing.JDateField;
import eu.elnovel.gaia.swing.SimpleSwingForm;
import eu.elnovel.gantt.Dependency;
import eu.elnovel.gantt.DependencyType;
import eu.elnovel.gantt.JavaGantt;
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

public class TaskForm extends SimpleSwingForm {
	
	private JavaGantt gantt;
	private Task task;
	private JTextField name;
	private JLabel id;
	private JDateField startDate;
	private JDateField endDate;
	private JTextField effort;
	private JCheckBox milestone;
	private JComboBox assignee;
	private JTextArea description;
	private JTable dependencies;
	private DependencyModel dependenciesModel;
	/**
	 * Holds only the dependencies pointing into this task, so row indexes of the table equal
	 * indexes in this list.
	 */
	private List<Dependency> myDependencies;
	
	/**
	 * Display text for each dependency type. The table, the type combo box and the reverse lookup
	 * in DependencyFormOk all go through this map, so the texts must stay unique.
	 */
	private Map<DependencyType, String> textByDependencyType = new HashMap<>();
	
	public TaskForm(Task taskObject, JavaGantt gantt) 
	{
		task = taskObject;
		this.gantt = gantt;
		
		textByDependencyType.put(DependencyType.FINISH_TO_START, "Finish-To-Start");
		textByDependencyType.put(DependencyType.START_TO_FINISH, "Start-To-Finish");
		textByDependencyType.put(DependencyType.FINISH_TO_FINISH, "Finish-To-Finish");
		textByDependencyType.put(DependencyType.START_TO_START, "Start-To-Start");
		
		name = createTextField();
		// A null name is shown as an empty field, so the field never holds null.
		String s = task.getName();
		if(s == null) {
			s = "";
		}
		name.setText(s);
		addLabeledComponent("Name", name);
		
		id = new JLabel(task.getTaskId());
		addLabeledComponent("Task ID", id);
		
		description = createTextArea(6);
		s = task.getDescription();
		if(s != null) {
			description.setText(s);
		}
		addLabeledComponent("Description", new JScrollPane(description));
		
		startDate = new JDateField();
		startDate.setDate(task.getStartDate());
		addLabeledComponent("Start date", startDate);
		
		endDate = new JDateField();
		endDate.setDate(task.getEndDate());
		addLabeledComponent("End date", endDate);
		
		// Effort is shown as a whole number; OK parses it back as a long.
		effort = createTextField(10);
		effort.setText(Long.toString(task.getEffort()));
		addLabeledComponent("Effort (mandays)", effort);

		milestone = new JCheckBox();
		milestone.setSelected(task.isMilestone());
		addLabeledComponent("Milestone", milestone);
		
		assignee = new JComboBox();
		Project project = task.getProject();
		if(project != null) {
			List<Resource> resources = project.getResources();
			// The blank first item lets the user pick no assignee; OkAction turns any non-Resource
			// selection into a null assignee.
			assignee.addItem("");
			if (!resources.isEmpty()) {
				// Sorts a copy so the project's own list keeps its order; this needs Resource to
				// be Comparable.
				List<Resource> sorted = new ArrayList<>(resources);
				Collections.sort(sorted);
				for(Resource r : sorted) {
					assignee.addItem(r);
				}
	
			}
			Resource sel = task.getAssignee();
			if(sel != null) {
				assignee.setSelectedItem(sel);
			}
		}
		addLabeledComponent("Assignee", assignee);
		
		myDependencies = new ArrayList<>();
		for(Dependency dep : task.getDependencies()) {
			// Keeps only incoming dependencies, the ones where this task is the successor, to
			// match the "Depends on" label.
			if(dep.getSuccessor() == task) {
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
		// Buttons appear in this order: add, edit, remove, OK, Cancel.
		Action[] actions = new Action[5];
		actions[0] = new AddDependencyAction();
		actions[1] = new EditDependencyAction();
		actions[2] = new RemoveDependencyAction();
		actions[3] = new OkAction();
		actions[4] = new CancelAction();
		return actions;
	}

	/**
	 * Read-only table view over myDependencies. Callers that change the list must fire the
	 * matching row event on this model.
	 */
	private class DependencyModel extends AbstractTableModel
	{
		@Override
		public int getColumnCount()
		{
			return 4;
		}
		
		@Override
		public String getColumnName(int column)
		{
			switch(column) {
			case 0:
				return "ID";
			case 1:
				return "Task name";
			case 2:
				return "Type";
			default:
				return "Delay";
			}
		}
		
		@Override
		public int getRowCount()
		{
			return myDependencies.size();
		}
		@Override
		public Object getValueAt(int row, int column)
		{
			// Assumes every listed dependency is a TaskDependency with a Task predecessor;
			// anything else throws ClassCastException.
			TaskDependency dep = (TaskDependency)myDependencies.get(row);
			Task dependsOn = (Task)dep.getPredecessor();
			switch(column) {
			case 0:
				return dependsOn.getTaskId();
			case 1:
				return dependsOn.getName();
			case 2:
				{
					DependencyType type = dep.getType();
					// Returns null for a type missing from the map, which shows as an empty cell.
					return textByDependencyType.get(type);
				}
			default:
				return dep.getDelay();
			}
		}
	}

	private class OkAction extends AbstractAction
	{
		public OkAction()
		{
			putValue(NAME, "OK");
		}
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// The task is registered before any setter runs and the step is ended after the last
			// one, so all field changes form one undoable edit.
			UndoStep undo = new UndoStep();
			undo.registerObject(task);
			
			task.setName(name.getText());
			task.setDescription(description.getText());
			task.setStartDate(startDate.getDate());
			task.setEndDate(endDate.getDate());
			task.setMilestone(milestone.isSelected());
			// Empty text gives 0 and non-numeric text keeps the effort: "  12 " becomes 12, ""
			// becomes 0, and "abc" leaves the effort as it was.
			String s = effort.getText().trim();
			long e = 0;
			if(!"".equals(s)) {
				try {
					e = Long.parseLong(s);
				} catch(NumberFormatException ex) {
					e = task.getEffort();
				}
			}
			task.setEffort(e);
			
			Object selAssignee = assignee.getSelectedItem();
			// The blank "" item is a String, so it lands in the else branch and clears the
			// assignee.
			if(selAssignee instanceof Resource) {
				task.setAssignee((Resource)selAssignee);
			} else {
				task.setAssignee(null);
			}

			undo.end();

			gantt.getUndoManager().addEdit(undo);
			destroyDialog();
		}
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			putValue(NAME, "Cancel");
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			destroyDialog();
		}
	}

	private class AddDependencyAction extends AbstractAction
	{
		public AddDependencyAction()
		{
			putValue(NAME, "Add dependency");
		}
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// A new dependency starts with this task as successor and type Finish-To-Start; it
			// reaches myDependencies only if the nested OK is pressed.
			TaskDependency dep = new TaskDependency();
			dep.setSuccessor(task);
			dep.setType(DependencyType.FINISH_TO_START);
			DependencyForm form = new DependencyForm(dep);
			form.showDialog("Add new dependency", new Action[] {
					new DependencyFormOk(form, true),
					new DependencyFormCancel(form)
			});
		}
	}

	private class EditDependencyAction extends AbstractAction
	{
		public EditDependencyAction()
		{
			putValue(NAME, "Edit");
		}
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			int row = dependencies.getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, so the action then does nothing.
			if(row >= 0 && row < myDependencies.size()) {
				TaskDependency dep = (TaskDependency)myDependencies.get(row);
				DependencyForm form = new DependencyForm(dep);
				form.showDialog("Edit dependency", new Action[] {
						new DependencyFormOk(form, false),
						new DependencyFormCancel(form)
				});
			}
		}
	}

	private class RemoveDependencyAction extends AbstractAction
	{
		public RemoveDependencyAction()
		{
			putValue(NAME, "Remove dependency");
		}
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			int row = dependencies.getSelectedRow();
			if(row >= 0 && row < myDependencies.size()) {
				// The row is removed from the list first, then the table is told, so getRowCount
				// already reflects the removal.
				Dependency dep = myDependencies.remove(row);
				dependenciesModel.fireTableRowsDeleted(row, row);
				// Adding put the dependency on the tasks at both ends, so both drop it again.
				task.removeDependency(dep);
				if(dep.getPredecessor() instanceof Task) {
					((Task)dep.getPredecessor()).removeDependency(dep);
				}
			}
		}
	}

	/**
	 * Nested dialog for one TaskDependency. Its fields are read directly by DependencyFormOk.
	 */
	private class DependencyForm extends SimpleSwingForm
	{
		private TaskDependency dependency;
		private JComboBox dependencyDependsOn;
		private JComboBox dependencyType;
		private JTextField dependencyDelay;
		
		public DependencyForm(TaskDependency taskDependency)
		{
			dependency = taskDependency;
			
			Task dependantTask = (Task)taskDependency.getSuccessor();
			JLabel dependant = new JLabel(dependantTask.getName());
			addLabeledComponent("Task", dependant);
			Vector<Task> tasks = new Vector<>();
			// No null check here, so the successor task must belong to a project.
			Project project = dependantTask.getProject();
			// Collects every task of the project in depth-first pre-order as candidate
			// predecessors.
			for(Task t :  project.getSubtask()) {
				flatTasks(t, tasks, dependantTask);
			}
			dependencyDependsOn = new JComboBox(tasks);
			Task selected = (Task)taskDependency.getPredecessor();
			if(selected != null) {
				dependencyDependsOn.setSelectedItem(selected);
			}
			addLabeledComponent("Depends on", dependencyDependsOn);
			
			dependencyType = new JComboBox();
			// The combo's order differs from the map's, but selection and reverse lookup both use
			// the texts, so the order only affects display.
			dependencyType.addItem(textByDependencyType.get(DependencyType.FINISH_TO_START));
			dependencyType.addItem(textByDependencyType.get(DependencyType.FINISH_TO_FINISH));
			dependencyType.addItem(textByDependencyType.get(DependencyType.START_TO_START));
			dependencyType.addItem(textByDependencyType.get(DependencyType.START_TO_FINISH));
			DependencyType type = taskDependency.getType();
			dependencyType.setSelectedItem(textByDependencyType.get(type));
			addLabeledComponent("Type", dependencyType);
			
			dependencyDelay = new JTextField();
			dependencyDelay.setText(Long.toString(taskDependency.getDelay()));
			addLabeledComponent("Delay", dependencyDelay);
			addFiller();
		}

		/**
		 * Adds the task, then its subtasks recursively. It returns early on the ignored task, so
		 * that task and its whole subtree are left out and a task cannot be made to depend on
		 * itself or on its descendants.
		 */
		private void flatTasks(Task task, Vector<Task> result, Task ignore)
		{
			if(task == ignore) {
				return;
			}
			result.add(task);
			for(Task t : task.getSubtask()) {
				flatTasks(t, result, ignore);
			}
		}
	}
		
	private class DependencyFormOk extends AbstractAction
	{
		private DependencyForm form;
		private boolean isNew;
		
		public DependencyFormOk(DependencyForm dependencyForm, boolean isNew)
		{
			form = dependencyForm;
			this.isNew = isNew;
			putValue(NAME, "OK");
		}
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Writes straight into the dependency object, so an edited dependency changes as soon
			// as OK is pressed here.
			Task dependsOn = (Task)form.dependencyDependsOn.getSelectedItem();
			if(dependsOn == null) {
				return;
			}
			Task oldDependsOn = (Task)form.dependency.getPredecessor();
			if(oldDependsOn != dependsOn) {
				if(oldDependsOn != null) {
					oldDependsOn.removeDependency(form.dependency);
				}
				form.dependency.setPredecessor(dependsOn);
			}
			String type = (String)form.dependencyType.getSelectedItem();
			
			// Reverse lookup of type by display text; the map's iteration order doesn't matter
			// because each text is unique.
			for(DependencyType dType : textByDependencyType.keySet()) {
				String tText = textByDependencyType.get(dType);
				if(tText.equals(type)) {
					form.dependency.setType(dType);
					break;
				}
			}
			
			long delay = 0;
			// Same parsing as effort: blank text gives a delay of 0, non-numeric text keeps it.
			String s = form.dependencyDelay.getText().trim();
			if(!"".equals(s)) {
				try {
					delay = Long.parseLong(s);
				} catch (NumberFormatException e) {
					delay = form.dependency.getDelay();
				}
			}
			form.dependency.setDelay(delay);
			
			// A new dependency is appended, so the inserted row is the last index; for example,
			// with two rows already present, the new one is row 2.
			if(isNew) {
				myDependencies.add(form.dependency);
				dependenciesModel.fireTableRowsInserted(myDependencies.size() - 1, myDependencies.size() - 1);
			} else {
				// An edited dependency is already in the list, so its current index is the row to
				// refresh.
				int row = myDependencies.indexOf(form.dependency);
				dependenciesModel.fireTableRowsUpdated(row, row);
			}
			
			form.destroyDialog();
		}
	}

	private class DependencyFormCancel extends AbstractAction
	{
		private DependencyForm form;
		
		public DependencyFormCancel(DependencyForm dependencyForm)
		{
			form = dependencyForm;
			putValue(NAME, "Cancel");
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			// A new dependency gets its predecessor only on OK; the task drops it again.
			if(form.dependency.getPredecessor() == null) {
				task.removeDependency(form.dependency);
			}
			form.destroyDialog();
		}
	}
}
