/*
 * Kind of change recorded in a HistoryItem.
 */
package eu.elnovel.hephaistos.server.entity;

public enum Modification {

    ASSIGNEE, NEW;

}
