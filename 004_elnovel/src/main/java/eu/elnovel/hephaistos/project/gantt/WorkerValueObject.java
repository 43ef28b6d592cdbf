package eu.elnovel.hephaistos.project.gantt;

/**
 * Client side value of a task's assignee (a project worker) in the gantt chart.
 */
public class WorkerValueObject extends GanttValueObject
{
	public static final String NAME = "name";

	public WorkerValueObject()
	{
		super();
	}

	public WorkerValueObject(Object object)
	{
		super(object);
	}

	public String getName()
	{
		return (String)getProperty(NAME);
	}

	public void setName(String name)
	{
		setProperty(NAME, name);
	}

	public String toString()
	{
		return getName();
	}
}
