/*
 * Concrete project entity built on a Task. Its project id and name reuse the task id and name, and
 * its next task id comes from ProjectHelper. It prints as its name.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.project.controller.ProjectHelper;

import java.util.Date;

public class Project extends ProjectGen {

    public Project() {
        super();
    }

    @Override
    public String getProjectIdAndName() {
        // The project label is the task id-and-name text of the same object, so changing either
        // one changes the label.
        return super.getTaskIdAndName();
    }

    @Override
    public int getNextTaskId() {
        // Passes this object itself, so a proxy that forwards here hands over the real project.
        return ProjectHelper.getNextTaskId(this);
    }

    /**
     * A project's dates are its own; only its efforts come from its tasks.
     */
    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return getName();
    }
}
