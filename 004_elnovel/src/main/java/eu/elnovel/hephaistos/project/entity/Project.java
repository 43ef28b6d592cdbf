package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.hephaistos.project.controller.ProjectHelper;

public class Project extends ProjectGen {

    public Project() {
        super();
    }

    @Override
    public String getProjectIdAndName() {
        return super.getTaskIdAndName();
    }

    @Override
    public int getNextTaskId() {
        return ProjectHelper.getNextTaskId(this);
    }

    @Override
    public String toString() {
        return getName();
    }
}
