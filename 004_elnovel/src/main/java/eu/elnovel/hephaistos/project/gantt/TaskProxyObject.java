/*
 * Task value object whose task accessors are redirected: each overridden task accessor first calls
 * materialize() and forwards the call to the TaskValueObject it returns, so reads and writes land
 * on that object rather than on the proxy's own properties. Real, remaining and realized effort
 * are not overridden and still use the proxy's own properties. toString reaches the forwarded
 * getName through dynamic dispatch. isProxy reports true.
 */
package eu.elnovel.hephaistos.project.gantt;

import eu.elnovel.gantt.Dependency;

import java.util.Date;
import java.util.List;

public class TaskProxyObject extends TaskValueObject
{
	public TaskProxyObject()
	{
		super();
	}

	/**
	 * Wraps the given object through the superclass constructor; materialize() later yields the
	 * value object the calls are forwarded to.
	 */
	public TaskProxyObject(Object object)
	{
		super(object);
	}

	public boolean isProxy()
	{
		return true;
	}

	/**
	 * The result of materialize() is cast to TaskValueObject on every call, and anything else
	 * raises ClassCastException.
	 */
	public List<Dependency> getDependencies()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getDependencies();
	}

	public void setDependencies(List<Dependency> dependencies)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setDependencies(dependencies);
	}

	public void addDependency(Dependency dependency)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.addDependency(dependency);
	}

	public void removeDependency(Dependency dependency)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.removeDependency(dependency);
	}

	/**
	 * Forwarded setters such as setEndDate run the target's change check and supertask
	 * propagation, so the parent that gets updated is the target's supertask.
	 */
	public Date getEndDate()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getEndDate();
	}

	public void setEndDate(Date endDate)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setEndDate(endDate);
	}

	/**
	 * Recomputes from the target's own subtask list.
	 */
	public void updateEndDate()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.updateEndDate();
	}

	public double getEstimatedEffort()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getEstimatedEffort();
	}

	public void setEstimatedEffort(double estimatedEffort)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setEstimatedEffort(estimatedEffort);
	}

	/**
	 * Sums the estimated efforts of the target's subtasks and stores the total on the target.
	 */
	public void updateEstimatedEffort()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.updateEstimatedEffort();
	}

	public boolean isMilestone()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.isMilestone();
	}

	public void setMilestone(boolean milestone)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setMilestone(milestone);
	}

	public String getName()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getName();
	}

	public void setName(String name)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setName(name);
	}

	public Date getStartDate()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getStartDate();
	}

	public void setStartDate(Date startDate)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setStartDate(startDate);
	}

	public void updateStartDate()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.updateStartDate();
	}

	/**
	 * Leaf tests in the tree nodes call this, so every isLeaf check on a proxy-backed row goes
	 * through materialize().
	 */
	public List<TaskValueObject> getSubtask()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getSubtask();
	}

	public void setSubtask(List<TaskValueObject> subtask)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setSubtask(subtask);
	}

	public void addSubtask(TaskValueObject task)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.addSubtask(task);
	}

	public void removeSubtask(TaskValueObject task)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.removeSubtask(task);
	}

	/**
	 * Answered by the target's subtask list, not by any list stored on the proxy.
	 */
	public boolean isSummary()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.isSummary();
	}

	public TaskValueObject getSupertask()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getSupertask();
	}

	/**
	 * Sets the parent on the target only; the parent's subtask list is not changed here.
	 */
	public void setSupertask(TaskValueObject supertask)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setSupertask(supertask);
	}

	public String getTaskId()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getTaskId();
	}

	public void setTaskId(String taskId)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setTaskId(taskId);
	}

	public WorkerValueObject getWorker()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getWorker();
	}

	public void setWorker(WorkerValueObject worker)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setWorker(worker);
	}

	public double getPercentageFinished()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.getPercentageFinished();
	}

	/**
	 * Stored on the target under the percentage key and read back through the same effort helper,
	 * so an unset value reads as 0.0.
	 */
	public void setPercentageFinished(double value)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setPercentageFinished(value);
	}

	public boolean isFinished()
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		return thisObject.isFinished();
	}

	public void setFinished(boolean finished)
	{
		TaskValueObject thisObject = (TaskValueObject)materialize();
		thisObject.setFinished(finished);
	}
}
