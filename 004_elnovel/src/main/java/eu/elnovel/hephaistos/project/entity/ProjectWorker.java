/*
 * Supplies the role checks that ProjectWorkerGen leaves unsupported. A worker counts as project
 * manager or team leader when its project names it in that role.
 */
package eu.elnovel.hephaistos.project.entity;

import eu.elnovel.gaia.util.Objects;

import java.io.Serializable;

public class ProjectWorker extends ProjectWorkerGen implements Serializable {
    
	
    @Override
	public boolean isProjectManager() {
		Project project = getProject();
		// A worker with no project holds neither role.
		if (project == null)
			return false;
		ProjectWorker pw = project.getProjectManager();
		return Objects.equals(this, pw);
	}

	
	@Override
	public boolean isTeamLeader() {
		Project project = getProject();
		if (project == null)
			return false;
		ProjectWorker pw = project.getTeamLeader();
		return Objects.equals(this, pw);

	}


}
