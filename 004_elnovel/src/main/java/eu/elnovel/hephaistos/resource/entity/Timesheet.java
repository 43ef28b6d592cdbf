package eu.elnovel.hephaistos.resource.entity;

import java.io.Serializable;

/**
 * A timesheet is the record of an employee’s work hours that he or she submits
 * to the company for either payment or compensation.
 */
@SuppressWarnings("serial")
public class Timesheet extends TimesheetGen implements Serializable {

}
