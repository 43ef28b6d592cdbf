/*
 * The demo project: the top task of the task tree, which also holds the resources its tasks can
 * be assigned to. Its tasks find it through getProject, which stops here.
 */
package eu.elnovel.gantt.demo;

import java.util.ArrayList;
import java.util.List;

public class Project extends Task {
	
	private List<Resource> resources = new ArrayList<Resource>();
	
	/** Get the resources of the project.
	 * @return list of resources, never null
	 */
	public List<Resource> getResources() {
		return resources;
	}
	
	/** Add resource to the project.
	 * @param resource resource to be added
	 */
	public void addResource(Resource resource) {
		if (!resources.contains(resource))
			resources.add(resource);
	}
	
	/** The project is its own project.
	 * @return this project
	 */
	@Override
	public Project getProject() {
		return this;
	}

}
