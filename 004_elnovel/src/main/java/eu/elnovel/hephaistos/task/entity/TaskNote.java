package eu.elnovel.hephaistos.task.entity;

import java.io.Serializable;

/**
   A TaskNote is a note attached to a Task.
 */
public class TaskNote extends TaskNoteGen implements Serializable
{
    public TaskNote ()
    {
    }
}
