package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

/**
 * A worker is a person who can log in and work on projects.
 */
@SuppressWarnings("serial")
public class Worker extends WorkerGen implements Serializable {

	public Worker() {
	}

}
