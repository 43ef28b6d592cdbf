/*
 * Registers UI objects by id, issues numeric names and queues method-call updates; getUpdates
 * drains the queue, and subclasses send and receive updates over streams.
 */
package eu.elnovel.gaia.ui.processor;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UiProcessor
{
    private long uniqueId;
    private Map<String, UiObject> componentById = new HashMap<>();
    private List<Update> updates = new ArrayList<>();
    
    String getUniqueName()
    {
        // Pre-increment makes the first name "1", then "2", and so on.
        uniqueId++;
        return Long.toString(uniqueId);
    }
    
    public UiObject getComponent(String id)
    {
        return componentById.get(id);
    }
    
    public void registerComponent(UiObject component)
    {
        String id = component.getId();
        // An object with an id already in use replaces the earlier one.
        componentById.put(id, component);
    }
    
    public void unregisterComponent(UiObject component)
    {
        String id = component.getId();
        componentById.remove(id);
    }
    
    public void addUpdate(UiObject target, String methodName, Object[] arguments)
    {
        Update update = new Update(target, methodName, arguments);
        updates.add(update);
    }
    
    protected List<Update> getUpdates()
    {
        List<Update> u = updates;
        // Swapping in a new list hands each queued update out once; later addUpdate calls fill the
        // new list.
        updates = new ArrayList<>();
        return u;
    }
    
    public Update getUpdate(UiObject target, String methodName)
    {
        for (Update update : updates)
        {
            // Compares the target by identity; only updates not yet drained are searched.
            if ((update.getObject() == target) && update.getMethodName().equals(methodName))
            {
                return update;
            }
        }
        return null;
    }
    
    public abstract void sendUpdates(OutputStream output);
    public abstract void receiveUpdates(InputStream input);
}
