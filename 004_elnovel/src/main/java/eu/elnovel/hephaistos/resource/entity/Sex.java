package eu.elnovel.hephaistos.resource.entity;

/**
 * Sex of a person.
 */
public enum Sex {

	MALE, FEMALE;

}
