package eu.elnovel.gantt;

/**
 * Enumeration for dependency types between two activities.
 */
public enum DependencyType
{

    /**
     * Predecessor's finish, date determines successor's start. Type of the most
     * common link.
     */
    FINISH_TO_START,

    /**
     * Predecessor's finish determines successor's finish.
     */
    FINISH_TO_FINISH,

    /**
     * Predecessor's start determines successor's start.
     */
    START_TO_START,

    /**
     * Predecessor's start determines successor's finish.
     */
    START_TO_FINISH

}
