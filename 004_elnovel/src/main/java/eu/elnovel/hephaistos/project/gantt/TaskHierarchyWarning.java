/*
 * Shows localized warning dialogs for the task hierarchy form, each looked up by a message key in
 * one resource bundle and parented on the client's main frame.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gaia.swing.client.SwingClient;
import eu.elnovel.gaia.util.Language;
import eu.elnovel.hephaistos.client.HephaistosSwingClient;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

public abstract class TaskHierarchyWarning
{
	private static final String resourceBundle = "eu.elnovel.hephaistos.project.gantt.TaskHierarchyForm";

	public static void cannotViewProject()
	{
		showMessageDialog("msg.cannotViewProject", JOptionPane.WARNING_MESSAGE, null);
	}

	public static void noSelectedTask()
	{
		showMessageDialog("msg.noSelectedTask", JOptionPane.WARNING_MESSAGE, null);
	}

	public static void cannotCreateTaskWithoutSelection()
	{
		showMessageDialog("msg.cannotCreateTask", JOptionPane.WARNING_MESSAGE, null);
	}

	/**
	 * Builds the task label inserted into the message: id 7 with name Design gives "#7 (Design)",
	 * only the id gives "#7", only the name gives "Design", and neither gives an empty string.
	 */
	public static void cannotChangeTaskToSummary(TaskValueObject task)
	{
		String taskId = task.getTaskId();
		String name = task.getName();
		StringBuilder sb = new StringBuilder();
		if (taskId != null)
		{
			sb.append("#");
			sb.append(taskId);
			if (name != null)
			{
				sb.append(" (");
			}
		}
		if (name != null)
		{
			sb.append(name);
			if (taskId != null)
			{
				sb.append(")");
			}
		}
		showMessageDialog("msg.cannotChangetToSummary", JOptionPane.WARNING_MESSAGE, sb.toString());
	}

	/**
	 * Reads key.title and key.text. A non-null appendix is substituted into the text's
	 * MessageFormat placeholders; otherwise the text is shown unformatted.
	 */
	private static void showMessageDialog(String key, int messageType, String appendix)
	{
		String title = Language.getInstance().getText(resourceBundle, key + ".title");
		String text = Language.getInstance().getText(resourceBundle, key + ".text");
		if (appendix != null)
		{
			text = MessageFormat.format(text, appendix);
		}
		JOptionPane.showMessageDialog(((HephaistosSwingClient)SwingClient.getInstance()).getFrame(), text, title, messageType);
	}
}
