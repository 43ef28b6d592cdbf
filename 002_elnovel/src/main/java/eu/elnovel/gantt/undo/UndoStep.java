/*
 * Groups the snapshots of every object touched during one logical action into a single undoable
 * edit. Callers register each object before changing it; registration wraps the object if needed
 * and opens a StateEdit, which records the object's state at that moment, then adds that edit to
 * the compound. end closes every StateEdit so each records the changed state, drops the
 * bookkeeping lists and closes the compound, after which undo and redo restore all the objects
 * together.
 */
package eu.elnovel.gantt.undo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * Class used to store information from one logical step consisting of
 * one or more state edits.
 */
public class UndoStep extends CompoundEdit {
    
    /**
     * List of StateEdits.
     */
    private List<StateEdit> stateEdits = new ArrayList<StateEdit>();
    
    /**
     * List of registered objects.
     */
    private List<StateEditable> editedObjects = new ArrayList<StateEditable>();
    
    /**
     * Method that register edited object for state store. It will
     * be stored in the start of editation and restored if needed in
     * the end of editation
     * @param object Object that will is being edited.
     */
    public void registerObject(final Object object){
        // Null is ignored here rather than rejected as StateEditableObject does.
        if (object == null){
            return;
        }
        StateEditable stateEditable = null;
        if (object instanceof StateEditable){
            stateEditable = (StateEditable)object;
        }else{
            stateEditable = new StateEditableObject(object);
        }
        //Check duplication
        Object comparedObject = stateEditable;
        if (stateEditable instanceof StateEditableObject){
            comparedObject = ((StateEditableObject)stateEditable).getObject();
        }
        // Duplicates are found by identity against both the registered editables and the objects
        // inside wrappers, so registering the same plain object twice keeps only the first
        // snapshot, taken before any change.
        for (StateEditable se : editedObjects){
            if (se == stateEditable){
                return;
            }
            if (se == comparedObject){
                return;
            }
            if (se instanceof StateEditableObject){
                Object seo = ((StateEditableObject)se).getObject();
                if (seo == comparedObject){
                    return;
                }
            }
        }
        editedObjects.add(stateEditable);
        StateEdit stateEdit = new StateEdit(stateEditable);
        stateEdits.add(stateEdit);
        this.addEdit(stateEdit);
    }
    
    @Override
    public void end(){
        //End all state edits, then end compound edit
        for (StateEdit stateEdit : stateEdits){
            stateEdit.end();
        }
        // Once the lists are dropped, registerObject must not be called again; it would throw
        // NullPointerException.
        stateEdits = null;
        editedObjects = null;
        super.end();
    }
}
