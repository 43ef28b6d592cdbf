package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.Context;
import eu.elnovel.hephaistos.server.controller.ListController;

/**
 * Base of the timesheet lists; subclasses say whose timesheets are listed.
 * Timesheets are only listed: they are filled by booking activities.
 */
public abstract class TimesheetListController
	extends ListController
{
    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/TimesheetList.xml";
    }

	protected String getViewActionClassName()
	{
		return null;
	}

	protected String getCreateActionClassName()
	{
		return null;
	}

	protected String getDeleteActionClassName()
	{
		return null;
	}
}
