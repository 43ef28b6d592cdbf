package eu.elnovel.hephaistos.task.entity;

/**
 * Constraint type of a task; a task without a constraint (null) is scheduled automatically.
 */
public enum TaskConstraint {

    MUST_FINISH_ON,
    MUST_START_ON,
    KEEP_DURATION

}
