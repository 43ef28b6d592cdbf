/*
 * Base for read-only detail controllers. The form is shown with every editable component disabled,
 * save hidden and a title built from the object's toString. An edit action is rewritten to the
 * subclass's edit controller class name. When the target is the edit controller paired by name,
 * the current context is reused instead of a new one. After a forwarded controller succeeds, a
 * stored Persistent object is reloaded from the database by id before the form is shown again from
 * the parent context.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.app.Controller;
import eu.elnovel.gaia.app.FormDescriptor;
import eu.elnovel.gaia.app.FormItem;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.util.ValueObject;

import java.util.Collections;
import java.util.List;

public abstract class ViewController
    extends HephaistosController {

    /**
     * Tags are compared after lower-casing the form item's tag, so entries here must stay lower
     * case.
     */
    private static String[] editableComponentTags = new String[]{
        "checkbox",
        "combobox",
        "datefield",
        "passwordfield",
        "textarea",
        "textfield"
    };

    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        String formId = getFormId(context);
        FormDescriptor form = getForm(formId);
        FormItem item = form.getRootItem();
        disable(item, response);    // disable "editable" components
        hideComponent("save", response);
        response.addParameter("formTitle", "form.view.title");
        // The object's toString becomes the title argument, so getObject must not return null
        // here.
        response.addParameter("formTitleArg", getObject(context).toString());   // not translatable
    }

    private void disable(FormItem item, ApplicationResponse response) {
        String id = item.getId();
        // Items without an id are not disabled, but their children are still visited.
        if (id != null) {
            String tag = item.getTag().toLowerCase();
            for (int i = 0; i < editableComponentTags.length; i++) {
                if (tag.equals(editableComponentTags[i])) {
                    disableComponent(id, response);
                    break;
                }
            }
        }
        for (FormItem child : item.getChildren()) {
            disable(child, response);
        }
    }

    @Override
    protected ApplicationResponse forward(ApplicationRequest request, Context context) {
        String actionName = request.getAction();
        // Unlike ListController, the action is matched case-sensitively here, and a null edit
        // target throws instead of redisplaying the form.
        if ("edit".equals(actionName)) {
            String targetActionClassName = getEditActionClassName();
            if (targetActionClassName == null) {
                throw new RuntimeException("Target action class name cannot be null.");
            }
            request.setAction(targetActionClassName);
        }
        return super.forward(request, context);
    }

    @Override
    protected Context createContextForForward(ApplicationRequest request, Controller targetController, Context currentContext) {
        // Reusing the context gives the edit controller the same object this view shows, with the
        // target recorded as the context's runner.
        if (shouldCreateContextForForwardToEditController(targetController)) {
            currentContext.setRunner(targetController);
            return currentContext;  // the edit controller reuses this context
        }
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        setObject(getObject(currentContext), newContext);   // pass the viewed object on
        return newContext;
    }

    protected Context createContextForForwardX(ApplicationRequest request, Controller targetController, Context currentContext) {
        String thisClassName = this.getClass().getName();
        int index = thisClassName.indexOf("ViewController");
        if (index > 0) {
            String targetClassName = thisClassName.substring(0, index) + "EditController";
            if (targetClassName.equals(targetController.getClass().getName())) {
                currentContext.setRunner(targetController);
                return currentContext;  // the edit controller reuses this context
            }
        }
        Context newContext = super.createContextForForward(request, targetController, currentContext);
        setObject(getObject(currentContext), newContext);   // pass the viewed object on
        return newContext;
    }

    /**
     * Pairs controllers by class name: for a.b.FooViewController the partner is
     * a.b.FooEditController. A name in which "ViewController" does not occur, or occurs at its
     * very start, never pairs.
     */
    protected boolean shouldCreateContextForForwardToEditController(Controller targetController) {
        String thisClassName = this.getClass().getName();
        int index = thisClassName.indexOf("ViewController");
        if (index > 0) {
            String targetClassName = thisClassName.substring(0, index) + "EditController";
            if (targetClassName.equals(targetController.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    protected abstract String getEditActionClassName();

    protected List<?> getObjectsForListModel(String listModelId, Context context) {
        return Collections.emptyList();
    }

    @Override
    protected ApplicationResponse success(ApplicationResponse response, Context context) {
        // The parent context holds the viewed object. A null or temporary id skips the reload.
        Context myContext = context.getParentContext();
        Object object = getObject(myContext);
        if (object instanceof Persistent) {
            Long id = ((Persistent) object).getId();
            if (id != null && !ValueObject.isTemporaryId(id)) {
                // Reloading shows the stored state once the forwarded controller has finished;
                // when load returns null, the old object stays.
                object = getDatabase(myContext).load(id);
                if (object != null) {
                    setObject(object, myContext);
                }
            }
        }
        super.success(response, context);
        return displayForm(myContext);
    }

    @Override
    protected ApplicationResponse failure(ApplicationResponse response, Context context) {
        // The parent context is read before super.failure runs and is the one redisplayed.
        Context myContext = context.getParentContext();
        super.failure(response, context);
        return displayForm(myContext);
    }

}
