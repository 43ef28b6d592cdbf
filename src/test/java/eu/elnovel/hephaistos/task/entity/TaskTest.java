/*
 * Checks Task and TaskDependency as plain objects: the finished percentage, the project of a task
 * outside any project, and that setting one side of a dependency or subtask link updates the other
 * side.
 */
package eu.elnovel.hephaistos.task.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TaskTest {

    @Test
    public void percentageFinishedHasNoEffortToDivideByUntilWorkIsBookedAndIsFullWhenFinished() {
        Task task = new Task();
        task.setRemainingEffort(8);
        // Remaining effort alone, with no work booked, gives 0 rather than a division.
        assertEquals(0.0, task.getPercentageFinished(), 0);
        task.setFinished(true);
        assertEquals(100.0, task.getPercentageFinished(), 0);
    }

    @Test
    public void aTaskOutsideAProjectHasNoProject() {
        Task parent = new Task();
        Task child = new Task();
        parent.addSubtask(child);
        assertNull(child.getProject());
    }

    @Test
    public void dependenciesAndSubtasksKeepBothSidesInStep() {
        Task a = new Task(), b = new Task(), c = new Task();
        TaskDependency dependency = new TaskDependency();
        dependency.setPredecessor(a);
        dependency.setSuccessor(c);
        // Setting a new predecessor moves the dependency from a's successors to b's.
        dependency.setPredecessor(b);
        assertTrue(a.getSuccessor().isEmpty());
        assertEquals(Arrays.asList(dependency), b.getSuccessor());
        assertEquals(Arrays.asList(dependency), c.getPredecessor());

        Task parent = new Task();
        parent.addSubtask(a);
        parent.addSubtask(b);
        // Replacing the subtask list keeps the new order and the supertask links.
        parent.setSubtask(Arrays.asList(b, a));
        assertEquals(Arrays.asList(b, a), parent.getSubtask());
        assertSame(parent, a.getSupertask());
    }
}
