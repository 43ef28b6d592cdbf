/*
 * Edits an object kept in the context inside a transaction. process replaces a persistent object
 * with the transaction's copy, loaded by id, and stores it. forward copies submitted data onto the
 * context object and commits on save. Success or failure redisplays the form in the parent
 * context.
 */
package eu.elnovel.hephaistos.server.controller;

import eu.elnovel.gaia.app.ApplicationRequest;
import eu.elnovel.gaia.app.ApplicationResponse;
import eu.elnovel.gaia.app.Context;
import eu.elnovel.gaia.db.Persistent;
import eu.elnovel.gaia.db.Transaction;

public abstract class EditController extends HephaistosController {
    @Override
    protected void customizeDisplayFormResponse(ApplicationResponse response, Context context) {
        hideComponent("edit", response);
        response.addParameter("formTitle", "form.edit.title");
        // getObject must not return null here, because its toString supplies the title argument.
        response.addParameter("formTitleArg", getObject(context).toString());
    }
    
    @Override
    protected ApplicationResponse process(ApplicationRequest request, Context context) {
        Object object = getObject(context);
        // The instanceof check already rejects null. An object with an id is replaced in the
        // context by the loaded copy, while one without an id is kept, and either is stored.
        if(object != null && object instanceof Persistent) {
            Transaction transaction = getTransaction(context);
            Persistent persistent = (Persistent) object;
            Long id = persistent.getId();
            if(id != null) {
                object = transaction.load(id);
                setObject(object, context);
            }
            transaction.store((Persistent) object);
        }
        return super.process(request, context);
    }

    protected Persistent getTransactionCopy(String key, Context context) {
        Persistent original = (Persistent) context.getValue(key);
        if(original == null) {
            return null;
        }
        return getTransactionCopy(original, context);
    }

    protected Persistent getTransactionCopy(Persistent persistent, Context context) {
        Long id = persistent.getId();
        if(id == null) {
            return persistent;
        }
        return getTransactionCopy(id, context);
    }

    protected Persistent getTransactionCopy(Long id, Context context) {
        if(id == null) {
            return null;
        }
        return getTransaction(context).load(id);
    }
    
    @Override
    protected ApplicationResponse forward(ApplicationRequest request,
            Context context) {
        String actionName = request.getAction();
        // confirmCancel skips applying request data, so cancelled input is never copied onto the
        // object.
        if("confirmCancel".equals(actionName)) {
            return super.forward(request, context);
        }
        Object data = request.getData();
        if(data != null) {
            updateObjectFromRequest(getObject(context), request, context);
        }
        if ("save".equals(actionName)) {
            return save(request, context);
        }
        return super.forward(request, context);
    }

    protected void updateObjectFromRequest(Object object, ApplicationRequest request,
            Context context) {
        // The object argument is not used: the form object accepted from the request replaces the
        // context object.
        Object newObject = acceptFormObject(request, context);
        setObject(newObject, context);
    }

    protected ApplicationResponse save(ApplicationRequest request, Context context) {
        // A non-null commit response is returned as it is, and only null leads to returnSuccess.
        ApplicationResponse response = commitTransaction(context);
        if (response != null) {
            return response;
        }
        response = new ApplicationResponse();
        return returnSuccess(response, context);
    }
    
    @Override
    protected ApplicationResponse success(ApplicationResponse response,
            Context context) {
        // The parent context is read before super.success runs, and the form is redisplayed there.
        // The response handled by super is not returned.
        Context myContext = context.getParentContext();
        super.success(response, context);
        return displayForm(myContext);
    }
    
    @Override
    protected ApplicationResponse failure(ApplicationResponse response,
            Context context) {
        Context myContext = context.getParentContext();
        super.failure(response, context);
        return displayForm(myContext);
    }
}
