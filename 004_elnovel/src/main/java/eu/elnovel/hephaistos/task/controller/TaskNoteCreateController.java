/*
 * Creates a note on the container task. Each call to process builds a new note stamped with the
 * current user and the current time, attaches it to the task and stores both before the inherited
 * processing runs. Form input is then written through setPropertyValueToDataObject, which drops
 * display-only properties and trims the note text.
 */
package eu.elnovel.hephaistos.task.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Transaction;
import eu.elnovel.hephaistos.resource.entity.Worker;
import eu.elnovel.hephaistos.task.entity.Task;
import eu.elnovel.hephaistos.task.entity.TaskNote;

import java.io.Serializable;
import java.util.Date;

public class TaskNoteCreateController extends TaskNoteEditController implements Serializable {

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        // Does not call the inherited customization; it hides the edit action and titles the form
        // with the container task's id and name.
        hideComponent("edit", response);
        response.addParameter("formTitle", "form.create.title");
        Task task = (Task) getContainer(context);
        response.addParameter("formTitleArg", task.getTaskIdAndName());
    }

    @Override
    public ApplicationResponse forward(ApplicationRequest request, Context context) {
        return super.forward(request, context);
    }

    @Override
    protected String getFormId(Context context) {
        return "eu/elnovel/hephaistos/task/swing/TaskNoteCreateForm.xml";
    }

    @Override
    public ApplicationResponse process(ApplicationRequest request, Context context) {
        Transaction transaction = this.getTransaction(context);
        TaskNote note = new TaskNote();
        // Setting the note as the context object must come before super.process, which receives
        // only the request and the context.
        setObject(note, context);
        Worker worker = getCurrentUser(context);
        note.setCreatedBy(worker);
        note.setDateCreated(new Date());
        Task task = (Task) getContainer(context);
        task.addNote(note);
        transaction.store(note);
        transaction.store(task);
        return super.process(request, context);
    }

    @Override
    protected void setPropertyValueToDataObject(Object dataObject, String propertyName, Object propertyValue, Context context) {
        // Display-only and list properties are skipped, so they never reach the note.
        if ("lastAndFirstName".equals(propertyName)) {
            return;
        } else if ("realizedEffort".equals(propertyName)) {
            return;
        } else if ("notes".equals(propertyName)) {
            return;
        } else if ("note".equals(propertyName)) {
            // Note text is trimmed, so "  fix  " becomes "fix"; null is passed through untouched.
            if (dataObject instanceof TaskNote && propertyValue != null) {
                propertyValue = ((String) propertyValue).trim();
            }
        }
        super.setPropertyValueToDataObject(dataObject, propertyName, propertyValue, context);
    }
}
