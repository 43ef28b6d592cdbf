/*
 * Concrete history entity; all state and behavior come from HistoryGen.
 */
package eu.elnovel.hephaistos.server.entity;

import java.io.Serializable;

public class History extends HistoryGen implements Serializable {

}
