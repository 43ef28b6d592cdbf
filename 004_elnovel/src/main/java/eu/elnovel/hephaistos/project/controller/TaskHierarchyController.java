/*
 * Shows the task hierarchy on a Gantt-based form, and after the inherited client update tells the
 * client "reopenHierarchyTab".
 */
package eu.elnovel.hephaistos.project.controller;

import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;

public class TaskHierarchyController extends GanttController {

    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/project/gantt/TaskHierarchyForm.xml";
    }

    protected ApplicationResponse updateClientObjects(Context context, Context oldContext) {
        ApplicationResponse response = super.updateClientObjects(context, oldContext);
        // Set after the inherited update, so the parent's response carries the instruction.
        response.setInstruction("reopenHierarchyTab");
        return response;
    }
}
