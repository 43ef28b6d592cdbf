/*
 * Lists all workers sorted by name and points the create, delete, edit and view actions at the
 * worker controllers. process stores an AllInstancesQuery under the "query" context key before
 * delegating. queryObjects reads that key, runs the query and sorts the result with WorkerHelper,
 * so it depends on process having stored the query. Users who are not enterprise managers get the
 * create button disabled.
 */
package eu.elnovel.hephaistos.resource.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Database;
import eu.elnovel.gaia.db.Query;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.server.controller.AllInstancesQuery;
import eu.elnovel.hephaistos.server.controller.ListController;

import java.io.Serializable;
import java.util.List;

public class WorkerListController
	extends ListController implements Serializable
{
    protected void customizeDisplayFormResponse(ApplicationResponse response,
	    Context context)
    {
    	super.customizeDisplayFormResponse(response, context);
    	if (!isEnterpriseManager(context))
    	{
    		disableComponent("create", response);
    	}
    }

    public ApplicationResponse forward(ApplicationRequest request, Context context)
    {
    	return super.forward(request, context);
    }

	/**
	 * These are plain strings the compiler does not check, so renaming a worker controller class
	 * requires updating them.
	 */
	protected String getCreateActionClassName()
	{
    	return "eu.elnovel.hephaistos.resource.controller.WorkerCreateController";
	}

	protected String getDeleteActionClassName()
	{
    	return "eu.elnovel.hephaistos.resource.controller.WorkerDeleteController";
	}

	protected String getEditActionClassName()
	{
    	return "eu.elnovel.hephaistos.resource.controller.WorkerEditController";
	}

    protected String getFormId(Context context)
    {
    	return "eu/elnovel/hephaistos/resource/swing/WorkerList.xml";
    }

	protected String getViewActionClassName()
	{
    	return "eu.elnovel.hephaistos.resource.controller.WorkerViewController";
	}

    public ApplicationResponse process(ApplicationRequest request, Context context)
    {
        AllInstancesQuery<Worker> query = new AllInstancesQuery<Worker>(
        	Worker.class);
        context.setValue("query", query);
        return super.process(request, context);
    }

    protected List<?> queryObjects(Context context)
    {
        Database db = getDatabase(context);
        // The unchecked cast relies on process having stored an AllInstancesQuery of Worker under
        // this key. The sort works in place, so the list returned by find must be modifiable.
        Query<Worker> query = (Query<Worker>) context.getValue("query");
        List<Worker> result = db.find(query);
        WorkerHelper.sortByName(result);
		return result;
    }
}
