/*
 * Concrete history entry; all state and behavior come from HistoryItemGen.
 */
package eu.elnovel.hephaistos.server.entity;

import java.io.Serializable;

public class HistoryItem extends HistoryItemGen implements Serializable {

}
